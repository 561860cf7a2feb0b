package cn.dorvebex.drug.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.zhouyou.recyclerview.XRecyclerView;

/**
 * The app's pull-to-refresh, load-more RecyclerView. It starts with a row divider as its first item
 * decoration, which lists that draw their own separators remove (removeItemDecorationAt(0)).
 */
public class AppRecyclerView extends XRecyclerView {

    public AppRecyclerView(Context context) {
        super(context);
        addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }
}
