/*
 * An ImageView that wraps every listener passed to setOnClickListener in a ClickListenerWrapper
 * before handing it to the base class. Clicks therefore reach the caller's listener only through
 * the wrapper.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import fastclick.ClickListenerWrapper;

/**
 * 防快速点击
 *
 */
@SuppressLint("AppCompatCustomView")
public class FastClickImageView extends ImageView {
    /**
     * Holds the wrapper from the latest setOnClickListener call.
     */
    private ClickListenerWrapper clickWrapper;

    public FastClickImageView(Context context) {
        super(context);
    }

    public FastClickImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // A fresh wrapper is made on every call, even for null, and it replaces the one registered
        // before.
        clickWrapper = new ClickListenerWrapper(l);
        super.setOnClickListener(clickWrapper);
    }
}
