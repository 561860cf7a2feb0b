package com.quick.core.baseapp.baseactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quick.core.baseapp.control.PageControl;

/**
 * Base of the framework's pages: the top bar and the content holder baseContent.
 */
public class FrmBaseActivity extends FragmentActivity {

    protected PageControl pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl = new PageControl(this);
    }

    public PageControl getPageControl() {
        return pageControl;
    }
}
