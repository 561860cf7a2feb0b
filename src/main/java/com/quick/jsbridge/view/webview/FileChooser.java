package com.quick.jsbridge.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Picks files for a page's file input with the system picker and hands them to the page. The
 * page's activity passes its results on to onActivityResult.
 */
public class FileChooser {

    public static final int REQUEST_CODE_FILE_CHOOSER = 4097;

    private final Activity activity;
    private ValueCallback<Uri[]> pending;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        // A chooser still open gets no files, so the page can open another.
        if (pending != null) pending.onReceiveValue(null);
        pending = filePathCallback;
        activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
    }

    /** Returns whether the result was the chooser's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || pending == null) return false;
        pending.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        pending = null;
        return true;
    }
}
