package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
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

    protected FastClickImageButton() {
        super(null);
    }

    /**
     * Every listener, including null, is put in a new wrapper, so the superclass only ever holds a
     * wrapper and earlier ones are replaced.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        clickWrapper = new ClickListenerWrapper(l);
        super.setOnClickListener(clickWrapper);
    }
}
