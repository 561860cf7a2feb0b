/*
 * A RelativeLayout that wraps every listener passed to setOnClickListener in a
 * ClickListenerWrapper before registering it with the base class.
 */
package com.netease.nis.quicklogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import fastclick.ClickListenerWrapper;

/**
 * 克制快速点击的布局
 *
 */
public class FastClickRelativeLayout extends RelativeLayout {

    private ClickListenerWrapper clickWrapper;

    /**
     * Protected, so it can be called only from subclasses or this package; it hands the base class
     * a null Context.
     */
    protected FastClickRelativeLayout() {
        super(null);
    }

    public FastClickRelativeLayout(Context context) {
        super(context);
    }

    public FastClickRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Each call wraps the given listener anew, null included, and replaces the wrapper set
        // before.
        clickWrapper = new ClickListenerWrapper(l);
        super.setOnClickListener(clickWrapper);
    }
}
