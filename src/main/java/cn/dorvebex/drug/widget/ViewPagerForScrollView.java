/*
 * A ViewPager that sizes itself to its page content so it can sit inside a vertically scrolling
 * parent. onMeasure replaces the height spec with an exact height from measurePagesHeight. Callers
 * register page views with setObjectForPosition and call resizeForPosition when the page changes;
 * the height comes from the current page's view, falling back to the tallest registered view and
 * then to the tallest child. setScrollble(false) stops paging by touch.
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ViewPagerForScrollView extends ViewPager {

    private int currentPosition;
    private int pageHeight = 0;
    /**
     * Maps a position to its page view in insertion order; putting the same position again
     * replaces the view.
     */
    private HashMap viewsByPosition = new LinkedHashMap();
    private boolean scrollable = true;

    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = measurePagesHeight(widthMeasureSpec);
        pageHeight = childHeight;
        // When nothing measures above 0, the caller's height spec is kept unchanged.
        if (childHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Uses the last measured width as an exact width, so it needs a prior layout pass; it then
     * fixes the layout params height so the scrolling parent sees the new size.
     */
    public void resizeForPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        pageHeight = measurePagesHeight(widthMeasureSpec);
        if (pageHeight > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pageHeight);
            } else {
                params.height = pageHeight;
            }
            setLayoutParams(params);
            requestLayout();
        } else {
            requestLayout();
        }
    }

    /**
     * Three fallbacks in order; for example, if the current page measures 0 and the registered
     * views measure 200 and 350, the result is 350.
     */
    private int measurePagesHeight(int widthMeasureSpec) {
        int childHeight = 0;
        View currentView = (View) viewsByPosition.get(Integer.valueOf(currentPosition));
        childHeight = measureViewHeight(currentView, widthMeasureSpec);
        if (childHeight > 0) {
            return childHeight;
        }
        for (Iterator iterator = viewsByPosition.values().iterator(); iterator.hasNext();) {
            View view = (View) iterator.next();
            childHeight = Math.max(childHeight, measureViewHeight(view, widthMeasureSpec));
        }
        if (childHeight > 0) {
            return childHeight;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            childHeight = Math.max(childHeight, measureViewHeight(view, widthMeasureSpec));
        }
        return childHeight;
    }

    private int measureViewHeight(View view, int widthMeasureSpec) {
        int childHeight = 0;
        if (view == null) {
            return childHeight;
        } else {
            // An unspecified height lets each view report its full content height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childHeight = view.getMeasuredHeight();
            return childHeight;
        }
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(Integer.valueOf(position), view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming the event without passing it on stops swipes from changing the page.
        if (!scrollable) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            // Never intercepting leaves all touches to the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setScrollble(boolean scroll) {
        scrollable = scroll;
    }
}
