/*
 * Displays a web page in a WebView under an app header, taking the URL and an optional title from
 * intent extras. The header shows the given title; when none is given, it shows the page's own
 * title unless that starts with http. Links stay inside the WebView, except WeChat pay links,
 * which go to the system through ACTION_VIEW. When the from extra is push, leaving by back or by
 * the header button also launches MainActivity with FLAG_ACTIVITY_CLEAR_TOP. The WebView is paused
 * and resumed along with the activity and is destroyed in onDestroy.
 */
package cn.dorvebex.medkb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.constants.AppConfig;

public class PolicyWebActivity extends BaseActivity {

    private String pageTitle;//页面标题
    /**
     * The value push marks an entry from a notification and changes what leaving the page does.
     */
    private String source;//页面来源
    private View progressView;
    private WebView webView;

    private Context activityContext;//上下文

    @Override
    public void onBackPressed() {
        // MainActivity is started before the history check below, so a push entry opens
        // MainActivity and then still steps back or closes this page.
        if("push".equals(source)){//从通知进来的消息
            Intent intent = new Intent(this.activityContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Back first walks the WebView's history and closes the activity only when there is none.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.policy_web);
        activityContext = this;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            source = bundle.getString("from");//页面来源
        }

        initWebView();
        initReserved();
    }

    private void initWebView() {
        Intent intent = this.getIntent();

        //页面标题
        this.pageTitle = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(pageTitle)) {
            setHeaderTitle(pageTitle);
        }

        //详情链接地址
        String url = intent.getStringExtra("url");

        View btnBack = findViewById(ResourceIds.app_header_left);
        // The header back view is null-checked, so a layout without it still works.
        if(btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener((View v) -> onHeaderBackClick(v));
        }

        progressView = findViewById(ResourceIds.progress);
        webView = findViewById(ResourceIds.wv_content);

        //设置 WebChromeClient 监听
        WebChromeClient webChromeClient = new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //当标题不存在 且 页面title不是http开头
                if(TextUtils.isEmpty(pageTitle) && !title.startsWith("http")) {
                    setHeaderTitle(title);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        //设置 WebSettings 是能
        configureWebSettings(this.webView);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress view is shown when each page starts and hidden when it finishes.
                progressView.setVisibility(View.GONE);
                //当标题不存在的时候 且 页面title不是http开头
                if(TextUtils.isEmpty(pageTitle)){
                    String title = view.getTitle();
                    if(!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                        setHeaderTitle(title);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //微信支付特殊处理 不然自己app微信支付不成功
                if (url.startsWith("weixin://wap/pay")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // The analytics hook sees the URL, the WebView then loads it itself, and returning
                // true marks the navigation as handled.
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });

        //加载网页数据
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    private void initReserved() {
        //预留操作初始化
    }

    private void onHeaderBackClick(View v) {
        if("push".equals(source)){//从通知进来的消息
            Intent intent = new Intent(this.activityContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 配置webSettings属性
     * @param webView
     */
    private void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //设置UA
        String userAgentString = webSettings.getUserAgentString();
        // Appends the app name and a version suffix to the default user agent after a space, so
        // pages can recognise requests from this app.
        userAgentString += " " + AppConfig.appName + "/2.4.1";
        webSettings.setUserAgentString(userAgentString);

        //开启js执行
        webSettings.setJavaScriptEnabled(true);

        //禁止file域资源在file域下执行 设为false避免其他资源跨域 loadData
        webSettings.setAllowFileAccessFromFileURLs(false);

        //禁止访问file域资源
        webSettings.setAllowFileAccess(false);

        //设置适应屏幕 否则布局变形 挤在左上角
        webSettings.setUseWideViewPort(true);

        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        //使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);

        //设置对网络的访问
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //启用DOM storage
        webSettings.setDomStorageEnabled(true);
        String dir = activityContext.getCacheDir().getAbsolutePath();

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//加载Https与http混合加载

        webSettings.setSavePassword(false);

        CookieManager cookieManager = CookieManager.getInstance();
        // Lets pages in this WebView set and send third-party cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        //开启webview调试功能
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(activityContext));
    }

    /**
     * 释放 WebView
     */
    private void releaseWebView() {
        // The view is hidden before it is destroyed; the null check covers a webView that was
        // never assigned.
        if(this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.webView.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    /**
     * 暂停/恢复 WebView的js执行
     * @param isPause
     */
    private void toggleWebViewPause(boolean isPause) {
        // Calls WebView.onPause or onResume through reflection. Any failure, such as a missing
        // method or a null webView, is swallowed, so the lifecycle callbacks never throw.
        try {
            Class clz = Class.forName("android.webkit.WebView");
            java.lang.reflect.Method method = isPause? clz.getMethod("onPause"):clz.getMethod("onResume");
            method.invoke(webView);
        }catch (Exception ignore) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming right after super keeps the WebView in step with whether this
        // activity is in the foreground.
        toggleWebViewPause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleWebViewPause(false);
    }

}
