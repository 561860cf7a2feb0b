package com.quick.jsbridge.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quick.jsbridge.view.IQuickFragment;

/**
 * What the web clients tell the page that loads an H5 URL.
 */
public interface ILoadPage {

    IQuickFragment getFragment();

    /** Whether the loaded page may call the bridge's modules. */
    boolean hasConfig();

    FileChooser getFileChooser();

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(String url, String title);

    void onReceivedError(WebView view, String url, int errorCode, String description);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    /** Loads a URL the page was redirected to. */
    void forwardUrl(WebView view, String url);
}
