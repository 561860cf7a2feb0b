/*
 * Shows a PDF inside an in-app WebView by loading a remote viewer page, with the PDF address
 * passed to it as a query parameter. onCreate reads the pdf_url extra and finishes at once if it
 * is empty. For docsite-domain addresses that do not end in .pdf, onCreate appends the user token
 * before initView builds the page. initView wires up the header, the progress indicator and a
 * WebViewClient that toggles that indicator and keeps navigation inside the WebView. Lifecycle
 * overrides forward pause, resume and destroy to the WebView, and back presses walk the WebView
 * history before leaving the screen.
 */
package cn.dorvebex.medkb.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.auth.UserSession;

import app.constants.AppConfig;

import java.net.URLEncoder;

public class ViewPdfOnlineActivity extends BaseActivity {

    /**
     * onCreate sets this to the activity before initView runs, because configureWebSettings reads
     * it for the cache directory.
     */
    private Context context;

    /**
     * Comes from the pdf_url extra, and onCreate may extend it with a token query parameter before
     * it is loaded.
     */
    private String pdfUrl;
    /**
     * Title from the intent extra; when it is empty, the loaded page's own title fills the header
     * instead.
     */
    private String title;
    private View progressView;
    private WebView webView;

    private void initView() {
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        }
        View back = findViewById(ResourceIds.app_header_left);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> onHeaderBackClick(v));
        }
        progressView = findViewById(ResourceIds.progress);
        webView = findViewById(ResourceIds.wv_content);
        configureWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
                // The page title is used only when no title extra was given, so an explicit title
                // is never overwritten.
                if (TextUtils.isEmpty(title)) {
                    String pageTitle = view.getTitle();
                    if (!TextUtils.isEmpty(pageTitle)) {
                        setHeaderTitle(pageTitle);
                    }
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true, which stops the default
                // handling of the link.
                view.loadUrl(url);
                return true;
            }
        });
        // Any exception here, such as an encoding failure, is swallowed, and nothing is loaded
        // after it.
        try {
            // The PDF address is URL-encoded as UTF-8 so that its own ?, = and & characters stay
            // inside the single pdf_url parameter; for example, a?x=1 becomes a%3Fx%3D1.
            String pdfViewerUrl = "https://product.docsite.example/pdf/viewer.do?pdf_url=" + URLEncoder.encode(pdfUrl, "UTF-8");
            // Passes the WebView and the address to the analytics SDK hook first, and then the
            // WebView itself loads the same address.
            JSHookAop.loadUrl(webView,pdfViewerUrl);
            webView.loadUrl(pdfViewerUrl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the screen first, then reports the click to the analytics tracker.
     */
    private void onHeaderBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void configureWebSettings(WebView mWebView){
        WebSettings webSettings = mWebView.getSettings();
        // Appends a space, the app name and a fixed version to the default user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " " + AppConfig.appName + "/2.4.1");
        webSettings.setJavaScriptEnabled(true);
        // File access, and access from file URLs to other files or to any origin, is switched off
        // for this WebView.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Wide viewport plus overview mode fit the page to the screen width, and pinch zoom works
        // while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Reads context, so onCreate must assign it before initView; the app cache is kept in the
        // activity's cache directory.
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        // Content debugging is always disabled for this screen.
        WebView.setWebContentsDebuggingEnabled(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
    }

    // Pauses or resumes the WebView
    private void dispatchWebViewPause(boolean paused) {
        // Any exception thrown by the WebView call is swallowed, so a lifecycle callback does not
        // fail because of it.
        try {
            if (paused) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception ignored) {
        }
    }

    private void destroyWebView() {
        // The null check covers the case where onCreate finished early and initView never created
        // the WebView.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.view_pdf_online);
        // Must be assigned before initView, because configureWebSettings uses it.
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pdfUrl = bundle.getString("pdf_url");
        }
        // With no PDF address there is nothing to show, so the activity closes and skips the rest
        // of setup.
        if (TextUtils.isEmpty(pdfUrl)) {
            finish();
            return;
        }
        // The token is added only to docsite-domain addresses that do not end in .pdf and carry no
        // token yet; a path like /doc?id=5 gets &token=..., and a bare /doc gets ?token=....
        if(!pdfUrl.toLowerCase().endsWith(".pdf") && isDocsiteHost(pdfUrl)){
            if(!pdfUrl.contains("?token=") && !pdfUrl.contains("&token=")) {
                pdfUrl = pdfUrl+(pdfUrl.contains("?") ? "&" : "?") + "token=" + UserSession.getUserToken();
            }
        }
        initView();
        doNothing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchWebViewPause(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchWebViewPause(true);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the viewer's page history first, and only when there is none does the
        // default handling close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty method; its call at the end of onCreate has no effect.
     */
    private void doNothing() {
    }

    /**
     * Compares the parsed host, ignoring case, against the .docsite.example suffix, and returns
     * false when the URL has no host; because of the leading dot, the bare host docsite.example
     * does not match.
     */
    private static boolean isDocsiteHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase().endsWith(".docsite.example");
    }

}
