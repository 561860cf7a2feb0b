package cn.dorvebex.drug.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhouyou.recyclerview.XRecyclerView;

/**
 * The app's pull-to-refresh, load-more RecyclerView.
 */
public class AppRecyclerView extends XRecyclerView {

    public AppRecyclerView(Context context) {
        super(context);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
