/*
 * A TextView that registers every click listener through a ClickListenerWrapper, so clicks reach
 * the caller's listener only by way of that wrapper.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import fastclick.ClickListenerWrapper;

/**
 * 克制快速点击的TextView
 *
 */
@SuppressLint("AppCompatCustomView")
public class FastClickTextView extends TextView {

    private ClickListenerWrapper clickWrapper;

    /**
     * Protected, so only subclasses or this package can use it; it passes a null Context to the
     * base class.
     */
    protected FastClickTextView() {
        super(null);
    }

    public FastClickTextView(Context context) {
        super(context);
    }

    public FastClickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Builds a new wrapper on every call, even for a null listener, and it replaces the
        // previous registration.
        clickWrapper = new ClickListenerWrapper(l);
        super.setOnClickListener(clickWrapper);
    }
}
