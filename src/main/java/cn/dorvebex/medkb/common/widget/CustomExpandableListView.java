/*
 * An expandable list that measures its height with an AT_MOST limit of Integer.MAX_VALUE >> 2, a
 * size that leaves MeasureSpec's two mode bits clear, so it takes the height of all its rows
 * inside a scrolling parent.
 */
package cn.dorvebex.medkb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌套可展开列表
 */

public class CustomExpandableListView extends ExpandableListView {
    public CustomExpandableListView(Context context) {
        super(context);
    }
    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
