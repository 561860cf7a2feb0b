/*
 * Makes a ViewPager size its height to its content. Views registered through setObjectForPosition
 * are kept by page position, and onMeasure measures the current page's view with unbounded height.
 * It falls back to the tallest child only while no height is known yet, then fixes its own height
 * to that value. The pager never intercepts touches from its children, and turning scrolling off
 * makes it consume its own touches without paging.
 */
package cn.dorvebex.medkb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewPagerForScrollView extends ViewPager {
    private int pageIndex;
    private int maxChildHeight = 0;
    private HashMap viewsByPosition = new LinkedHashMap();
    private boolean scrollable = true;

    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means a drag is never taken away from a child view, so the pager only
        // pages through onTouchEvent when no child consumes the touch.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the view registered for the current page with unbounded height, so the pager
        // wraps that page's content.
        pageIndex = getCurrentItem();
        // The size check does not guarantee that a key for pageIndex exists, so the lookup can
        // return null, which the next check handles.
        if (viewsByPosition.size() > pageIndex) {
            View child = (View) viewsByPosition.get(pageIndex);
            if (child != null) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxChildHeight = child.getMeasuredHeight();//获取填充子控件后的高度
            }
        }
        // maxChildHeight persists between measure passes, so this fallback loop runs only while no
        // height has been found yet.
        if (maxChildHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int h = child.getMeasuredHeight();
                    if (h > maxChildHeight)
                        maxChildHeight = h;
                }
            }
        }
        // For example, a page measuring 1200 px gives an EXACTLY 1200 spec; if no height was
        // found, the parent's spec is kept unchanged.
        heightMeasureSpec = maxChildHeight != 0 ? MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event without passing it to ViewPager stops swipes from changing the
            // page.
            return true;
        }
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(position, view);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
