/*
 * A ViewPager whose swiping can be switched off. While scrollable is false, both
 * onInterceptTouchEvent and onTouchEvent return false without calling the base class, so the pager
 * neither takes touches from children nor handles them. An IllegalArgumentException thrown by the
 * base touch handling is caught, printed, and the event is reported as not handled.
 */
package com.ms.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的ViewPager
 */

public class BannerViewPager extends ViewPager {
    /**
     * Set true by both constructors, so paging works until setScrollable(false) is called.
     */
    private boolean scrollable;
    public BannerViewPager(Context context) {
        super(context);
        scrollable = true;
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollable = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only IllegalArgumentException is caught; other exceptions from the base class propagate.
        try {
            if (scrollable) {
                return super.onInterceptTouchEvent(event);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (scrollable) {
                return super.onTouchEvent(event);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read on every touch event, so a change applies from the next event on.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
