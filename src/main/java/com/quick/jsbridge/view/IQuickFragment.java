package com.quick.jsbridge.view;

import android.webkit.WebView;

import com.quick.core.baseapp.control.PageControl;

/**
 * A page holding an H5 web view, as the bridge modules see it.
 */
public interface IQuickFragment {

    PageControl getPageControl();

    WebView getQuickWebView();

    /** Asks for the permissions and runs onGranted when all are granted, else onDenied. */
    void requestPermissionsViaLauncher(String[] permissions, Runnable onGranted, Runnable onDenied);
}
