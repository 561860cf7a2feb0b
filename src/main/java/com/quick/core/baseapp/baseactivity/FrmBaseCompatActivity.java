package com.quick.core.baseapp.baseactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quick.core.baseapp.control.PageControl;

/**
 * Base of the framework's AppCompat pages: the top bar and the content holder baseContent.
 */
public class FrmBaseCompatActivity extends AppCompatActivity {

    protected PageControl pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl = new PageControl(this);
    }
}
