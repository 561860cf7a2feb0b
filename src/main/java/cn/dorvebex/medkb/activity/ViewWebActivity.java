package cn.dorvebex.medkb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.res.ResourceIds;
import app.util.WebViewUtils;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants.AppConfig;

public class ViewWebActivity extends BaseActivity {

    /**
     * Set in onCreate before initView, and used for the cache path, the debuggable check and the
     * MainActivity intents.
     */
    private Context context;

    private String title;
    private View progressView;
    private WebView webView;
    /**
     * The from extra; the value "push" makes leaving this screen start MainActivity first.
     */
    private String from;


    private void initView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        }

        // This address is loaded as given at the end of initView.
        String url = intent.getStringExtra("url");

        View back = findViewById(ResourceIds.app_header_left);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> onHeaderBackClick(v));
        }
        progressView = findViewById(ResourceIds.progress);

        webView = findViewById(ResourceIds.wv_content);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // A received title that begins with http is ignored, so an address-like title
                // never replaces the header, and an explicit title extra always takes precedence.
                if (TextUtils.isEmpty(title) && !receivedTitle.startsWith("http")) {
                    setHeaderTitle(receivedTitle);
                }
            }
        };
        // The chrome client applies titles as they arrive, and onPageFinished reads
        // view.getTitle() again once loading ends, using the same http filter.
        webView.setWebChromeClient(chromeClient);
        configureWebSettings(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(title)) {
                    String pageTitle = view.getTitle();
                    if (!TextUtils.isEmpty(pageTitle) && !pageTitle.startsWith("http")) {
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
                if (url.startsWith("weixin://wap/pay")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Every other address loads in this WebView, and returning true stops the default
                // handling.
                view.loadUrl(url);
                return true;
            }
        });
        JSHookAop.loadUrl(webView,url);
        webView.loadUrl(url);
    }

    private void onHeaderBackClick(View view) {
        // For from=push, MainActivity is started with CLEAR_TOP, which clears the activities above
        // an existing instance of it, before this screen finishes.
        if ("push".equals(from)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void configureWebSettings(WebView mWebView){
        WebSettings webSettings = mWebView.getSettings();
        // Appends a space, the app name and a fixed version to the default user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " " + AppConfig.appName + "/2.4.1");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        // The mixed content mode is set with the constant from the platform's android.webkit
        // WebSettings, passed to this library's settings object.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSavePassword(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        // Content debugging follows WebViewUtils.isDebuggable(context), whereas the PDF screen
        // always turns it off.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(context));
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
        // The null check guards against destroying a WebView that was never created.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.view_web);
        // Must be set before initView, because configureWebSettings and the click handlers use it.
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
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
        // With from=push and no page history left, MainActivity is started before the default
        // handling finishes this screen; when there is history, back only steps the WebView.
        if ("push".equals(from) && !webView.canGoBack()) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        }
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
}
