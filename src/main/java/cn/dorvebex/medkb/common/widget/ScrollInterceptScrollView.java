/*
 * Extends NestedScrollView so that every constructor chains down to the three-argument form, which
 * reads the scaled touch slop once per instance; scroll position changes are passed straight on to
 * the parent class without extra handling.
 */
package cn.dorvebex.medkb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class ScrollInterceptScrollView extends NestedScrollView {
    private int touchSlop;

    public interface ScrollViewListener {

    }

    public void setScrollViewListener(ScrollViewListener listener) {

    }

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scaled touch slop is the distance in pixels, adjusted for screen density, that a
        // finger must move before the platform treats the touch as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
