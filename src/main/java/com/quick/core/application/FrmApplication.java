package com.quick.core.application;

import android.app.Application;

/**
 * Base application of the framework; the app's own application extends it.
 */
public class FrmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
