/*
 * Shows a web page, passed as web_link, in a WebView that ignores all touches, with a loading
 * dialog over it. onCreate shows the dialog, then initWebView reads the extras, binds the views
 * and starts the load, and bindListeners wires the touch blocker and download button. Once loading
 * passes 50 percent, the chrome client closes the dialog and reveals the download button. That
 * button opens the PDF viewer with pdf_url and closes this screen, and onDestroy dismisses the
 * dialog and destroys the WebView.
 */
package cn.dorvebex.guideline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringResources;

import org.greenrobot.eventbus.EventBus;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class GuidelineWebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView downloadButton;
    private Dialog loadingDialog;

    /**
     * Both are filled from the intent extras in initWebView and stay null when there are no
     * extras.
     */
    private String pdfUrl;
    private String webLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.guideline_web_view);

        // 显示页面加载框
        loadingDialog = DialogUtils.showProgressDialog(this, getString(StringResources.guideline_hint2));
        // Shown before loading starts; it is dismissed by the chrome client past 50 percent or in
        // onDestroy.
        loadingDialog.show();

        // Must run before bindListeners, which uses the webView and downloadButton bound here.
        initWebView();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open when the screen closes, for example if it closes
        // before loading passes 50 percent.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        releaseWebView();
    }

    /**
     * 释放WebView
     */
    private void releaseWebView() {
        if (webView != null) {
            // Hidden first and then destroyed; after destroy the WebView must not be used again.
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){

        // webView的操作屏蔽
        webView.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes every touch, so the page cannot be scrolled or tapped, and
            // only the download button acts.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 拦截所有触摸事件
                return true;
            }
        });

        // 下载全文按钮点击事件
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 发送空事件
                EventBus.getDefault().post("");

                // 打开指南pdf文件
                Bundle bundle = new Bundle();
                // The URL is passed on as received and may be null if the extra was missing.
                bundle.putString("pdf_url", pdfUrl);
                Intent intent = new Intent(context, ViewPdfOnlineActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing after starting the viewer means going back from the PDF skips this page.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView(){

        // 设置顶部栏返回点击点击事件
        setupHeaderBack();

        // 请求上个页面传递参数
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {

            // 请求webView的链接地址
            webLink = bundle.getString("web_link");

            // 请求pdf文件
            pdfUrl = bundle.getString("pdf_url");
        } else {

            // finish() only marks the activity to close; the setup below still runs, with webLink
            // and pdfUrl left null.
            finish();
        }

        // 网页视图与下载按钮
        webView = findViewById(ResourceIds.wv_content);
        downloadButton = findViewById(ResourceIds.tv_download);

        // 设置webView支持设置
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is on so scripted pages render, and UTF-8 is the charset for pages that
        // declare none.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // 设置webView客户端
        webView.setWebViewClient(new GuidelineWebViewClient());
        webView.setWebChromeClient(new GuidelineWebChromeClient());

        // The analytics hook gets the same URL before the WebView itself loads it.
        JSHookAop.loadUrl(webView, webLink);
        webView.loadUrl(webLink);
    }

    /**
     * 在当前WebView内处理链接跳转
     */
    private class GuidelineWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link is loaded in this same view, and the hook is told each URL first.
            JSHookAop.loadUrl(view, url);

            // 在当前WebView中打开链接
            view.loadUrl(url);
            // Returning true tells the WebView the app has handled the URL itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // 获取WebView的title标题栏信息
            String title = view.getTitle();
            // An empty title leaves the current header text as it is.
            if(!TextUtils.isEmpty(title)) {

                // 设置头部title相关内容
                setHeaderTitle(title);
            }
        }
    }

    /**
     * 加载进度超过一半时关闭加载框
     */
    private class GuidelineWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, progress 51 closes the dialog and shows the button. Later calls above
            // 50 repeat both steps, which change nothing once done.
            if (newProgress > 50) {

                // 关闭加载框
                loadingDialog.dismiss();

                // 显示下载按钮
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
