/*
 * Shows a knowledge-base detail page (question, post, reply or daily Q&A) in a WebView and
 * connects that page to native screens. initViews runs once from onCreate: it reads the intent
 * extras, builds the page URL with the user token, configures the WebView and loads the page, and
 * its WebViewClient sends Word, PDF and user-profile links to other handlers. The page drives the
 * activity through WebJsBridge, exposed as "android": it sets the activity result, opens topic,
 * reply and complaint screens, toggles the share button and fills the share fields that
 * showShareDialog reads. Share outcomes come back through platformActionListener to the handler,
 * which shows a message only on success.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.share.ShareDialog;
import app.ui.SnackbarHelper;
import app.util.WebViewUtils;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.UrlParamUtil;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

/**
 * 知识库-问题详情
 */
public class IssueDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are bound in initViews and stay null until onCreate has called it, so every
     * listener below assumes the layout is already set.
     */
    ImageView imgBack;
    ImageView imgRight;
    TextView titleView;
    WebView webView;
    ProgressBar progressBar;

    /**
     * Full page URL built in initViews from the intent extras and the token; it is also the first
     * URL loaded into the WebView.
     */
    private String url;
    /**
     * Session token read once in initViews and embedded as a query parameter in every URL built
     * there.
     */
    private String token;

    /**
     * A new dialog is created on each showShareDialog call, and its listeners dismiss this latest
     * instance.
     */
    private ShareDialog shareDialog;//分享对话框
    /**
     * Created on the first share and reused afterwards; url and imageUrl are reset on every
     * opening, while title, description and image data are set per chosen target.
     */
    private ShareBean shareBean;//分享Bean
    /**
     * Set by topicshare; only the value 2 opens the share dialog at once.
     */
    private int shareType;//分享类型
    /**
     * The share fields up to shareUrl are filled only by topicshare; until the page calls it they
     * are null, and a null shareUrl makes every dialog item do nothing.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareTimelineTitle;
    private String shareImageUrl;
    private String shareUrl;

    /**
     * Read from the "operate" extra; the value 2 makes post and reply URLs carry the comment_input
     * operate parameter.
     */
    private int operate;

    private void initViews() {
        imgBack = findViewById(ResourceIds.img_back);
        imgRight = findViewById(ResourceIds.img_right);
        titleView = findViewById(ResourceIds.tv_title);
        webView = findViewById(ResourceIds.wv_content);
        progressBar = findViewById(ResourceIds.progress);

        imgBack.setOnClickListener(this);

        // The share button starts visible, and the page can hide it later through
        // sharebuttonstatus.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(MipmapIds.ic_knowledge_share);
        imgRight.setOnClickListener(this);

        // WebView设置
        configureWebView(webView);

        token = UserSession.getUserToken();

        Intent intent = getIntent();
        // Missing extras default to 0. An id of 0 means the caller passed a ready page URL in
        // "url", and a from of 0 or any value other than 1 to 3 selects the daily Q&A branch.
        int id = intent.getIntExtra("id", 0);
        int from = intent.getIntExtra("from", 0);
        String extraUrl = intent.getStringExtra("url");
        operate = intent.getIntExtra("operate", 0);
        // Each branch picks a title and a page. When id is 0 the caller's url must already hold a
        // query string, because the token and app name are appended with "&", not "?".
        if (from == 1) {
            titleView.setText("问题详情");
            if (id == 0) {
                this.url = extraUrl + "&token=" + token + "&app_name=medkb_android";
            } else {
                this.url = "https://h5.example/html/qa-detail" +
                        "?token=" + token +
                        "&qa_id=" + id +
                        "&app_name=medkb_android" +
                        "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
            }
        } else if (from == 2) {
            titleView.setText("动态详情");
            // With operate 2 the comment_input flag is added and the id is used even when it is 0,
            // so the extra url is ignored; the reply branch below works the same way.
            if (operate == 2) {
                this.url = "https://h5.example/html/dynamic-info" +
                        "?token=" + token +
                        "&app_name=medkb_android" +
                        "&dynamic_id=" + id +
                        "&operate='comment_input'" +
                        "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
            } else {
                if (id == 0) {
                    this.url = extraUrl + "&token=" + token + "&app_name=medkb_android";
                } else {
                    this.url = "https://h5.example/html/dynamic-info" +
                            "?token=" + token +
                            "&app_name=medkb_android" +
                            "&dynamic_id=" + id +
                            "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                }
            }


        } else if (from == 3) {
            titleView.setText("问答详情");
            if (operate == 2) {
                this.url = "https://h5.example/html/reply-detail" +
                        "?token=" + token +
                        "&reply_id=" + id +
                        "&app_name=medkb_android" +
                        "&operate='comment_input'" +
                        "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
            } else {
                if (id == 0) {
                    this.url = extraUrl + "&token=" + token + "&app_name=medkb_android";
                } else {
                    this.url = "https://h5.example/html/reply-detail" +
                            "?token=" + token +
                            "&reply_id=" + id +
                            "&app_name=medkb_android" +
                            "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                }
            }
        } else {
            // This branch leaves the title as it is and, unlike the other branches, sends no
            // app_version.
            if (id == 0) {
                this.url = extraUrl + "&token=" + token + "&app_name=medkb_android";
            } else {
                this.url = "https://h5.example/html/daily-qa" +
                        "?token=" + token +
                        "&app_name=medkb_android" +
                        "&daily_qa_id=" + id;
            }
        }

        // Progress 100 hides the bar; any lower value shows it and copies the percentage, so the
        // bar reappears on later navigations.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });

        // The analytics hook is told of each load just before the WebView performs it; the Word
        // viewer load below uses the same pair of calls.
        JSHookAop.loadUrl(webView, this.url);
        webView.loadUrl(this.url);
        // Installed after the first loadUrl and used for navigations the page makes. Returning
        // true stops the WebView from loading the link itself; false lets it load normally.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The ".doc" test alone would also match ".docx". The document link is appended as
                // the src parameter of an online document viewer and shown in this same WebView,
                // so a link ending in report.docx becomes the viewer's embed URL followed by that
                // link.
                if (url.contains(".docx") || url.contains(".doc")) {
                    String loadWord = "https://view.officeapps.live.com/op/embed.aspx?src=" + url;
                    JSHookAop.loadUrl(webView, loadWord);
                    webView.loadUrl(loadWord);
                    return true;
                }
                // PDF links open ViewPdfOnlineActivity with the link in the "pdf_url" extra
                // instead of loading in place.
                if (url.contains(".pdf")) {
                    Bundle b = new Bundle();
                    b.putString("pdf_url", url);
                    Intent intent = new Intent(context, ViewPdfOnlineActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                    return true;
                } else if (url.contains("yzyshame.autherpage?user_id=")) {//跳转到用户主页
                    Map params = UrlParamUtil.parseParams(url);
                    String userId = (String) params.get("user_id");
                    DorvebexUser user = new DorvebexUser();
                    user.userid = Long.parseLong(userId);
                    Intent intent = new Intent(IssueDetailActivity.this,
                            HomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;
                }
                return false;
            }

        });

    }

    /**
     * Called once from initViews before any URL is loaded, so the JS bridge, user agent and
     * settings are in place for the first page.
     */
    private void configureWebView(WebView webView) {
        // 绑定JS
        StatService.bindJSInterface(this, webView);

        android.webkit.WebSettings webSettings = webView.getSettings();
        //give java object name to use from js
        webView.addJavascriptInterface(new WebJsBridge(context), "android");
        // Appends AppConfig.appName and a fixed version suffix to the default user agent, so pages
        // shown here see the app name in each request.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + AppConfig.appName + "/2.4.1");
        //步骤1. 打开js支持
        webSettings.setJavaScriptEnabled(true);

        //步骤2. 本地文件访问设置
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        //步骤3. 设置是否使用WideView
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //步骤A. 设置是不是需要显示webview缩放按钮
        webSettings.setBuiltInZoomControls(true);

        //步骤B. 使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage is on, so pages can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        context.getCacheDir().getAbsolutePath();

        //步骤C. 以兼容模式处理http和https混合内容
        webSettings.setMixedContentMode(
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //步骤D. 不允许保存密码
        webSettings.setSavePassword(false);

        // 允许第三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Remote debugging of WebView content follows the app's debuggable flag. The call is
        // static, so it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_issue_detail);
        // initViews must run after setContentView because it looks up views in this layout.
        initViews();
    }

    /**
     * 分享dialog
     */
    protected void showShareDialog() {
        // Only the first call creates the bean, with an empty title and description and the site
        // name and URL from string resources; later calls reuse it.
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }
        // Resetting url from shareUrl on every opening undoes the "&bf=" rewrite that an earlier
        // Moments share made to shareBean.url, so the tag does not pile up.
        shareBean.url = shareUrl;
        shareBean.imageUrl = shareImageUrl;
        shareDialog = new ShareDialog(context);
        shareDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Without a URL from topicshare the click is only tracked and the dialog stays
                // open.
                if (shareBean.url == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
                    return;
                }

                // Finds an existing "&bf=" parameter. For "p?a=1&bf=x&c=2", position points at
                // "&bf=", the text after it is "x&c=2" with "&" at index 1, so partUrl is "&bf=x".
                // With no later "&" it runs to the end, and a match at index 0 fails the > 0 test.
                String partUrl = null;
                int position = shareBean.url.indexOf("&bf=");
                if (position > 0) {
                    int end = shareBean.url.substring(position + 4).indexOf("&");
                    if (end < 0) {
                        partUrl = shareBean.url.substring(position);
                    } else {
                        partUrl = shareBean.url.substring(position, position + 4 + end);
                    }

                }

                // Positions follow the dialog's item order: 0 is a chat friend, 1 is Moments and 2
                // is copy link; any other position only dismisses the dialog.
                switch (pos) {
                    case 0:
                        // 微信好友
                        shareBean.title = shareTitle;
                        shareBean.description = shareDescription;
                        // Friend shares take the title and description from topicshare and use the
                        // launcher icon as image data.
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                        ShareUtil.shareWechat(shareBean, platformActionListener);
                        break;
                    case 1:
                        // 微信朋友圈
                        String bf = "&bf=" + WechatMoments.NAME;
                        if (TextUtils.isEmpty(partUrl)) {
                            shareBean.url += bf;
                        } else {
                            shareBean.url = shareBean.url.replace(partUrl, bf);
                        }
                        shareBean.title = shareTimelineTitle;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                        ShareUtil.shareWechatMoments(shareBean, platformActionListener);
                        break;
                    case 2:
                        // 复制链接
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies shareUrl itself, not shareBean.url, so the copied link never
                        // carries a "bf" tag.
                        ClipData clip = ClipData.newPlainText("Label", shareUrl);
                        clipboard.setPrimaryClip(clip);

                        SnackbarHelper.showInfo(IssueDetailActivity.this, "已复制到粘贴板");
                        break;
                }
                shareDialog.dismiss();

                SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back first steps through the WebView history and finishes the activity only when there
        // is no page to go back to.
        if (view.getId() == ResourceIds.img_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        } else if (view.getId() == ResourceIds.img_right) {
            showShareDialog();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Exposed to page script as "android". WebView calls these methods on a background thread, not
     * on the UI thread.
     */
    public class WebJsBridge {

        private WebJsBridge(Context context) {
            // Writes the activity's inherited context field; configureWebView passes that same
            // field in.
            IssueDetailActivity.this.context = context;
        }

        /**
         * 删除动态回调
         */
        @android.webkit.JavascriptInterface
        public void delecttopicdetail(int content_id) {
            // An id of 0 is ignored. Any other id sets result code 201 with the id as "contentid"
            // and closes the screen.
            if (content_id != 0) {
                Intent intent = new Intent();
                intent.putExtra("contentid", content_id);//删除的动态id
                IssueDetailActivity.this.setResult(201, intent);
                IssueDetailActivity.this.finish();
            }
        }

        /**
         * 动态关注状态回调
         */
        @android.webkit.JavascriptInterface
        public void topicdetailconcernstate(int flag, String group_id, String contentid, boolean concernStatus) {
            // Sets result code 2 without finishing the screen. A later call, or a delete through
            // delecttopicdetail, replaces this result because only the last setResult counts.
            Intent intent = new Intent();
            intent.putExtra("type", flag);
            intent.putExtra("userid", group_id);
            intent.putExtra("qaid", contentid);
            intent.putExtra("state", concernStatus);
            IssueDetailActivity.this.setResult(2, intent);
        }

        /**
         * 跳转至专题详情
         */
        @android.webkit.JavascriptInterface
        public void pushtopicdetail(String topicId) {
            Intent intent = new Intent(IssueDetailActivity.this, TopicDetailActivity.class);
            // The topic id arrives as a string and is parsed to an int, so non-numeric input
            // throws; the reply and complaint methods below parse their ids the same way.
            intent.putExtra("group_id", Integer.parseInt(topicId));
            IssueDetailActivity.this.startActivity(intent);
        }

        /**
         * 跳转至发布的回复页面
         */
        @android.webkit.JavascriptInterface
        public void pushtopiaddreply(String replyId) {
            Intent intent = new Intent(IssueDetailActivity.this, ReleaseDynamicActivity.class);
            // The reply screen receives from 3 and the reply id under the key "contend_id".
            intent.putExtra("from", 3);
            intent.putExtra("contend_id", Integer.parseInt(replyId));
            IssueDetailActivity.this.startActivity(intent);
        }

        /**
         * 专题举报
         */
        @android.webkit.JavascriptInterface
        public void pushtopiccomplaint(String content_id, String type, String content) {
            Intent intent = new Intent(IssueDetailActivity.this, TopicComplaintActivity.class);
            // The id and type are parsed to ints and sent with the content under the keys "id",
            // "type" and "content", which TopicComplaintActivity reads.
            intent.putExtra("id", Integer.parseInt(content_id));
            intent.putExtra("content", content);
            intent.putExtra("type", Integer.parseInt(type));
            IssueDetailActivity.this.startActivity(intent);
        }

        /**
         * 控制分享按钮
         */
        @android.webkit.JavascriptInterface
        public void sharebuttonstatus(int status) {
            // The page calls this on the bridge thread; the button changes on the UI thread.
            runOnUiThread(() -> {
                // The value 1 shows the share button; any other value hides it.
                if (status == 1) {
                    imgRight.setVisibility(View.VISIBLE);//显示分享按钮
                } else {
                    imgRight.setVisibility(View.GONE);//隐藏分享按钮
                }
            });
        }

        /**
         * 分享自定义h5
         */
        @android.webkit.JavascriptInterface
        public void topicshare(String title, String description, String timelineTitle, String imageUrl, String url, int type) {
            // Stores the share fields that showShareDialog reads. Type 2 opens the dialog at once;
            // other types only store the fields for the share button to use later.
            shareTitle = title;
            shareDescription = description;
            shareTimelineTitle = timelineTitle;
            shareImageUrl = imageUrl;
            shareUrl = url;
            shareType = type;
            if (shareType == 2) {//分享
                showShareDialog();
            }
        }

    }

    /**
     * Turns sharing SDK callbacks into handler messages: what 1 carries the platform name on
     * success, 3 carries the error message, and 2 means the share was cancelled.
     */
    protected PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper. Of the three codes only 1 shows a message; 2 and 3 are dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SnackbarHelper.showInfo(IssueDetailActivity.this, "分享成功");
            }
        }
    };

}
