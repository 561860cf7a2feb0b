/*
 * Shows one knowledge-base entry page in a WebView and turns the page's links and JavaScript calls
 * into native screens, analytics events and sharing. The start intent supplies the title, the URL
 * and the entry id. The WebViewClient matches navigations against fixed link markers and starts
 * native activities in their place. The page calls the WebBridge object registered as "android" to
 * hand back entry data (department id, entry id, entry name, share link) that the share dialog and
 * the link handlers read later. File-chooser callbacks are stored by the chrome client and
 * completed in onActivityResult under one request code. Share results come back through
 * shareListener and are passed to shareHandler.
 */
package cn.dorvebex.medkb.knowledge.activity;

import app.res.MipmapIds;
import app.res.ResourceIds;
import app.util.WebViewUtils;
import app.res.LayoutIds;
import app.res.StringResources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.UrlParamUtil;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.MiniProgramUtils;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;
import cn.dorvebex.news.activity.NewsDetailActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.constants.AppConfig;
import app.constants.AnalyticsEvents;

import java.util.HashMap;
import java.util.Map;

import cn.dorvebex.android.common.util.ToastUtils;
import app.share.ShareDialog;

/**
 * 知识库 - 词条详情页面
 */
public class KnowledgeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category values passed as the "cat" extra when a "yzyshame.relatedall" link opens the
     * related-content list; ids 1 to 4 in that link map onto these four values.
     */
    public static String researchCategory = "research";
    public static String classicalCategory = "classical";
    public static String guideCategory = "guide";
    public static String drugCategory = "drug";

    /**
     * View references bound in initViews; they are null until onCreate has run.
     */
    ImageView backButton;
    TextView titleView;
    ImageView shareButton;
    WebView webView;
    ProgressBar progressBar;

    private boolean firstLoad = true;
    private String url;
    private String pageTitle;
    private String diseaseName;
    private String entryName;
    /**
     * Starts as the "id" intent extra (0 if absent) and may later be replaced by the page through
     * WebBridge.getentryid; the editor-team and all-questions links pass whichever value is
     * current.
     */
    private int entryId;
    private String departmentId;

    // 分享需要
    private String shareUrl;
    /**
     * Read from the "shareType" and "shareURl" intent extras; the intent key spelling must match
     * the sender exactly.
     */
    private int shareType;
    private String shareUrlParam;

    /**
     * Kept across dialog openings, so a "&bf=" parameter added by one share is still in the URL on
     * the next share and must be replaced rather than appended.
     */
    private ShareBean shareBean;
    private String platformName;
    private ShareDialog shareMenu;
    /**
     * Set by WebBridge.jumpToWxMini so that the next navigation reaching the end of
     * shouldOverrideUrlLoading is swallowed once.
     */
    private boolean isJumpingToWxMini;

    /**
     * Single-Uri callback from the openFileChooser variants; completed and cleared in
     * onActivityResult.
     */
    private ValueCallback uploadCallback;
    /**
     * Uri-array callback from onShowFileChooser; completed and cleared in handleFileChooserResult.
     */
    private ValueCallback filePathCallback;
    private static final String TAG = "KnowledgeDetailActivity";
    private Context mContext = this;

    /**
     * Turns share outcomes into messages for shareHandler: what 1 is success with the platform
     * name, 2 is cancel, 3 is error with the exception message.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            shareHandler.sendMessage(msg);
        }

        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            shareHandler.sendMessage(msg);
        }

        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.what = 2;
            shareHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks inside
        // it.
        setContentView(LayoutIds.activity_knowledge_detail);
        initViews();
    }

    /**
     * Binds the views, reads the intent extras, installs the WebView clients and starts loading;
     * the clients must be installed before loadUrl so the first navigation is already routed
     * through them.
     */
    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        shareButton = findViewById(ResourceIds.img_right);
        webView = findViewById(ResourceIds.wv_content);
        progressBar = findViewById(ResourceIds.progress);

        backButton.setOnClickListener(this);

        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(MipmapIds.ic_knowledge_share);
        shareButton.setOnClickListener(this);

        // A missing "title" or "url" extra yields null, which is then shown as the title or passed
        // to loadUrl as it is.
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        entryId = intent.getIntExtra("id", 0);
        shareType = intent.getIntExtra("shareType", 0);
        shareUrlParam = intent.getStringExtra("shareURl");

        titleView.setText(pageTitle);

        // Settings and the JavaScript bridge are applied before the page loads, so the page can
        // call the bridge from its first script.
        configureWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Replaces the title with the document title once a page finishes, but only when that
            // title is non-empty, so the intent title stays on pages without one.
            public void onPageFinished(WebView view, String pageUrl) {
                pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtils.showToast(KnowledgeDetailActivity.this, "网络出错请重新加载");
            }

            // Checks the URL against each marker in order and the first match wins; returning true
            // stops the WebView from loading the URL, false lets it load normally.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Plain substring tests, so the marker may sit anywhere in the URL, including in
                // its query string.
                if (url.contains("yzyshame.editorlist")) {
                    Intent profileIntent = new Intent(KnowledgeDetailActivity.this, EditorialTeamActivity.class);
                    profileIntent.putExtra("id", entryId);
                    startActivity(profileIntent);
                    return true;
                }

                if (url.contains("yzyshame.allquestanswer")) {
                    Intent allQuestionsIntent = new Intent(KnowledgeDetailActivity.this, AllQuestionsActivity.class);
                    allQuestionsIntent.putExtra("id", entryId);
                    startActivity(allQuestionsIntent);
                    return true;
                }

                // The user_id query value is parsed as a long, so it must be present and numeric;
                // a HomePageActivity is opened with a DorvebexUser that carries only that id.
                if (url.contains("yzyshame.autherpage?user_id=")) {
                    Map<String, String> params = UrlParamUtil.parseParams(url);
                    String userId = params.get("user_id");
                    DorvebexUser userInfo = new DorvebexUser();
                    userInfo.userid = Long.parseLong(userId);
                    Intent userIntent = new Intent(KnowledgeDetailActivity.this, HomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    userIntent.putExtras(bundle);
                    startActivity(userIntent);
                    return true;
                }

                // The id value is parsed as an int and picks the category; for example
                // "yzyshame.relatedall?id=3" sends "cat" = drug with the current title as keyword.
                if (url.contains("yzyshame.relatedall?id=")) {
                    Map<String, String> params = UrlParamUtil.parseParams(url);
                    String id = params.get("id");
                    Intent relatedIntent = new Intent(KnowledgeDetailActivity.this, KnowledgeDetailSkipListActivity.class);
                    // An id outside 1 to 4 matches no case, so the list activity still starts but
                    // without a "cat" extra.
                    switch (Integer.parseInt(id)) {
                        case 1:
                            relatedIntent.putExtra("cat", researchCategory);
                            break;
                        case 2:
                            relatedIntent.putExtra("cat", guideCategory);
                            break;
                        case 3:
                            relatedIntent.putExtra("cat", drugCategory);
                            break;
                        case 4:
                            relatedIntent.putExtra("cat", classicalCategory);
                            break;
                    }
                    // pageTitle is whatever onPageFinished last stored, or the intent title if no
                    // page has finished yet.
                    relatedIntent.putExtra("keyword", pageTitle);
                    startActivity(relatedIntent);
                    return true;
                }

                // The link must carry both "id" (content kind) and "contentid" (item); cases 1, 2
                // and 4 parse contentid as a long while case 3 passes it on as a string.
                if (url.contains("yzyshame.relateddetail?id=")) {
                    Map<String, String> params = UrlParamUtil.parseParams(url);
                    String contentId = params.get("contentid");
                    int id = Integer.parseInt(params.get("id"));
                    // 1 opens a research article, 2 a guideline, 3 a drug detail and 4 a classical
                    // article; the news screen receives "article_type" to tell cases 1 and 4
                    // apart.
                    switch (id) {
                        case 1:
                            Intent newsIntent = new Intent(KnowledgeDetailActivity.this, NewsDetailActivity.class);
                            Bundle newsBundle = new Bundle();
                            newsBundle.putLong("content_id", Long.parseLong(contentId));
                            newsBundle.putString("article_type", "research");
                            newsBundle.putString("source", "entry");
                            newsIntent.putExtras(newsBundle);
                            startActivity(newsIntent);
                            break;
                        case 2:
                            Intent guideIntent = new Intent(KnowledgeDetailActivity.this, GuidelineDetailActivity.class);
                            Bundle guideBundle = new Bundle();
                            guideBundle.putLong("guideline_id", Long.parseLong(contentId));
                            guideBundle.putString("source", "entry");
                            guideIntent.putExtras(guideBundle);
                            startActivity(guideIntent);
                            break;
                        case 3:
                            Intent intent = new Intent(KnowledgeDetailActivity.this, DrugsDetailMoreActivity.class);
                            Bundle drugDetailBundle = new Bundle();
                            drugDetailBundle.putString("detailId", contentId);
                            drugDetailBundle.putString("source", "entry");
                            intent.putExtras(drugDetailBundle);
                            startActivity(intent);
                            break;
                        case 4:
                            Intent classicalIntent = new Intent(KnowledgeDetailActivity.this, NewsDetailActivity.class);
                            Bundle classicalBundle = new Bundle();
                            classicalBundle.putLong("content_id", Long.parseLong(contentId));
                            classicalBundle.putString("article_type", "classical");
                            classicalBundle.putString("source", "entry");
                            classicalIntent.putExtras(classicalBundle);
                            startActivity(classicalIntent);
                            break;
                    }
                    // Returns true even when the id matched no case, so the link is never loaded
                    // in the WebView.
                    return true;
                }

                // Any URL containing ".pdf" is handed to the PDF viewer instead of the WebView;
                // because this test comes after the scheme markers, those markers take precedence.
                if (url.contains(".pdf")) {
                    Bundle pdfBundle = new Bundle();
                    pdfBundle.putString("pdf_url", url);
                    Intent pdfIntent = new Intent(mContext, ViewPdfOnlineActivity.class);
                    pdfIntent.putExtras(pdfBundle);
                    startActivity(pdfIntent);
                    return true;
                }

                // Consumes the first navigation that gets here after a mini-program launch, then
                // clears the flag so later navigations load normally.
                if (isJumpingToWxMini) {
                    isJumpingToWxMini = false;
                    return true;
                }

                return false; // 返回false表示要WebView自己处理
            }
        });

        // All the chooser hooks below ask for images only and use the same request code 123456,
        // which is how onActivityResult recognises the reply.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Storing the callback lets onActivityResult finish the request; returning true
                // tells the WebView the app has taken the chooser over.
                KnowledgeDetailActivity.this.filePathCallback = filePathCallback;
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(pickIntent, "File Browser"), 123456);
                return true;
            }

            // These openFileChooser variants are not overrides of the public WebChromeClient API;
            // they take a single-Uri callback and store it in uploadCallback rather than
            // filePathCallback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                KnowledgeDetailActivity.this.uploadCallback = valueCallback;
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                KnowledgeDetailActivity.this.startActivityForResult(Intent.createChooser(pickIntent, "File Chooser"), 123456);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                KnowledgeDetailActivity.this.uploadCallback = valueCallback;
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                KnowledgeDetailActivity.this.startActivityForResult(Intent.createChooser(pickIntent, "File Browser"), 123456);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                KnowledgeDetailActivity.this.uploadCallback = uploadMsg;
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                KnowledgeDetailActivity.this.startActivityForResult(Intent.createChooser(pickIntent, "File Browser"), 123456);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    /**
     * Completes the pending Uri-array callback: items from ClipData fill the array first, and a
     * non-null data string then replaces it with a single entry. For example, a result holding two
     * clip items and a data string delivers only the data-string Uri.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // The callback is only completed when one is pending, so a stray result for this request
        // code does nothing.
        if (requestCode == 123456 && filePathCallback != null) {
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            result[i] = uri;
                            Log.e(TAG, "onActivityResultAboveL: " + uri.getPath());
                        }
                    }
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                    Log.e(TAG, "onActivityResultAboveL: " + result.length);
                }
            }
            // Passing null on cancel or on a null intent ends the request with no file; clearing
            // the field afterwards makes each callback complete once.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Applies the settings the entry page needs and registers the two JavaScript bridges.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        // 添加百度统计调用的桥
        StatService.bindJSInterface(this, webView);

        WebSettings webSettings = webView.getSettings();
        // The bridge is exposed to page scripts under the name "android", so the page calls
        // window.android.<method>.
        webView.addJavascriptInterface(new WebBridge(mContext), "android");

        String ua = webSettings.getUserAgentString();
        // Appends the app name and a version token to the existing user agent, keeping the
        // WebView's own string in front.
        webSettings.setUserAgentString(ua + " " + AppConfig.appName + "/" + "2.3.8");
        webSettings.setJavaScriptEnabled(true);
        // Pages may not read local files, whether through file URLs or through file access in
        // general.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Wide viewport together with overview mode makes the page fit the screen width on first
        // display.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        String appCacheDir = mContext.getCacheDir().getAbsolutePath();

        // Compatibility mode lets some insecure sub-resources load on a secure page instead of
        // blocking them all.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSavePassword(false);

        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Remote debugging of the WebView is switched on only when WebViewUtils.isDebuggable
        // reports true.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(this));
    }

    /**
     * Methods the page calls through the "android" bridge; WebView runs them on its own background
     * thread, so any view change is posted to the main thread.
     */
    public class WebBridge {
        /**
         * Assigns the outer activity's mContext field, since an inner class has no field of that
         * name itself.
         */
        private WebBridge(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void sharebuttonstatus(final int status) {
            // The view change is posted to the UI thread because bridge calls arrive on a
            // background thread.
            runOnUiThread(() -> updateShareButtonVisibility(status));
        }

        /**
         * Status 1 shows the share button; every other value hides it but keeps its space in the
         * layout.
         */
        private void updateShareButtonVisibility(int status) {
            try {
                if (status == 1) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the event key sent by the page to a StatService event with a fixed label; an empty
         * or null key returns before any check. Only the favorite-click event carries extra data,
         * the detail argument as a string in the attributes map.
         */
        @JavascriptInterface
        public void baiduStatToAndroid(String s, int value, int detail) {
            // A new map is made on each call, so attributes never carry over between events.
            HashMap<String, String> statMap = new HashMap<>();
            statMap.clear();
            if (TextUtils.isEmpty(s)) {
                return;
            }

            // 词条详情-浏览
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_VIEW)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_VIEW, "词条详情-浏览");
            }

            // 词条详情-收藏点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_FAVORITE_CLICK)) {
                // For example, detail 7 is sent as the attribute "detail" = "7" with the event
                // count 1.
                statMap.put("detail", "" + detail);
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_FAVORITE_CLICK, "词条详情-收藏点击", 1, statMap);
            }

            // 词条详情-回顶部点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_BACK_TO_TOP_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_BACK_TO_TOP_CLICK, "词条详情-回顶部点击");
            }

            // 词条详情-目录点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CATALOG_CLICK, "词条详情-目录点击");
            }

            // 词条详情-主编点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CHIEF_EDITOR_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CHIEF_EDITOR_CLICK, "词条详情-主编点击");
            }

            // 词条详情-资讯按钮点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_BUTTON_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_NEWS_BUTTON_CLICK, "词条详情-资讯按钮点击");
            }

            // 词条详情-指南按钮点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_BUTTON_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_BUTTON_CLICK, "词条详情-指南按钮点击");
            }

            // 词条详情-微问答按钮点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_QA_BUTTON_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_QA_BUTTON_CLICK, "词条详情-微问答按钮点击");
            }

            // 词条详情-用药按钮点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_BUTTON_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_DRUG_BUTTON_CLICK, "词条详情-用药按钮点击");
            }

            // 词条详情-病例按钮点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_BUTTON_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CASE_BUTTON_CLICK, "词条详情-病例按钮点击");
            }

            // 词条详情-编审团队-医生主页点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_DOCTOR_HOME_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_DOCTOR_HOME_CLICK, "词条详情-编审团队-医生主页点击");
            }

            // 词条详情-编审团队-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_MORE_CLICK, "词条详情-编审团队-更多点击");
            }

            // 词条详情-感谢编审团队点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_THANK_EDITORIAL_TEAM_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_THANK_EDITORIAL_TEAM_CLICK, "词条详情-感谢编审团队点击");
            }

            // 词条详情-微问答-详情点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_QA_DETAIL_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_QA_DETAIL_CLICK, "词条详情-微问答-详情点击");
            }

            // 词条详情-微问答-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_QA_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_QA_MORE_CLICK, "词条详情-微问答-更多点击");
            }

            // 词条详情-资讯-详情点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_DETAIL_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_NEWS_DETAIL_CLICK, "词条详情-资讯-详情点击");
            }

            // 词条详情-资讯-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_NEWS_MORE_CLICK, "词条详情-资讯-更多点击");
            }

            // 词条详情-指南-详情点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_DETAIL_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_DETAIL_CLICK, "词条详情-指南-详情点击");
            }

            // 词条详情-指南-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_MORE_CLICK, "词条详情-指南-更多点击");
            }

            // 词条详情-用药-详情点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_DETAIL_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_DRUG_DETAIL_CLICK, "词条详情-用药-详情点击");
            }

            // 词条详情-用药-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_DRUG_MORE_CLICK, "词条详情-用药-更多点击");
            }

            // 词条详情-病例-详情点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_DETAIL_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CASE_DETAIL_CLICK, "词条详情-病例-详情点击");
            }

            // 词条详情-病例-更多点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_MORE_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CASE_MORE_CLICK, "词条详情-病例-更多点击");
            }

            // 词条详情-目录-概览点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_OVERVIEW_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CATALOG_OVERVIEW_CLICK, "词条详情-目录-概览点击");
            }

            // 词条详情-目录-基础点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_BASICS_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CATALOG_BASICS_CLICK, "词条详情-目录-基础点击");
            }

            // 词条详情-目录-治疗点击
            if (s.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_TREATMENT_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ENTRY_DETAIL_CATALOG_TREATMENT_CLICK, "词条详情-目录-治疗点击");
            }

            // 全部问答-我要提问点击
            if (s.equals(AnalyticsEvents.ALL_QA_ASK_QUESTION_CLICK)) {
                StatService.onEvent(KnowledgeDetailActivity.this, AnalyticsEvents.ALL_QA_ASK_QUESTION_CLICK, "全部问答-我要提问点击");
            }
        }

        /**
         * Stores the department id reported by the page; it is not read again in this class.
         */
        @JavascriptInterface
        public void getdepartmentid(String departmentid) {
            departmentId = departmentid;
        }

        /**
         * Replaces the intent entry id with the one the page reports, so later link handling uses
         * the page's value.
         */
        @JavascriptInterface
        public void getentryid(int entryId) {
            KnowledgeDetailActivity.this.entryId = entryId;
        }

        /**
         * Saves the disease name and the entry name used in share titles and descriptions, and the
         * share link the dialog uses.
         */
        @JavascriptInterface
        public void getentrynameandshareurl(String entryname, String shareOri, String share) {
            diseaseName = entryname;
            KnowledgeDetailActivity.this.entryName = shareOri;

            String shareUrlTemp = null;
            if (!TextUtils.isEmpty(share)) {
                // Removes each "amp;" so HTML-escaped separators become plain ones, for example
                // "a=1&amp;b=2" becomes "a=1&b=2"; an empty or null link leaves shareUrl null.
                shareUrlTemp = share.replace("amp;", "");
            }
            shareUrl = shareUrlTemp;
        }

        /**
         * A non-empty title is shown after a 700 ms delay on the main looper; an empty one leaves
         * the current title alone.
         */
        @JavascriptInterface
        public void getTitle(final String title) {
            if (!TextUtils.isEmpty(title)) {
                // The handler is bound to the main looper because this method runs on the bridge's
                // background thread and only the main thread may touch titleView.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(title);
                    }
                }, 700);
            }
        }

        @JavascriptInterface
        public void jumpToWxMini(String path) {
            // The flag is set before launching, so the navigation the page may start next is
            // swallowed by shouldOverrideUrlLoading.
            isJumpingToWxMini = true;
            MiniProgramUtils.launchMiniProgram(KnowledgeDetailActivity.this, path);
        }

        /**
         * Opens the ask-a-question screen with the search keyword as "name" and source 2 as
         * "from".
         */
        @JavascriptInterface
        public void pushpostquestion(String searckey, String departmentid) {
            Intent releaseDynamicIntent = new Intent(KnowledgeDetailActivity.this, ReleaseDynamicActivity.class);
            // departmentid must be a numeric string because it is parsed as an int before the
            // screen starts.
            releaseDynamicIntent.putExtra("name", searckey);
            // The ask screen reads the topic id as a number, as the topic pages hand it on.
            releaseDynamicIntent.putExtra("group_id", Integer.parseInt(departmentid));
            releaseDynamicIntent.putExtra("from", 2);
            startActivity(releaseDynamicIntent);
        }

        /**
         * Opens the drug detail screen with the same extras that a "yzyshame.relateddetail" link
         * with id 3 sends.
         */
        @JavascriptInterface
        public void jumpdrugdetail(String durgid) {
            Bundle newsBundle = new Bundle();
            newsBundle.putString("detailId", durgid);
            newsBundle.putString("source", "entry");
            Intent intent = new Intent(KnowledgeDetailActivity.this, DrugsDetailMoreActivity.class);
            intent.putExtras(newsBundle);
            startActivity(intent);
        }
    }

    /**
     * Routes a chooser result to whichever callback is pending; the Uri-array callback wins when
     * both are set, and the single-Uri one receives the intent data or null when cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123456) {
            // Returning here when nothing is pending keeps a late or duplicate result from
            // reaching a callback that has already been completed.
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    /**
     * 处理分享
     */
    protected void showShareDialog() {
        // A share bean is built only when none exists or its URL is null; otherwise the earlier
        // bean, with any "&bf=" added before, is reused.
        if (shareBean == null || shareBean.url == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.url = shareUrl;
            shareBean.imageUrl = "";
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }

        // A new dialog is created each time, with listeners for cancel and for the three share
        // items.
        shareMenu = new ShareDialog(mContext);
        shareMenu.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMenu.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        shareMenu.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no share URL yet (the page never called getentrynameandshareurl with a
                // link) the dialog just closes.
                if (shareBean.url == null) {
                    shareMenu.dismiss();
                    return;
                }
                // Finds an existing "&bf=..." parameter so it can be swapped for the chosen
                // platform. For "a=1&bf=QQ&x=2": bf_index 3, start 7, afterBf "QQ&x=2", end 2, so
                // oldBfParam is "&bf=QQ"; for "a=1&bf=QQ", end is -1 and the rest of the URL is
                // taken.
                String oldBfParam = null;
                int bf_index = shareBean.url.indexOf("&bf=");
                // A "&bf=" at index 0 is not treated as a parameter, because the test is bf_index
                // > 0.
                if (bf_index > 0) {
                    String url = shareBean.url;
                    int start = bf_index + 4;
                    String afterBf = url.substring(start);
                    int end = afterBf.indexOf("&");
                    if (end < 0) {
                        oldBfParam = shareBean.url.substring(bf_index);
                    } else {
                        oldBfParam = shareBean.url.substring(bf_index, start + end);
                    }
                }
                // Position 0 shares to WeChat, 1 to WeChat Moments and 2 copies the link; any
                // other position only closes the dialog.
                switch (position) {
                    case 0:
                        // 微信
                        shareBean.title = entryName;
                        shareBean.description = "循证全面的" + diseaseName + "疾病知识库医生的诊疗决策辅助工具";

                        // Replacing rather than appending keeps a single "bf" parameter, so
                        // sharing twice never yields "&bf=A&bf=B".
                        String wechatBfParam = "&bf=" + Wechat.NAME;

                        if (TextUtils.isEmpty(oldBfParam)) {
                            shareBean.url = shareBean.url + wechatBfParam;
                        } else {
                            shareBean.url = shareBean.url.replace(oldBfParam, wechatBfParam);
                        }

                        // The launcher icon is sent as a bitmap thumbnail; the imageUrl stays
                        // empty.
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));

                        ShareUtil.shareWechat(shareBean, shareListener);
                        break;
                    case 1:
                        // 微信朋友圈
                        String momentsBfParam = "&bf=" + WechatMoments.NAME;
                        if (TextUtils.isEmpty(oldBfParam)) {
                            shareBean.url += momentsBfParam;
                        } else {
                            shareBean.url = shareBean.url.replace(oldBfParam, momentsBfParam);
                        }
                        shareBean.title = "医知源知识库-" + entryName;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));

                        ShareUtil.shareWechatMoments(shareBean, shareListener);
                        break;
                    case 2:
                        // 复制链接
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                        ToastUtils.showToast(KnowledgeDetailActivity.this, "已复制到粘贴板");
                        break;
                }
                // Every handled position ends by closing the dialog and reporting the list click
                // to Sensors Data.
                shareMenu.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Handles the two toolbar buttons; each reports a StatService event, and every click is then
     * reported to Sensors Data.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == ResourceIds.img_back) {
            StatService.onEvent(this, AnalyticsEvents.ENTRY_DETAIL_BACK_CLICK, "词条详情-返回点击");

            // Back first walks the WebView history and closes the activity only when no earlier
            // page is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == ResourceIds.img_right) {
            showShareDialog();
            StatService.onEvent(this, AnalyticsEvents.ENTRY_DETAIL_SHARE_CLICK, "词条详情-分享点击");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Created while the activity is constructed, so it uses that thread's looper and share results
     * are handled there; only the success message (what 1) shows a toast and stores the platform
     * name, and messages 2 and 3 are ignored.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtils.showToast(KnowledgeDetailActivity.this, "分享成功");
                platformName = (String) msg.obj;
            }
        }
    };
}
