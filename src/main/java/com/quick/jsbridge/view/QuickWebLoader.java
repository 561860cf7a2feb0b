/*
 * This activity is both the page the bridge modules see and the listener of the web clients.
 * onCreate inflates the container layout into the base page, turns on JavaScript and DOM storage,
 * wires both clients to this activity and loads the bean's URL. Progress, title and load events
 * come back through the ILoadPage methods. Permission and file-chooser results are routed through
 * this activity to the code that asked for them. The bridge modules are registered by class name
 * once, when the class loads.
 */
package com.quick.jsbridge.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import com.quick.core.baseapp.baseactivity.FrmBaseActivity;
import com.quick.core.util.common.ConstUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.bridge.JSBridge;
import com.quick.jsbridge.view.webview.FileChooser;
import com.quick.jsbridge.view.webview.ILoadPage;
import com.quick.jsbridge.view.webview.QuickWebChromeClient;
import com.quick.jsbridge.view.webview.QuickWebviewClient;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.resource.IdResources;
import app.resource.LayoutResources;

/**
 * The H5 container: loads the page of the QuickBean in extra "bean" (extra "certify_from_spread"
 * goes to the web client), shows the page's title in the top bar, and goes back through the
 * page's history before closing. The app's pages call its modules through JSBridge.
 */
public class QuickWebLoader extends FrmBaseActivity implements IQuickFragment, ILoadPage {

    private static final String TAG = "QuickWebLoader";
    /**
     * Only permission results carrying this code run the stored callbacks.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 4098;

    /** Whether the user logged in from a page opened in the app. */
    public static boolean isAppLogin;

    static {
        // The app's modules; a page calls them by their RegisterName.
        JSBridge.register("cn.dorvebex.api.KnowledgeApi");
        JSBridge.register("cn.dorvebex.api.TopicApi");
        JSBridge.register("cn.dorvebex.api.ShareApi");
        JSBridge.register("cn.dorvebex.api.NewPageApi");
    }

    private WebView webView;
    private ProgressBar progressBar;
    private FileChooser fileChooser;
    /**
     * These hold the callbacks of one pending permission request. A new request replaces them, so
     * only the latest requester is answered.
     */
    private Runnable onPermissionsGranted;
    private Runnable onPermissionsDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created first because onActivityResult always hands results to it.
        fileChooser = new FileChooser(this);
        // The layout goes into baseContent of the base layout that FrmBaseActivity.onCreate set
        // through PageControl, so super.onCreate must run first.
        pageControl.setLayout(LayoutResources.quick_activity);
        progressBar = findViewById(IdResources.pb);
        webView = findViewById(IdResources.wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The extra may be absent; the client then gets null.
        webView.setWebViewClient(new QuickWebviewClient(this, getIntent().getStringExtra("certify_from_spread")));
        webView.setWebChromeClient(new QuickWebChromeClient(this));

        // The caller must put a QuickBean under "bean". Without it, bean is null and reading
        // pageUrl throws.
        QuickBean bean = (QuickBean) getIntent().getSerializableExtra("bean");
        forwardUrl(webView, bean.pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the file chooser are consumed there, and every other result goes to the
        // superclass.
        if (!fileChooser.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) return;
        // Granted requires a result for every permission asked, with each result granted; one
        // denial is enough to take the denied path.
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        Runnable next = granted ? onPermissionsGranted : onPermissionsDenied;
        // Both callbacks are cleared before one runs. If that callback asks for permissions again,
        // its fresh callbacks are not wiped afterwards.
        onPermissionsGranted = null;
        onPermissionsDenied = null;
        if (next != null) next.run();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    // IQuickFragment

    @Override
    public WebView getQuickWebView() {
        return webView;
    }

    @Override
    public void requestPermissionsViaLauncher(String[] permissions, Runnable onGranted, Runnable onDenied) {
        onPermissionsGranted = onGranted;
        onPermissionsDenied = onDenied;
        // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    // ILoadPage

    @Override
    public IQuickFragment getFragment() {
        return this;
    }

    /** Only the app's own pages may call its modules. */
    @Override
    public boolean hasConfig() {
        // The check uses the URL loaded now, so a redirect to another host loses bridge access.
        // Before the first load the URL is null and the answer is false.
        String url = webView.getUrl();
        return url != null && ConstUtil.ifWhitelist(url);
    }

    @Override
    public FileChooser getFileChooser() {
        return fileChooser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar stays visible until loading reaches 100 and is hidden from then on.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        // The page's title replaces the top bar's title each time the web view reports one.
        pageControl.getNbBar().setTitle(title);
    }

    @Override
    public void onReceivedError(WebView view, String url, int errorCode, String description) {
        Log.e(TAG, url + " 加载失败 " + errorCode + ": " + description);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returning null lets the web view load every request itself.
        return null;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A certificate error always cancels the load, so a page with a bad certificate is never
        // shown.
        handler.cancel();
    }

    @Override
    public void forwardUrl(WebView view, String url) {
        // The hook call comes first, then the actual load.
        JSHookAop.loadUrl(view, url);
        view.loadUrl(url);
    }
}
