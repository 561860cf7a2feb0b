/*
 * An ImageButton that wraps every listener passed to setOnClickListener in a ClickListenerWrapper
 * and registers the wrapper with the base class instead. Clicks reach the caller's listener only
 * through that wrapper.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import fastclick.ClickListenerWrapper;

/**
 * 克制快速点击的按钮
 *
 */
@SuppressLint("AppCompatCustomView")
public class FastClickImageButton extends ImageButton {

    private ClickListenerWrapper clickWrapper;

    /**
     * Protected, so it can be called only from subclasses or this package; it gives the base class
     * a null Context.
     */
    protected FastClickImageButton() {
        super(null);
    }

    public FastClickImageButton(Context context) {
        super(context);
    }

    public FastClickImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Each call builds a new wrapper that replaces the previous one. A null listener is
        // wrapped too, so the base class always receives a non-null wrapper.
        clickWrapper = new ClickListenerWrapper(l);
        super.setOnClickListener(clickWrapper);
    }
}
