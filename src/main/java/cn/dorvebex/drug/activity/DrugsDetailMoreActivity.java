/*
 * Renders one drug's instruction sheet in a WebView and adds a table of contents, in-page find,
 * font size, favourite and share controls around it. onCreate either takes a ready DrugsDetail
 * from the extras or fetches one with DrugDetailTask, whose decrypted JSON fills drugsDetail and
 * then calls loadDrugDetailHtml. That method fills an asset HTML template, records the section
 * list in valueHolders and the image list in imageUrls, and builds the contents popup from the
 * same sections. When the page finishes loading, page scripts are called to hide empty blocks, and
 * the page calls back into Java through the DrugJsBridge registered as drugslistener. The
 * favourite state lives in collectStatus: it is set from the detail, refreshed on each resume by
 * CollectionStatusTask, and flipped by toggleCollect after a successful request.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;
import cn.dorvebex.drug.model.DrugDetailValueHolder;
import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.activity.ViewImageActivity;
import cn.dorvebex.medkb.activity.ViewImageListActivity;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.news.model.NewsDetailTag;
import cn.dorvebex.search.activity.DrugsSearchHomeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mobstat.StatService;
import com.chenenyu.router.annotation.Route;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import share.DetailTask;
import share.ShareTask;

import collect.CollectTask;

import url.UrlBuilder;

import router.IntentRouter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.DrugApi;
import api.EntryApi;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.DeviceUtils;
import app.statusbar.StatusBarUtils;
import cn.dorvebex.android.common.util.TextSizeUtils;
import cn.dorvebex.android.common.util.ToastUtils;

import wechat.WxPathConstants;

import app.ui.SnackbarHelper;

import app.constants.AnalyticsEvents;
import app.constants.AppConfig;

import callback.JsonCallback;

import app.storage.PrefsStore;
import app.util.WebViewUtils;
import app.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.SideTitleAdapter;

import stat.StatTracker;

import html.HtmlUtil;

import app.share.ShareDialogWithMode;

/**
 * The route name lets the router open this screen by name; newIntent builds the same screen
 * directly with detailId and source extras.
 */
@Route("drugs_detail")
public class DrugsDetailMoreActivity extends BaseActivity {

    /**
     * Tag for the Log calls made when reading or closing the template fails.
     */
    private final static String logTag = DrugsDetailMoreActivity.class.getName();

    /**
     * Holds this activity; it is the Context used for inflaters, intents and tasks, including from
     * inner classes and the JavaScript bridge.
     */
    private Context context;
    /**
     * Set in onCreate when the database context can be opened; it stays null if that call throws.
     */
    private UserDao userDao;
    private WebView webView;
    /**
     * Hidden again whenever the contents popup is dismissed.
     */
    private View maskLayout;
    private LinearLayout header;
    private ImageView searchIcon;
    /**
     * Shown by DrugDetailTask only when the network is up, and hidden in its onPostExecute before
     * the result is checked.
     */
    private View progressView;
    /**
     * Read from the user prefs with default "0"; reread after a login result with request code 1,
     * and appended to shared links.
     */
    protected String userId;
    /**
     * An empty token means no login: toggleCollect and openNotice reread it before deciding to
     * open the login screen, and onResume checks favourite status only when it is non-empty.
     */
    protected String userToken;
    /**
     * Most click handlers and bridge methods read this without a null test, so they expect the
     * detail to be set before the page can be used.
     */
    private DrugsDetail drugsDetail;

    /**
     * 0 means not a favourite and any other value means a favourite; updateCollectView maps it to
     * icon, label and colour.
     */
    private int collectStatus = 0;

    //目录按钮
    private TextView menuView;
    //查找按钮
    private TextView searchView;
    //分享按钮
    private TextView shareView;
    //收藏按钮
    private TextView collectView;
    //字号按钮
    private TextView fontSizeView;

    /**
     * Built lazily by initTitlesPopup; it stays null while valueHolders is null or empty, so the
     * contents button does nothing until a detail with sections has been rendered.
     */
    private PopupWindow titlesPopup;
    /**
     * Set in initTitlesPopup to screen width minus measured popup width.
     */
    private int popupOffsetX;
    private ListView titlesListView;

    protected ShareDialogWithMode shareDialog;

    //查找相关
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private TextView textSearch;
    private ImageView nextButton;
    private ImageView preButton;

    /**
     * Obtained on the first search by ensureInputMethodManager.
     */
    private InputMethodManager inputMethodManager;

    //字号相关
    private RelativeLayout fontLayout;
    /**
     * Positions 0 to 4 stand for text size levels 1 to 5.
     */
    protected SeekBar fontSizeBar;

    //预加载 遮罩
    private View maskView;

    /**
     * Cached by ensurePrefsEditor so that the put and the commit act on the same editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * Tracking source from the intent; a view event is tracked only when it is non-empty, and it
     * is also built into the mini-program share path.
     */
    private String source;
    /**
     * Id from the intent; used to fetch the detail, to check the favourite status and in the
     * mini-program share path.
     */
    protected String detailId;
    //分享用
    protected String platformName;
    /**
     * Passed to ShareDialogWithMode as its mode.
     */
    protected int shareStyle = 0;
    protected int shareType;
    protected ShareBean shareBean;
    private ShareTask shareTask;
    private DetailTask shareDetailTask;
    /**
     * sourceId, shareModule and shareCode are handed unchanged to ShareTask and
     * ShareUtil.getShareUrl.
     */
    private long sourceId = 0;
    private String shareModule = "drug";
    private String shareCode = null;

    /**
     * Image URLs collected from the rendered section HTML; openImage uses them to choose between
     * the list viewer and the single viewer.
     */
    private ArrayList<String> imageUrls;

    /**
     * Records one "view" event each time the title line of the template is rendered.
     */
    private StatTracker trackHelper;
    private String trackModule = "drug";

    /**
     * Task references are kept so that a new run can cancel the previous one and onDestroy can
     * cancel what is still running.
     */
    private DrugDetailTask detailTask;
    private CollectTask collectTask;
    private CollectionStatusTask collectionTask;
    private EntryTagTask entryTask;

    /**
     * Section list built by HtmlUtil.buildValueHolders; its order fixes both the anchors a_i in
     * the page and the rows of the contents popup.
     */
    private ArrayList<DrugDetailValueHolder> valueHolders;

    //获取知识库标签
    private ArrayList<NewsDetailTag> entryTags = new ArrayList<>();

    /**
     * Encodes <, >, &, and quotes as entities so drug fields show as text, not markup;
     * String.valueOf turns a null field into the text "null" before encoding.
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /**
     * Escapes a value for a JavaScript string literal that sits inside a single-quoted onclick
     * attribute. It works in two layers: JavaScript escaping first, then HTML encoding, because
     * the browser decodes entities before the script sees the text. Backslash is replaced first so
     * the backslashes added by the later replacements are not doubled. U+2028 and U+2029 are
     * escaped because they end a string literal in older JavaScript engines. Example: a"b becomes
     * a\"b, then a\&quot;b in the attribute, and the script receives a\"b.
     */
    private static String jsStringInAttribute(String s) {
        String js = String.valueOf(s)
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        return TextUtils.htmlEncode(js);
    }

    /**
     * Gives "trademark-generic" when both names exist, the trademark alone when the generic name
     * is empty, and otherwise the generic name, which may be null; the three parameters take no
     * part. Example: trademark "X" and generic "Y" give "X-Y".
     */
    private String buildDrugTitle(String detailId,int type,String noticeUrl) {
        String title = "";
        if (!TextUtils.isEmpty(drugsDetail.trademarkFormat)) {
            if (!TextUtils.isEmpty(drugsDetail.genericName)) {
                title = drugsDetail.trademarkFormat + "-" + drugsDetail.genericName;
            } else {
                title = drugsDetail.trademarkFormat;
            }
        } else title = drugsDetail.genericName;
        return title;
    }

    /**
     * Bound to the main looper, so the toast and the start of ShareTask run on the UI thread
     * whatever thread the share listener calls from; message 1 carries the platform name in obj.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //成功
                ToastUtils.showToast(DrugsDetailMoreActivity.this, "分享成功");
                platformName = (String) msg.obj;
                // A report still running for an earlier share is cancelled so only the latest
                // platform is reported.
                if (shareTask != null) shareTask.cancel(true);
                shareTask = new ShareTask(context, sourceId, shareModule,
                        shareCode, drugsDetail.id, shareType, platformName, null);
                shareTask.execute(true);
            }

        }
    };

    /**
     * Turns share callbacks into handler messages: 1 with the platform name on success, 3 with the
     * error text on error, and 2 on cancel.
     */
    protected PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started by toggleCollect; after a successful login the user
        // id is reread so later share links carry it.
        if (resultCode==RESULT_OK) {
            // 登录返回
            if (requestCode == 1) {
                userId = PrefsStore.userConfig.getString("user_id", "0");
            }
        }

    }

    /** Opens the instructions of one drug; source travels as the tracking source. */
    public static Intent newIntent(Context context, String detailId, boolean fromSearch, String source) {
        // The detail object itself is not put in the extras, so onCreate fetches it by detailId.
        Intent intent = new Intent(context, DrugsDetailMoreActivity.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drugs_detail_more);

        trackHelper = new StatTracker();

        // Set before initViews because the bridge created there and every task read this field.
        context = this;
        userId = PrefsStore.userConfig.getString("user_id", "0");
        userToken = PrefsStore.userConfig.getString("user_token", "");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            detailId = extras.getString("detailId");
            source = extras.getString("source");
            // "data" may carry a ready DrugsDetail; when it is present no request is made.
            drugsDetail = (DrugsDetail) extras.getSerializable("data");
        }

        // Must run before the task starts, because DrugDetailTask.onPreExecute shows progressView
        // and maskView, which initViews looks up.
        initViews();
        //加载药品详情
        if (drugsDetail == null && !TextUtils.isEmpty(detailId)) {
            // A request is made only when no detail came in the extras and detailId is non-empty;
            // in every other case finish() is called, and onCreate still runs to its end.
            detailTask = new DrugDetailTask(detailId);
            detailTask.execute();
        } else finish();

        try {
            // A failure to open the DAO is printed and ignored, leaving userDao null.
            userDao = DataBaseContext.getUserDaoInstance(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A detail from the extras is rendered at once; a fetched one is rendered by
        // DrugDetailTask when it completes.
        if (drugsDetail != null) {
            /* 加载药品详情 */
            loadDrugDetailHtml();
        }

        // Listeners are bound last because they reference views found in initViews.
        bindClickListeners();
    }

    private void initViews() {
        // This branch runs on API 30 (R) and above, matching the @RequiresApi on
        // setStatusBarColorCompat. setDecorFitsSystemWindows exists only from API 30.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // 设置状态栏透明
            setStatusBarColorCompat(android.R.color.transparent);
        } else {
            // Below API 30 the same light status bar and layout fullscreen flags are set, without
            // changing the status bar colour.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setupHeaderBack();
        setHeaderTitle("用药详情");

        header = findViewById(R.id.header);
        searchIcon = findViewById(R.id.app_header_right);

        // 加载等待
        progressView = findViewById(R.id.progress);
        maskLayout = findViewById(R.id.layout_mask);

        webView = findViewById(R.id.wv_drug_content);

        // Saved passwords and file access are off; the template reaches the WebView as a string
        // through loadDataWithBaseURL, not through a file URL.
        webView.getSettings().setSavePassword(false);
        //禁止js抓取本地文件
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);

        // JavaScript is needed for init() and the other page functions called below, and for the
        // bridge that the page reaches as drugslistener.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // js回调java接口
        webView.addJavascriptInterface(new DrugJsBridge(context), "drugslistener");

        // Runs after each loadDataWithBaseURL. Page scripts are called in a fixed order: init,
        // setNoneNotice, the conditional hiders, and then the mask is removed; each script URL is
        // passed to the hook helper and then loaded on the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                JSHookAop.loadUrl(webView, "javascript:init()");
                webView.loadUrl("javascript:init()");
                JSHookAop.loadUrl(webView, "javascript:setNoneNotice()");
                webView.loadUrl("javascript:setNoneNotice()");
                // 超说明书用药is none 就隐藏
                if (drugsDetail.listOffLabelMedication == null ||
                        drugsDetail.listOffLabelMedication.size() == 0) {
                    // setSuperInstruction is called only when the off-label list is null or empty,
                    // which is also the case where loadDrugDetailHtml writes no off-label blocks.
                    JSHookAop.loadUrl(webView, "javascript:setSuperInstruction()");
                    webView.loadUrl("javascript:setSuperInstruction()");
                }
                // The type must equal "中成药" exactly for setDrugWarningList to be called.
                if (!TextUtils.isEmpty(drugsDetail.type) && drugsDetail.type.equals("中成药")) {
                    JSHookAop.loadUrl(webView, "javascript:setDrugWarningList()");
                    webView.loadUrl("javascript:setDrugWarningList()");
                }
                // 是否隐藏药物分类信息
                if (valueHolders == null || valueHolders.size() <= 1 || drugsDetail.listCate.size() == 0) {
                    // 药物分类隐藏
                    JSHookAop.loadUrl(webView, "javascript:setDrugCateList()");
                    // Called when valueHolders is null or has at most one entry, the same case in
                    // which loadDrugDetailHtml writes no section content, or when there are no
                    // category paths.
                    webView.loadUrl("javascript:setDrugCateList()");
                }

                // The white cover is removed only here, so it stays until the page has finished
                // loading.
                maskView.setVisibility(View.GONE);
            }
        });

        menuView = findViewById(R.id.menu);
        searchView = findViewById(R.id.search);
        shareView = findViewById(R.id.share);
        collectView = findViewById(R.id.collect);
        fontSizeView = findViewById(R.id.fontSize);

        //初始化输入框
        searchLayout = findViewById(R.id.rlSearch);
        preButton = findViewById(R.id.icPre);//上一个
        nextButton = findViewById(R.id.icNext);//.下一个
        textSearch = findViewById(R.id.textSearch);//查找
        searchEdit = findViewById(R.id.etSearchContent);

        fontLayout = findViewById(R.id.font_ll_layout);
        fontSizeBar = findViewById(R.id.sbar_font_size);

        //加载数据遮罩
        maskView = findViewById(R.id.view_white);

        //字号大小设置滑块
        initFontSizeBar();
    }

    /* 初始化标题菜单 */
    private void initTitlesPopup() {

        // Without sections there is no menu: titlesPopup stays null and showTitlesPopup returns
        // early.
        if (valueHolders == null || valueHolders.size()==0){
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.drugs_detail_titles_pop_win, null);

        titlesListView = layout.findViewById(R.id.side_win_list_view);
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.drugs_detail_titles_pop_win_header, titlesListView, false);
        // The header view takes list position 0, so "药品名称" sits at position 1 and value holder i
        // at position i + 2.
        titlesListView.addHeaderView(headerView);

        // Rows follow valueHolders in order and include every key, "药物分类" too, even though
        // loadDrugDetailHtml writes no section for it.
        List<String> titles = new ArrayList<String>();
        titles.add("药品名称");
        for (DrugDetailValueHolder item:valueHolders ) {
            titles.add(item.key);
        }
        SideTitleAdapter adapter = new SideTitleAdapter(this, titles);

        titlesListView.setAdapter(adapter);
        titlesPopup = new PopupWindow(layout);
        // Undoes what showTitlesPopup did: window alpha back to 1, the dim flag cleared, and the
        // mask layout hidden.
        titlesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                maskLayout.setVisibility(View.GONE);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        // Both sizes start as wrap content; the width is replaced by the measured width below and
        // the height by showTitlesPopup.
        titlesPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        titlesPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        titlesPopup.setContentView(layout);
        // A background drawable is needed for a touch outside to dismiss the popup on older
        // platform versions. Color.TRANSPARENT makes it fully transparent.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        titlesPopup.setBackgroundDrawable(dw);
        // Focus lets the popup receive key events such as back while it is shown.
        titlesPopup.setFocusable(true);
        titlesPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With clipping off the popup may extend past the screen edges.
        titlesPopup.setClippingEnabled(false);
        titlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titlesPopup.dismiss();
                //跳转到相应锚点
                String url = "javascript:scroll2Item(" + (position-2) + ")";
                JSHookAop.loadUrl(webView, url);
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Measuring with unspecified specs gives the content's natural width. Example: a 1080 px
        // wide screen and a 400 px popup give popupOffsetX 680 and a popup width of 400.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = layout.getMeasuredWidth();
        popupOffsetX = context.getResources().getDisplayMetrics().widthPixels
                - measuredWidth;
        titlesPopup.setWidth(layout.getMeasuredWidth());
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_SEARCH, "用药详情-搜索点击");
                // Opens the drug search home with an empty bundle; no keyword is passed.
                Intent intent = new Intent(context, DrugsSearchHomeActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        menuView.setOnClickListener(v -> {
            StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_MENU, "用药详情-目录点击");
            // The same button opens the popup when it is absent or hidden and closes it when
            // shown.
            if (titlesPopup == null || !titlesPopup.isShowing()) {
                showTitlesPopup();
            } else {
                titlesPopup.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 分享点击
        shareView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_SHARE, "用药详情-分享点击");
                // Sharing needs the detail, its generic name and a non-empty detail id; the shared
                // title is the generic name followed by "-说明书".
                if (drugsDetail != null && drugsDetail.genericName != null &&
                        !TextUtils.isEmpty(drugsDetail.detailId)) {
                    String shareUrl = "https://drugs.provider.example/mobile/drug_info" +
                            ".do?detailId=" + drugsDetail.detailId;
                    String shareTitle = drugsDetail.genericName + "-说明书";
                    showShareDialog(shareUrl, shareTitle, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        searchView.setOnClickListener(v -> {
            StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_FIND, "用药详情-查找点击");
            // The find panel and the font panel are exclusive; opening either one closes the
            // other.
            toggleSearchPanel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //给键盘添加搜索事件监听
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard search action searches even for empty text, unlike the button below;
            // returning true consumes the action so the keyboard does not handle it again.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchEdit.getText().toString();
                // findAllAsync highlights every match in the page; the next and previous buttons
                // then step through them.
                webView.findAllAsync(keyword);
                ensureInputMethodManager();
                WebViewUtils.hideKeyboard(inputMethodManager, searchEdit);
                return true;
            }
            return false;
        });

        //搜索
        textSearch.setOnClickListener(v -> {
            String keyword = searchEdit.getText().toString();
            // An empty keyword shows a centred hint and still records the click.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToastCentered("请输入关键词");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            webView.findAllAsync(keyword);
            ensureInputMethodManager();
            WebViewUtils.hideKeyboard(inputMethodManager, searchEdit);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 查找下一个
        nextButton.setOnClickListener(v -> {
            // findNext(true) moves to the next match and findNext(false) to the previous one.
            webView.findNext(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //查找前一个
        preButton.setOnClickListener(v -> {
            webView.findNext(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //字号点击
        fontSizeView.setOnClickListener(v -> {
            StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_FONT_SIZE, "用药详情-字号点击");
            toggleFontSizePanel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 收藏
        collectView.setOnClickListener(v -> {
            StatService.onEvent(DrugsDetailMoreActivity.this, AnalyticsEvents.DRUG_DETAIL_COLLECT, "用药详情-收藏点击");
            toggleCollect();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private void ensureInputMethodManager() {
        // The input method service is looked up only once and reused for later searches.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
    }


    /**
     * 字体大小设置滑块
     */
    private void initFontSizeBar() {
        // The stored size name defaults to "小"; parseTextSizeLevel turns it into a level, and the
        // bar position is level minus 1. Example: level 3 puts the bar at position 2.
        String font_size = PrefsStore.userSetting.getString("user_content_text_size", "小");
        int textSize = TextSizeUtils.parseTextSizeLevel(font_size);

        // A maximum of 4 gives five positions, 0 to 4, for levels 1 to 5.
        fontSizeBar.setMax(4);
        fontSizeBar.setProgress(textSize - 1);
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: position 2 becomes level 3, which textSizeLevelToName turns back into
                // the stored size name.
                int progress = seekBar.getProgress();
                progress += 1;
                String font_size = TextSizeUtils.textSizeLevelToName(progress);
                ensurePrefsEditor().putString("user_content_text_size", font_size);
                // commit writes synchronously, so the new value is in the prefs before
                // setTextSize() runs in the page; the bridge's getTextSize reads the same key.
                ensurePrefsEditor().commit();
                String headToJs = "javascript:setTextSize()";
                JSHookAop.loadUrl(webView, headToJs);
                webView.loadUrl(headToJs);
                // The panel closes after each change.
                hideFontSizePanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            // Only the end of a drag applies a size; positions passed during the drag do nothing.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    private SharedPreferences.Editor ensurePrefsEditor() {
        // The editor is created on first use and kept for later changes.
        if (editor == null) {
            editor = PrefsStore.userSetting.edit();
        }
        return editor;
    }

    /**
     * 显示菜单
     */
    private void showTitlesPopup() {
        // The popup is built on the first press if it was not built when the detail was rendered.
        if (null == titlesPopup) {
            initTitlesPopup();
        }
        // 详情未加载完成时没有目录
        if (titlesPopup == null) {
            return;
        }
        // The height is the screen height minus the status bar. Example: 2340 px and 80 px give
        // 2260 px; when the status bar height is not smaller, the height set earlier is kept.
        int winHeight = context.getResources().getDisplayMetrics().heightPixels;
        //减去staBar高度的距离
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        if (winHeight > statusHeight) {
            titlesPopup.setHeight(winHeight - statusHeight);
        }
        // The popup drops down right below the header with no offset.
        titlesPopup.showAsDropDown(header, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the rest of the window while the popup is open; the dismiss listener set in
        // initTitlesPopup restores it.
        params.alpha = 0.6f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * 切换查找面板
     */
    private void toggleSearchPanel() {
        // The font panel is always hidden afterwards, so at most one panel is open.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            setTextViewDrawable(R.mipmap.ic_ebook_search_s, searchView);
            searchView.setTextColor(getColorCompat(R.color.tagBookColor));
        }
        hideFontSizePanel();
    }

    /**
     * 切换字体大小面板
     */
    private void toggleFontSizePanel() {
        // The search panel is always hidden afterwards, which also clears the find highlights.
        if (fontLayout.getVisibility() == View.VISIBLE) {
            hideFontSizePanel();
        } else {
            fontLayout.setVisibility(View.VISIBLE);
            setTextViewDrawable(R.mipmap.ic_ebook_font_size_s, fontSizeView);
            fontSizeView.setTextColor(getColorCompat(R.color.tagBookColor));
        }
        hideSearchPanel();
    }

    /**
     * 更新收藏状态
     */
    private void updateCollectView() {
        // Status 0 shows the unselected icon and "收藏"; any other value shows the selected icon and
        // "已收藏".
        if (collectStatus == 0) {
            setTextViewDrawable(R.mipmap.ic_ebook_collect_n, collectView);
            collectView.setText("收藏");
            collectView.setTextColor(getColorCompat(R.color.bookTextColorPrimary));
        } else {
            setTextViewDrawable(R.mipmap.ic_ebook_collect_s, collectView);
            collectView.setText("已收藏");
            collectView.setTextColor(getColorCompat(R.color.tagBookColor));
        }
    }

    /**
     * ContextCompat resolves the colour with the activity's theme on every API level.
     */
    private int getColorCompat(@ColorRes int id) {
        return ContextCompat.getColor(this, id);
    }

    /**
     * Also restores the unselected icon and text colour of the font button.
     */
    private void hideFontSizePanel() {
        fontLayout.setVisibility(View.GONE);
        setTextViewDrawable(R.mipmap.ic_ebook_font_size, fontSizeView);
        fontSizeView.setTextColor(getColorCompat(R.color.bookTextColorPrimary));
    }

    /**
     * setCompoundDrawables uses the bounds as they are, so bounds are set to the icon's intrinsic
     * size first; the icon is placed above the text.
     */
    private void setTextViewDrawable(@DrawableRes int res, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(this, res);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Besides hiding the panel and resetting its button, the find highlights in the page are
     * cleared.
     */
    private void hideSearchPanel() {
        searchLayout.setVisibility(View.GONE);
        setTextViewDrawable(R.mipmap.ic_ebook_search, searchView);
        searchView.setTextColor(getColorCompat(R.color.bookTextColorPrimary));
        webView.clearMatches();
    }

    /**
     * 加载药品详情页面
     */
    private void loadDrugDetailHtml() {
        // Reads the asset template line by line; each line either has one known placeholder
        // replaced, is dropped because its data is missing, or is copied unchanged. readLine
        // strips line ends and lines are appended with no separator, so the template cannot depend
        // on line breaks.
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(getResources().getAssets().open("drugs/drug_detail_more2.html"));
            br = new BufferedReader(isr);
            StringBuffer sb_drug = new StringBuffer();
            String line = null;
            // Each branch below assigns value before it is appended, so nothing from the previous
            // line carries over.
            String value = "";

            while ((line = br.readLine()) != null) {
                // Apart from ${corporationName}, which matches anywhere, a placeholder is found
                // only when indexOf is above 0, so a line that starts with the placeholder is
                // copied unchanged.
                if (line.indexOf("${drugTitle}") > 0) {
                    // Title fallback order: trademark "A" with generic "B" gives "A-B"; no
                    // trademark but a dexedrine name "C" gives "C"; with no name at all the whole
                    // line is dropped.
                    if (!TextUtils.isEmpty(drugsDetail.trademarkFormat) &&
                            !TextUtils.isEmpty(drugsDetail.genericName)) {
                        value = line.replace("${drugTitle}", htmlText(drugsDetail.trademarkFormat + "-" + drugsDetail.genericName));
                    } else if (!TextUtils.isEmpty(drugsDetail.trademarkFormat)) {
                        value = line.replace("${drugTitle}", htmlText(drugsDetail.trademarkFormat));
                    } else if (!TextUtils.isEmpty(drugsDetail.dexedrineName)){
                        value = line.replace("${drugTitle}", htmlText(drugsDetail.dexedrineName));
                    } else if (!TextUtils.isEmpty(drugsDetail.genericName)) {
                        value = line.replace("${drugTitle}", htmlText(drugsDetail.genericName));
                    } else value = "";

                    // The tracked title is the whole substituted template line, trimmed, and an
                    // event is sent only when source is non-empty.
                    if (!TextUtils.isEmpty(trackModule) && !TextUtils.isEmpty(source)) {
                        trackHelper.track(trackModule, "view", value.trim(), detailId,
                                source, "", drugsDetail.corporationName, 0);
                    }
                } else if(line.indexOf("${corporationName}")>=0) {
                    // The company line is dropped when the company name is empty.
                    if (!TextUtils.isEmpty(drugsDetail.corporationName)){
                        value = line.replace("${corporationName}", htmlText(drugsDetail.corporationName));
                    }else value = "";
                } else if (line.indexOf("${drugType}") > 0) {
                    // One label span is appended per matching flag, in fixed order. Example:
                    // topicTag 1, otcTag 2 and insuranceTag 3 give 外用, OTC乙 and 医保乙; otcTag 0 adds
                    // OTC处方药. The spans are constant markup, so they are not encoded.
                    StringBuffer stringBuffer = new StringBuffer();
                    //外用  高警示  感染
                    if (drugsDetail.topicTag == 1) {
                        stringBuffer.append("<span class=\"label\">外用</span>");
                    }
                    if (drugsDetail.highRiskTag == 1) {
                        stringBuffer.append("<span class=\"label\">高警示</span>");
                    }
                    if (drugsDetail.infectionDrugTag == 1) {
                        stringBuffer.append("<span class=\"label\">感染</span>");
                    }
                    //非限制
                    if (drugsDetail.antibiosisGrade == 1) {
                        stringBuffer.append("<span class=\"label\">抗菌非限制</span>");
                    }
                    //限制
                    if (drugsDetail.antibiosisGrade == 2) {
                        stringBuffer.append("<span class=\"label\">抗菌限制</span>");
                    }
                    //特殊
                    if (drugsDetail.antibiosisGrade == 3) {
                        stringBuffer.append("<span class=\"label\">抗菌特殊</span>");
                    }
                    if (drugsDetail.monitorDrugTag == 1) {
                        stringBuffer.append("<span class=\"label\">监控</span>");
                    }
                    if (drugsDetail.essentialDrugsTag == 1) {
                        stringBuffer.append("<span class=\"label\">基药</span>");
                    }
                    //处方
                    if (drugsDetail.otcTag == 0) {
                        stringBuffer.append("<span class=\"label\">OTC处方药</span>");
                    }
                    //甲
                    if (drugsDetail.otcTag == 1) {
                        stringBuffer.append("<span class=\"label\">OTC甲</span>");
                    }
                    //乙
                    if (drugsDetail.otcTag == 2) {
                        stringBuffer.append("<span class=\"label\">OTC乙</span>");
                    }
                    //甲双跨
                    if (drugsDetail.otcTag == 3) {
                        stringBuffer.append("<span class=\"label\">OTC甲双跨</span>");
                    }
                    //乙双跨
                    if (drugsDetail.otcTag == 4) {
                        stringBuffer.append("<span class=\"label\">OTC乙双跨</span>");
                    }
                    if (drugsDetail.poisonousTag == 1) {
                        stringBuffer.append("<span class=\"label\">医疗用毒性</span>");
                    }
                    if (drugsDetail.radioTag == 1) {
                        stringBuffer.append("<span class=\"label\">放射性</span>");
                    }
                    if (drugsDetail.narcoticTag == 1) {
                        stringBuffer.append("<span class=\"label\">麻醉</span>");
                    }
                    if (drugsDetail.bannedSubstancesTag == 1) {
                        stringBuffer.append("<span class=\"label\">兴奋剂</span>");
                    }
                    if (drugsDetail.psychotropicTag == 1) {
                        stringBuffer.append("<span class=\"label\">精神</span>");
                    }
                    if (drugsDetail.yiZhiXingPingJiaTag == 1) {
                        stringBuffer.append("<span class=\"label\">一致性评价</span>");
                    }
                    if (drugsDetail.yuanYanYaoTag == 1) {
                        stringBuffer.append("<span class=\"label\">原研</span>");
                    }
                    //医保
                    if (drugsDetail.insuranceTag == 1) {
                        stringBuffer.append("<span class=\"label\">医保甲</span>");
                    }
                    //医保甲双跨
                    if (drugsDetail.insuranceTag == 2) {
                        stringBuffer.append("<span class=\"label\">医保甲双跨</span>");
                    }
                    if (drugsDetail.insuranceTag == 3) {
                        stringBuffer.append("<span class=\"label\">医保乙</span>");
                    }
                    //医保乙双跨
                    if (drugsDetail.insuranceTag == 4) {
                        stringBuffer.append("<span class=\"label\">医保乙双跨</span>");
                    }

                    // With no matching flag the whole line is dropped.
                    if (!TextUtils.isEmpty(stringBuffer)) {
                        value = line.replace("${drugType}", stringBuffer);
                    } else value = "";
                } else if (line.indexOf("${averagePrice}") > 0) {
                    if (!TextUtils.isEmpty(drugsDetail.averagePrice)) {
                        // The price is prefixed with "均价：" and HTML-encoded.
                        value = line.replace("${averagePrice}", "均价：" + htmlText(drugsDetail.averagePrice));
                    } else value = "";
                } else if (line.indexOf("${cate}") > 0) {
                    // Each inner list is one category path joined with " > ", and paths are
                    // separated by " </br> ". Example: [[A, B], [C]] gives A > B </br> C. Each
                    // link calls cateClick with the tree code, the name and false; arguments go
                    // through jsStringInAttribute and the link text through htmlText.
                    if (drugsDetail.listCate != null && drugsDetail.listCate.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();

                        for (int i = 0; i < drugsDetail.listCate.size(); i++) {
                            ArrayList<DrugsCategoryTree> item = drugsDetail.listCate.get(i);
                            for (int j = 0; j < item.size(); j++) {
                                DrugsCategoryTree t = item.get(j);
                                stringBuffer.append("<a class=\"blue\" onclick='cateClick(\""
                                        + jsStringInAttribute(t.treeCode) + "\",\"" + jsStringInAttribute(t.categoryName)
                                        + "\",false);'" + ">" + htmlText(t.categoryName) + "</a>");
                                if (j < item.size() - 1) {
                                    stringBuffer.append(" > ");
                                }
                            }
                            if (i < drugsDetail.listCate.size() - 1) {
                                stringBuffer.append(" </br> ");
                            }
                        }

                        value = line.replace("${cate}", stringBuffer);
                    } else value = "";
                } else if (line.indexOf("${content}") > 0) {
                    // valueHolders is rebuilt on every render, so the contents popup and
                    // onPageFinished see this render's sections.
                    valueHolders = HtmlUtil.buildValueHolders(drugsDetail);

                    // With one holder or none, no section content is written and the line is
                    // dropped.
                    if (valueHolders != null && valueHolders.size() > 1) {
                        for (int i = 0; i < valueHolders.size(); i++) {
                            DrugDetailValueHolder item = valueHolders.get(i);
                            // The "药物分类" holder is skipped, but i still advances, so anchors keep
                            // holder positions: if it is holder 0, the first anchor written is
                            // a_1, which still matches the contents row of holder 1.
                            if (item.key.equals("药物分类")) continue;
                            // Bold, underline and italic tags are removed and double line breaks
                            // collapse to one; the value is otherwise inserted as HTML, while the
                            // key is encoded.
                            String valueItems = item.value.replaceAll("<b>", "")
                                    .replaceAll("<u>", "")
                                    .replaceAll("</b>", "")
                                    .replaceAll("</u>", "")
                                    .replaceAll("<i>", "")
                                    .replaceAll("</i>", "")
                                    .replaceAll("<br/><br/>", "<br/>")
                                    ;
                            //数据展示
                            String article = "<div class=\"infor_block\">" +
                                    " <div class='tit'>" +
                                    " <div class=\"flex-box\">\n" +
                                    "                        <div class=\"flex-item bold\">【${item_title}】</div>" +
                                    " </div>" +
                                    " </div>" +
                                    " <div class='cont-2'>${item_content}</div>" +
                                    " </div>";

                            article = article.replace("${item_title}", htmlText(item.key))
                                    .replace("${item_content}", valueItems);

                            //添加带编号的锚点
                            sb_drug.append("<a id='a_" + i + "' name='a_" + i + "'></a>");
                            sb_drug.append(article);

                            // With off-label data every section gets its own hidden block
                            // div_super_i showing the first entry's indications; clicking the
                            // block calls openSuperInstruction.
                            if (drugsDetail.listOffLabelMedication != null &&
                                    drugsDetail.listOffLabelMedication.size() > 0) {
                                //添加超说明书模块

                                sb_drug.append("<div class=\"infor_block\" id=\"div_super_" + i + "\" " +
                                        "style=\"display:none\" onclick=\"" +
                                        "openSuperInstruction()\">" +
                                        (" <div class='check_moreBox'>" +
                                        " <div class=\"flex-between\">" +
                                        " <p class=\"flex1 overflow-normal\">${super}</p>" +
                                        " <img class=\"box_right_icon\" src=\"file:///android_asset/drugs/res/images/right_icon.png\" />" +
                                        " </div>" +
                                        " </div>" +
                                        " </div>").replace("${super}", "超说明书用药：" +
                                        htmlText(drugsDetail.listOffLabelMedication.get(0).indications)));
                            }
                        }
                        //获取img地址 进行图片浏览
                        String content = sb_drug.toString();
                        // Image URLs are taken from the section HTML before it is wrapped, for
                        // openImage to page through.
                        imageUrls = HtmlUtil.extractImageUrls(content);
                        //构建html
                        value = HtmlUtil.buildHtml(content);
                    } else value = "";
                } else value = line;
                // Each line is appended without a line break.
                sb.append(value);
            }

            // The page is handed to the hook helper and then loaded as UTF-8 HTML with a null base
            // URL.
            JSHookAop.loadDataWithBaseURL(webView, null, sb.toString(),
                    "text/html", "utf-8", null);

            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

        } catch (Exception e) {
            // A read or parse failure is logged and no page is loaded, but the contents popup is
            // still built below.
            Log.e(logTag, e.toString());
        } finally {
            try {
                // Both reader layers are closed; a failure while closing is only logged.
                if (isr != null)
                    isr.close();
                if (br != null)
                    br.close();
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }
        // The popup is built from this render's holders; with none it stays null.
        initTitlesPopup();
    }

    /**
     * Fetches knowledge-base tags for one tag id and opens the first tag whose type is "知识库". The
     * network check runs on the UI thread in onPreExecute; without network doInBackground returns
     * null and onPostExecute shows a network snackbar.
     */
    class EntryTagTask extends AsyncTask<Object, Integer, String> {

        private int tagId;
        private boolean networkAvailable = false;
        private Exception error;

        EntryTagTask(int tagId) {
            this.tagId = tagId;
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                if (networkAvailable) {
                    // The stored user id is parsed as a long; a non-numeric value throws, which is
                    // caught into error and shown in onPostExecute.
                    long numericUserId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
                    String result = EntryApi.getEntryTags(numericUserId, tagId);
                    return result;
                }
                return null;

            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            if (DeviceUtils.getNetworkType(context) == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIconContext(context, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // An empty response ends silently.
            if (TextUtils.isEmpty(s)) return;
            try {
                JSONObject json = new JSONObject(s);
                // 显示错误信息
                String err_msg = json.optString("err_msg");
                // A server err_msg is shown as a toast and ends processing.
                if(!TextUtils.isEmpty(err_msg)){
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray tagArray = json.optJSONArray("data");
                // A missing or empty data array shows "未找到相关内容".
                if (tagArray == null || tagArray.length()==0){
                    Toast.makeText(context, "未找到相关内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared so tags from an earlier click do not remain.
                entryTags.clear();
                for (int i = 0; i < tagArray.length(); i++) {
                    NewsDetailTag tagModel = new NewsDetailTag(tagArray.getJSONObject(i));
                    entryTags.add(tagModel);
                }

                // 默认跳转知识库第一个tag
                if (entryTags != null && entryTags.size() > 0) {
                    for (NewsDetailTag tag : entryTags) {
                        // Only the first tag of type "知识库" is opened; its original_id is added to
                        // the entry URL as "&id=".
                        if (tag.tag_type.equals("知识库")){
                            Intent intent = new Intent(DrugsDetailMoreActivity.this, QuickWebLoader.class);
                            intent.putExtra("bean", new QuickBean(UrlBuilder.build(
                                    "https://kb.provider.example/html/entry", "&id=" + tag.original_id)));
                            startActivity(intent);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or opening is shown as an info snackbar.
                SnackbarHelper.showInfoWithContext(context, e.getMessage());
            }
        }
    }

    //判断是否收藏
    class CollectionStatusTask extends AsyncTask<Object, Integer, String> {

        /**
         * Reads the favourite flag for one detail id from the data object of the response and
         * shows it with updateCollectView.
         */
        private String detailId;
        private boolean networkAvailable = false;
        private Exception error;

        CollectionStatusTask(String detailId) {
            this.detailId = detailId;
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                if (networkAvailable) {
                    // The request uses the detail id, module "drug", an empty third argument and
                    // page 1.
                    String result = ApiManager.getCommentList(detailId, trackModule, "", 1);
                    return result;
                }
                return null;

            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            if (DeviceUtils.getNetworkType(context) == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(DrugsDetailMoreActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(DrugsDetailMoreActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(s)) return;
            try {
                JSONObject json = new JSONObject(s);

                String err_msg = json.optString("err_msg");
                int err_code = json.optInt("err_code");
                // 服务端处理
                if (!TextUtils.isEmpty(err_msg) && err_code != 0) {
                    throw new Exception(err_msg);
                }
                // 返回JSON对象处理
                JSONObject infoJson = json.optJSONObject("data");

                // A response without data keeps the current status.
                if (infoJson == null) {
                    return;
                }
                // optInt gives 0 when the field is missing, which shows the item as not a
                // favourite.
                collectStatus = infoJson.optInt("collection");

                updateCollectView();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the drug detail for one id; the response is decrypted, parsed into drugsDetail, and
     * the page is rendered from it.
     */
    private class DrugDetailTask extends AsyncTask<Object, Integer, String> {
        private String detailId;
        private Exception error;
        private boolean networkAvailable = false;

        DrugDetailTask(String detailId) {
            this.detailId = detailId;
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                if (networkAvailable)
                    return DrugApi.getDrugDetail(detailId);
                return null;

            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // Without network neither the progress view nor the white mask is shown, and
            // onPostExecute only shows a network snackbar.
            if (DeviceUtils.getNetworkType(context) == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
                progressView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(DrugsDetailMoreActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // Progress is hidden before the result is checked, so it does not stay up on an error;
            // the mask stays until the page finishes loading.
            progressView.setVisibility(View.GONE);
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(DrugsDetailMoreActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) return;
            try {
                // The body is decrypted with AesCbcCipher before JSON parsing; a decrypt or parse
                // failure lands in the catch and shows "网络异常".
                String result_plain = AesCbcCipher.decrypt(result, "THFMcW9FSW5SeDZiZ2ZFdw");
                JSONObject json = new JSONObject(result_plain);
                String err_msg = json.optString("err_msg");
                // A server err_msg is shown as a toast and nothing is rendered.
                if (!TextUtils.isEmpty(err_msg)) {
                    ToastUtils.showToast(DrugsDetailMoreActivity.this, err_msg);
                    return;
                }
                drugsDetail = new DrugsDetail(json.optJSONObject("data"));
                if (drugsDetail == null)
                    return;

                // The initial favourite state comes from the detail; the check run in onResume can
                // replace it.
                collectStatus = drugsDetail.is_collect;

                /* 加载药品详情 */
                loadDrugDetailHtml();

                buildDrugTitle(drugsDetail.detailId, 0, "");

            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(DrugsDetailMoreActivity.this, "网络异常", SnackbarIconEnum.NET);
            }
        }
    }


    /**
     * js回调java
     */
    public class DrugJsBridge {

        /**
         * Methods marked JavascriptInterface are called by page script as drugslistener methods;
         * WebView runs them on one of its own threads, not the main thread.
         */
        Context context;

        public DrugJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openNotice() {
            // Without a notice URL nothing happens.
            if (TextUtils.isEmpty(drugsDetail.noticeUrl)) return;
            // The token is reread so a login made elsewhere counts; without one the login screen
            // is opened and no result is awaited.
            userToken = PrefsStore.userConfig.getString("user_token", "");
            //跳转登录
            if (TextUtils.isEmpty(userToken)) {
                Intent intent = IntentRouter.buildLoginIntent(context, "DrugsDetailMoreActivity", "用药详情", null);
                if (intent != null) startActivity(intent);
                return;
            }
            Intent intent = IntentUtils.createQuickIntent(context, drugsDetail.noticeUrl,"DrugsDetailMoreActivity");
            if (intent != null) startActivity(intent);

            //处理共识
            String pattern = "^^(http|https)://dev.provider.example/native/notice_index_app.do\\?id=(.+?)$";
            // When the notice URL matches the pattern, group 2 captures everything after "id=" to
            // the end of the string.
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(drugsDetail.noticeUrl);
            if (m.find()) {
                String group = m.group(2);
                String noticeId = TextUtils.isEmpty(group) ? m.group(2) : group;
                buildDrugTitle(noticeId, 1, drugsDetail.noticeUrl);
            }

        }

        // 孕期分级事件
        @JavascriptInterface
        public void openGravidityGrading() {
            // Pregnancy grading is type "1"; empty fields become "", and the drug name falls back
            // to the trademark when the generic name is empty.
            Intent intent = new Intent(context, DescriptionGradingActivity.class);
            Bundle b = new Bundle();
            b.putString("drugName", TextUtils.isEmpty(drugsDetail.genericName) ?
                    drugsDetail.trademarkFormat : drugsDetail.genericName);
            b.putString("type", "1");
            b.putString("grading", TextUtils.isEmpty(drugsDetail.gravidityGrading) ?
                    "" : drugsDetail.gravidityGrading);
            b.putString("origin", TextUtils.isEmpty(drugsDetail.pregnancyOrigin) ?
                    "" : drugsDetail.pregnancyOrigin);
            b.putString("description", TextUtils.isEmpty(drugsDetail.pregnancyDescription) ?
                    "" : drugsDetail.pregnancyDescription);
            b.putString("grade", TextUtils.isEmpty(drugsDetail.pregnancyGrade) ?
                    "" : drugsDetail.pregnancyGrade);
            intent.putExtras(b);
            startActivity(intent);
        }

        //哺乳分级事件
        @JavascriptInterface
        public void openNursingGrading() {
            // Nursing grading is type "2" and uses the suckle fields; the same empty-to-"" rules
            // apply.
            Intent intent = new Intent(context, DescriptionGradingActivity.class);
            Bundle b = new Bundle();
            b.putString("drugName", TextUtils.isEmpty(drugsDetail.genericName) ?
                    drugsDetail.trademarkFormat : drugsDetail.genericName);
            b.putString("type", "2");
            b.putString("grading", TextUtils.isEmpty(drugsDetail.nursingGrading) ?
                    "" : drugsDetail.nursingGrading);
            b.putString("origin", TextUtils.isEmpty(drugsDetail.suckleOrigin) ?
                    "" : drugsDetail.suckleOrigin);
            b.putString("description", TextUtils.isEmpty(drugsDetail.suckleDescription) ?
                    "" : drugsDetail.suckleDescription);
            b.putString("grade", TextUtils.isEmpty(drugsDetail.suckleGrade) ?
                    "" : drugsDetail.suckleGrade);
            intent.putExtras(b);
            startActivity(intent);
        }

        //用药指导
        @JavascriptInterface
        public void openDrugGuide() {
            // Without parent names only "暂无数据" is shown.
            if (drugsDetail.listChemParentName == null ||
                    drugsDetail.listChemParentName.size() == 0) {
                ToastUtils.showToast(DrugsDetailMoreActivity.this, "暂无数据");
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            // Names are joined with single spaces into one keyword. Example: ["A", "B", "C"] gives
            // "A B C".
            for (int i = 0; i < drugsDetail.listChemParentName.size(); i++) {
                stringBuffer.append(drugsDetail.listChemParentName.get(i));
                if (i < drugsDetail.listChemParentName.size() - 1) {
                    stringBuffer.append(" ");
                }
            }

            Intent intent = new Intent(context, DrugGuideListActivity.class);
            Bundle b = new Bundle();
            b.putString("keyword", stringBuffer.toString());
            intent.putExtras(b);
            startActivity(intent);
        }

        //超说明书用药
        @JavascriptInterface
        public void openSuperInstruction() {
            if (drugsDetail.listOffLabelMedication == null ||
                    drugsDetail.listOffLabelMedication.size() == 0) {
                // An empty off-label list shows "暂无数据".
                ToastUtils.showToast(DrugsDetailMoreActivity.this, "暂无数据");
                return;
            }
        }

        //药物警戒
        @JavascriptInterface
        public void openDrugWarningList() {
            Intent intent = new Intent(context, DrugsWarningListActivity.class);
            Bundle b = new Bundle();
            // The warning list is keyed by drugsDetail.id, not by detailId.
            b.putString("id", drugsDetail.id);
            intent.putExtras(b);
            startActivity(intent);
        }

        //药物相互作用
        @JavascriptInterface
        public void openDrugReview() {
            // The interaction page opens only when its URL is non-empty.
            if (!TextUtils.isEmpty(drugsDetail.checkEffectUrl)) {
                Intent intent = IntentUtils.createQuickIntent(context, drugsDetail.checkEffectUrl,"DrugDetailMoreActivity");
                if (intent != null) startActivity(intent);
            }
        }

        //药品属性 text_cate事件
        @JavascriptInterface
        public void cateClick(String treeCode, String catName, boolean leftNode) {
            DrugsCategoryTree treeModel = new DrugsCategoryTree();
            // Null or empty arguments from the page become "".
            treeModel.treeCode = TextUtils.isEmpty(treeCode) ? "" : treeCode;
            treeModel.categoryName = TextUtils.isEmpty(catName) ? "" : catName;
            treeModel.leftNode = leftNode;

            Intent intent = new Intent(context, DrugsCatLevelActivity.class);
            Bundle b = new Bundle();
            // "cat" is empty and the tree node travels as "data".
            b.putString("cat", "");
            b.putSerializable("data", treeModel);
            intent.putExtras(b);
            startActivity(intent);
        }

        //judge open image
        @JavascriptInterface
        public void openImage(String url) {
            // URLs containing "file:", such as local asset icons, are ignored; a null URL goes on.
            if (!TextUtils.isEmpty(url) && url.contains("file:")) return;
            int index = 0;
            Intent intent = null;
            Bundle b = new Bundle();
            // With more than one collected image the list viewer opens at the clicked URL's index,
            // or 0 if it is not found. Example: [u0, u1, u2] and url u2 give pageIndex 2;
            // otherwise the single viewer shows the URL.
            if (null != imageUrls && imageUrls.size() > 1) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (imageUrls.get(i).equals(url)) {
                        index = i;
                        break;
                    }
                }
                b.putStringArrayList("urls", imageUrls);
                b.putInt("pageIndex", index);
                intent = new Intent(context, ViewImageListActivity.class);
            }
            else {
                b.putString("url", url);
                intent = new Intent(context, ViewImageActivity.class);
            }

            intent.putExtras(b);
            // Started through the context given to the bridge, which is this activity.
            context.startActivity(intent);
        }

        //知识库标签事件
        @JavascriptInterface
        public void entryTagClick(String tagId) {
            // An empty id is ignored; Integer.parseInt throws NumberFormatException for a
            // non-numeric id. A task still running for an earlier click is cancelled first.
            if (tagId==null || TextUtils.isEmpty(tagId)) return;
            if (entryTask!=null) entryTask.cancel(true);
            entryTask = new EntryTagTask(Integer.parseInt(tagId));
            entryTask.execute();

        }

        @JavascriptInterface
        public int getTextSize() {
            // Uses the same key and default as initFontSizeBar, so the page and the bar agree on
            // the level.
            String font_size = PrefsStore.userSetting.getString("user_content_text_size", "小");
            int textSize = TextSizeUtils.parseTextSizeLevel(font_size);
            return textSize;
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void toggleCollect() {
        // The token is reread; without one the login starts for result with request code 1, which
        // onActivityResult handles.
        userToken = PrefsStore.userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            String loginSource = "用药参考-详情收藏";
            // 跳转登录
            Intent intent = IntentRouter.buildLoginIntent(context, "DrugsDetailMoreActivity", loginSource, null);
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
            return;
        }
        // The status flips only on success; a failed request leaves it and the view unchanged.
        JsonCallback collectCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (collectStatus == 0) {
                    collectStatus = 1;
                } else {
                    collectStatus = 0;
                }
                updateCollectView();
            }
        };
        // 取消收藏
        if (collectStatus > 0) {
            // A request still running is cancelled before a new one starts.
            if (collectTask != null) collectTask.cancel(true);
            Collect collect = new Collect();
            collect.main_type = 12;
            collect.sub_type = 1;
            //drugs_id
            collect.drugs_id = drugsDetail.detailId;
            //title 标题
            String title = "";
            // Title here is trademark-generic, the trademark alone, or the generic name; the
            // description repeats the title.
            if (!TextUtils.isEmpty(drugsDetail.trademarkFormat)) {
                if (!TextUtils.isEmpty(drugsDetail.genericName)) {
                    title = drugsDetail.trademarkFormat + "-" + drugsDetail.genericName;
                } else {
                    title = drugsDetail.trademarkFormat;
                }
            } else title = drugsDetail.genericName;
            collect.title = title;
            //company 公司
            collect.company = TextUtils.isEmpty(drugsDetail.corporationName) ? "" :
                    drugsDetail.corporationName;
            //description 描述
            collect.description = title;
            // The removal and add requests differ in the fifth argument, 0 here and 1 below; the
            // other arguments are built the same way.
            collectTask = new CollectTask(context, null, collect, "drug",
                    0, "", 0, drugsDetail.corporationName, collectCallback);
            collectTask.execute();
        } else {
            //构造收藏内容
            Collect collect = new Collect();
            collect.main_type = 12;
            collect.sub_type = 1;
            //drugs_id
            collect.drugs_id = drugsDetail.detailId;
            //title 标题
            String title = "";
            // Title order for adding: trademark-generic, trademark, dexedrine name, generic name,
            // or empty.
            if (!TextUtils.isEmpty(drugsDetail.trademarkFormat) &&
                    !TextUtils.isEmpty(drugsDetail.genericName)) {
                title = drugsDetail.trademarkFormat + "-" + drugsDetail.genericName;
            } else if (!TextUtils.isEmpty(drugsDetail.trademarkFormat)) {
                title = drugsDetail.trademarkFormat;
            } else if (!TextUtils.isEmpty(drugsDetail.dexedrineName)){
                title = drugsDetail.dexedrineName;
            } else if (!TextUtils.isEmpty(drugsDetail.genericName)) {
                title = drugsDetail.genericName;
            } else title = "";
            collect.title = title;
            //company 公司
            collect.company = TextUtils.isEmpty(drugsDetail.corporationName) ? "" :
                    drugsDetail.corporationName;
            //description 描述
            collect.description = title;

            if (collectTask != null) collectTask.cancel(true);
            collectTask = new CollectTask(context, null, collect, "drug",
                    1, "", 0, drugsDetail.corporationName, collectCallback);
            collectTask.execute();
        }
    }

    protected void showShareDialog(String url, String title, String imageUrl) {
        // An empty URL shows no dialog.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The separator depends on an existing query. Example: a URL ending ".do?detailId=9"
        // contains "?", so "&share_from=" plus the app name is appended, then "&userid=" plus the
        // id.
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += "share_from=" + AppConfig.appName;
        // userId defaults to "0", so userid is appended even without a login.
        if (!TextUtils.isEmpty(userId)) {
            url += ("&userid=" + userId);
        }
        // The final link comes from ShareUtil.getShareUrl with module "drug", shareCode, 0 and
        // shareType.
        String shareShortUrl = ShareUtil.getShareUrl(shareModule, shareCode, 0, shareType, url);


        shareBean = new ShareBean();
        shareBean.title = title;
        shareBean.description = title;
        shareBean.url = shareShortUrl;
        // Without an image URL the app icon URL from resources is shared.
        if (TextUtils.isEmpty(imageUrl)) {
            shareBean.imageUrl = getString(R.string.app_icon_url);
        } else {
            shareBean.imageUrl = imageUrl;
        }
        shareBean.site = getString(R.string.app_name);
        shareBean.siteUrl = getString(R.string.site_url);

        // A new dialog is made on each call, and its listeners use this call's shareBean and
        // title.
        shareDialog = new ShareDialogWithMode(context, shareStyle);
        shareDialog.setCancelClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int lastStart = shareBean.url.indexOf("&bf=");

                if (lastStart > 0) {
                    String lastEndSymbol = "&";
                    String bfSegment;
                    if (shareBean.url.substring(lastStart + 4)
                            .indexOf(lastEndSymbol) < 0) {
                        bfSegment = shareBean.url.substring(lastStart);
                    } else {
                        int lastEnd = lastStart + 4
                                + shareBean.url.substring(lastStart + 4)
                                .indexOf(lastEndSymbol);
                        bfSegment = shareBean.url.substring(lastStart, lastEnd);
                    }


                }
                //微信小程序
                if (position == 0) {
                    // Position 0 replaces the share link with the mini-program page and path.
                    // Example: detailId 9 and source "home" give a path ending
                    // "-id.9-source.home"; the result goes to platformListener.
                    shareBean.title = title;
                    shareBean.url = "https://m.provider.example/cms/";
                    shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.img_yzy_share));
                    shareBean.WxUserName = "YOUR_WX_MINI_PROGRAM_ID";
                    shareBean.WxPath = WxPathConstants.DRUG_DETAIL_PATH + "-id." + detailId + "-source." + source;

                    ShareUtil.shareWechatMiNi(shareBean, platformListener);
                }

                // The dialog closes after any item.
                shareDialog.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });
    }

    /**
     * Needs API 30 for setDecorFitsSystemWindows; initViews calls it only above Q. resId is a
     * colour resource, and transparent is passed there.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    protected void setStatusBarColorCompat(int resId) {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setDecorFitsSystemWindows(true);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(resId));
    }

    /**
     * Calls WebView.onPause or onResume by name through reflection; any exception is ignored and
     * the WebView keeps its state.
     */
    private void setWebViewPaused(boolean paused) {
        try {
            Class.forName("android.webkit.WebView").getMethod(
                    paused ? "onPause" : "onResume").invoke(webView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is paused together with the activity.
        setWebViewPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setWebViewPaused(false);

        // The text size is reapplied on every resume, so a size changed elsewhere shows here.
        String headToJs = "javascript:setTextSize()";
        JSHookAop.loadUrl(webView, headToJs);
        webView.loadUrl(headToJs);


        // The favourite status is refreshed only with a token, using the detail id from the
        // intent; a check still running is cancelled first.
        if (!TextUtils.isEmpty(userToken)) {
            if (collectionTask != null) collectionTask.cancel(true);
            this.collectionTask = new CollectionStatusTask(detailId);
            collectionTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so its window is not left attached after the activity goes.
        if (titlesPopup != null) titlesPopup.dismiss();

        // cancel(true) makes AsyncTask skip onPostExecute, so finished requests do not touch views
        // of a destroyed activity.
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (collectionTask != null) {
            collectionTask.cancel(true);
            collectionTask = null;
        }
        if (shareDetailTask != null) {
            shareDetailTask.cancel(true);
            shareDetailTask = null;
        }
    }

}
