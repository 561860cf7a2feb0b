/*
 * Shows one article in a WebView and runs the comment, like, collect, share and font-size actions
 * around it. onCreate reads the extras, wires the views and starts NewsDetailTask, NewsAdTask and
 * the share-activity query. When the detail arrives, loadContentHtml fills an asset template and
 * NewsDetailTask starts CommentListTask; onPageFinished then pushes the subjects, keywords, ad and
 * related list into the page through javascript: calls. The page calls back through JsBridge under
 * the name jsbridge, and the AsyncTask inner classes write their results into shared fields such
 * as news, comments, commentCount and commentPage, which both the native views and the page
 * display. Actions that need a login open the login screen with request code 1, and
 * onActivityResult refreshes the user state when it returns.
 */
package cn.dorvebex.news.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.NewsRelationAdapter;
import app.api.CmsApi;
import app.auth.SessionErrorHandler;
import callback.JsonCallback;
import collect.CollectTask;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.comment.dialog.CommentActionDialog;
import app.comment.dialog.CommentInputDialog;
import app.comment.dialog.ReportDialog;
import parser.NewsJsonParser;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;
import router.IntentRouter;
import app.share.ShareDialogWithMode;
import app.task.AddBrowseHistoryTask;
import app.task.DeleteCommentTask;
import app.task.LikeCommentTask;
import app.task.LoadUserDataTask;
import app.task.ReportCommentTask;
import app.task.ShareMailTask;
import app.task.SubmitRecordTask;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;
import app.util.WebViewUtils;
import wechat.WxPathConstants;

import cn.dorvebex.android.account.activity.UserInfoActivity;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.UrlParamUtil;
import cn.dorvebex.android.common.util.TextSizeUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.Vivo5FixedWebView;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.drug.widget.CustomMoreFooter;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.activity.ViewImageActivity;
import cn.dorvebex.medkb.activity.ViewImageListActivity;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.presenter.BuriedPointPresenter;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.news.adapter.CommentListRecyclerAdapter;
import cn.dorvebex.news.model.Comment;
import cn.dorvebex.news.model.News;
import cn.dorvebex.news.model.NewsAd;
import cn.dorvebex.news.model.NewsExt;
import cn.dorvebex.news.model.NewsRelation;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.chenenyu.router.annotation.Route;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path news_detail or by explicit intents from JsBridge. The fields
 * below are shared by the click handlers, the JsBridge methods and the AsyncTask inner classes,
 * which read and write them directly rather than through copies.
 */
@Route("news_detail")
public class NewsDetailActivity extends BaseActivity {

    private static final String TAG = "cn.dorvebex.news.activity.NewsDetailActivity";

    /**
     * Easing used by the scroll listener when it shows or hides the header title.
     */
    private static final Interpolator expandInterpolator = new FastOutSlowInInterpolator();
    /**
     * One MATCH_PARENT params object, reused both when the full-screen video view goes into its
     * holder and when the holder goes into the decor view.
     */
    protected static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Null until NewsDetailTask parses a detail, and click handlers and several JsBridge methods
     * return early while it is null. onPageFinished reads it without a check because the page is
     * only loaded after it has been set.
     */
    private News news;
    /**
     * Today's date as yyyyMMdd. The share-activity callback in onCreate sets it, and it is stored
     * together with shareId after a credited moments share.
     */
    protected String publishDate;
    private NewsExt newsExt;
    /**
     * Share activity id from the query in onCreate. A value above zero marks the activity as open,
     * and the value is passed on to the share tasks and the share URL builder.
     */
    protected int shareId;
    private String source;
    private NestedScrollView scrollView;
    private Vivo5FixedWebView contentWebView;
    private LinearLayout noNetLayout;

    private LinearLayout commentLabelLayout;
    private View commentFirstGoView;
    protected CommentActionDialog commentActionDialog;
    protected CommentInputDialog commentInputDialog;
    private TextView commentCountLabel;
    private TextView sortText;
    private PopupWindow sortPopup;
    private TextView sortHotView;
    private TextView sortDescView;
    private TextView sortAscView;
    /**
     * Comment list shown by commentAdapter. CommentListTask sets it to null before a first load
     * and rebuilds it, and load_more appends to it. The position values passed by the dialogs and
     * the page are indexes into this list.
     */
    private ArrayList<Comment> comments;
    private XRecyclerView recyclerView;
    private CommentListRecyclerAdapter commentAdapter;
    private View loadingMoreLayout;
    private LinearLayout contentCommentLayout;
    /**
     * Each task field keeps the latest run so that a new start or onDestroy can cancel it.
     * AsyncTask.cancel(true) also stops the old run's onPostExecute, so a stale response cannot
     * overwrite a newer one.
     */
    private NewsDetailTask newsDetailTask;
    private View progressView;
    private NewsAdTask newsAdTask;
    private CollectTask collectTask;
    private AddCommentTask addCommentTask;
    private SupportTask supportTask;
    private LikeCommentTask likeCommentTask;
    private CommentListTask commentListTask;
    private RelateListTask relateListTask;
    private LoadUserDataTask loadUserDataTask;
    private ShareMailTask shareMailTask;
    private SubmitRecordTask submitRecordTask;
    protected Dialog extraDialog;
    private AddBrowseHistoryTask addBrowseHistoryTask;
    protected Dialog expandMoreDialog;
    protected Dialog textSizeDialog;
    protected SeekBar textSizeSeekBar;

    private TextView headerTitle;
    private View headerLeft;
    protected ImageButton commentButton;
    protected TextView commentEntry;
    private ImageView shareIcon;
    private TextView titleText;
    private ImageView menuIcon;
    private ImageView collectIcon;

    private TextView commentCountText;
    protected ShareDialogWithMode shareDialog;
    private ReportCommentTask reportCommentTask;
    private DeleteCommentTask deleteCommentTask;
    private ReplyCommentTask replyCommentTask;
    private ImageLoader imageLoader;

    /**
     * onPageFinished sets this to true once it has injected the ad. NewsAdTask reloads the page
     * for a late ad only while it is still false.
     */
    private boolean adLoaded;
    private boolean subjectLoaded;
    private NewsAd newsAd;
    /**
     * Article id from the content_id extra, 0 when the extra is absent. The load, comment, collect
     * and share calls use it.
     */
    private long contentId;
    protected int shareActivityOpen = 0;//1有分享活动，0没有
    protected int shareActivityFlag = 0;//1参加分享，0不参加
    protected int shareDoneUnlogged = 0;//未登录时已完成分享
    protected int shareAddMailiFlag = 0;//是否添加迈粒
    /**
     * Comment total shown in commentCountText and commentCountLabel. The list response sets it, a
     * new comment adds 1, and a delete subtracts the comment together with its replies. The
     * broadcast receiver adds its delta and clamps the result at zero.
     */
    private int commentCount;
    /**
     * Number of comment pages loaded. CommentListTask asks the server for commentPage + 1 and
     * increments the count after a non-empty page; first loads reset it to 0.
     */
    private int commentPage = 0;
    /**
     * True while the last page came back with 10 or more items. The scroll listener only asks for
     * another page while it is set.
     */
    private boolean hasMoreComments = false;
    /**
     * Current comment order sent to the server: new, hot or early. It starts as new, and the popup
     * preselects its newest item to match.
     */
    private String sortOrder = "new";
    /**
     * True after the scroll listener has shown headerTitle because titleText scrolled out of view.
     * False once it is hidden again or a new detail loads.
     */
    private boolean actionBarHidden = false;
    private ArrayList tempList = new ArrayList<String>();
    protected ReportDialog reportDialog;
    /**
     * Link source label handed to IntentUtils.createQuickIntent for page links and ads opened from
     * this screen.
     */
    private String linkSource = "article";
    /**
     * Picks the task the input dialog's send button runs: false sends a new comment through
     * AddCommentTask, true sends a reply through ReplyCommentTask. The reply action sets it; the
     * comment entry and a successful AddCommentTask clear it.
     */
    private boolean replying = false;
    /**
     * Set in onCreate from article_type (druginfo 2, classical 4, research 1) and placed in the
     * mini program path. It stays 0 for other types.
     */
    private int contentType;
    InputStreamReader templateReader = null;
    BufferedReader templateLineReader = null;
    /**
     * Built lazily by the font dialog or the share dialog and then reused. A url or bf value
     * written by one share is therefore still there for the next share on this screen.
     */
    protected ShareBean shareBean;
    /**
     * Platform name of the last successful share. ShareMailTask and SubmitRecordTask report it,
     * and only a moments share can credit the activity.
     */
    protected String shareChannel;
    private long logId;//分享记录id
    /**
     * Content category. onCreate replaces the extra with article_type. It chooses the share URL,
     * the collect sub_type and the related-list type; news, research and classical are the values
     * tested.
     */
    protected String cat;
    protected long userId;
    protected String userToken;
    private Context context;
    /**
     * Data type sent on to related detail screens. onCreate overrides the extra for the known
     * article types.
     */
    private int dataType = 1;
    private long commentId;
    private int branchId;
    private String branchName;
    private String articleType;
    private BuriedPointPresenter buriedPointPresenter;
    private Integer fromListPos;
    /**
     * Entry source extra. The values push, link and ad_loading make the back paths open
     * MainActivity.
     */
    private String from;
    private String recommendType;
    /**
     * Asset HTML snippets, each read on first use and then kept. A failed read leaves the field
     * empty, so the next build tries the asset again.
     */
    private String adTemplate;
    private String subjectItemTemplate;
    private String keywordItemTemplate;
    private String relateItemTemplate;

    /**
     * Black container that holds a WebView video while it is in full screen; null otherwise.
     */
    private FrameLayout fullscreenHolder;

    /**
     * The WebView's full-screen video view. It is non-null exactly between enterFullscreen and
     * exitFullscreen, and the back key checks it to leave full screen first.
     */
    private View customView;

    /**
     * Callback received in onShowCustomView. exitFullscreen calls onCustomViewHidden on it so the
     * WebView takes the video back.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Opens the bottom sheet of related subjects, building it only on the first call. The list is
     * read from newsExt.relate_subject at that moment, so later changes to newsExt do not reach a
     * sheet that already exists. With no data, the empty view is shown instead of the list.
     */
    protected void showExpandMoreDialog() {

        if (expandMoreDialog == null) {

            expandMoreDialog = new Dialog(context, StyleIds.dialog_translucent);

            RelativeLayout mainLayout = findViewById(ResourceIds.root);
            View popLayout = LayoutInflater.from(context).inflate(LayoutIds.learning_pop_expand_more, mainLayout, false);

            ListView expandMoreListView = popLayout.findViewById(ResourceIds.lv_expand_more_list);
            TextView noDataView = popLayout.findViewById(ResourceIds.tv_no_data);
            // Stays null when newsExt is null. The adapter then receives null, and the branch
            // below shows the no-data view.
            ArrayList<NewsRelation> listData = null;
            if (newsExt != null) {
                listData = newsExt.relate_subject;
            }

            if (listData != null && listData.size() > 0) {
                expandMoreListView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            } else {
                expandMoreListView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }

            NewsRelationAdapter newsRelationAdapter = new NewsRelationAdapter(context, listData);
            expandMoreListView.setAdapter(newsRelationAdapter);
            // Final copy for the click handler. Clicks can only happen while the list is visible,
            // which requires a non-empty listData.
            final ArrayList<NewsRelation> relations = listData;
            expandMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The sheet is closed before the web screen starts, so returning lands back on
                    // the article.
                    expandMoreDialog.dismiss();
                    NewsRelation relation = relations.get(position);
                    // The subject url goes through getAppUrl and then addUrlParam. The result
                    // travels to QuickWebLoader in a QuickBean extra named bean, the same path
                    // goFromSubjectDeatil uses.
                    String relationUrl = IntentUtil.getAppUrl(context, relation.url);
                    String params = IntentUtil.addUrlParam(context, relationUrl);

                    Intent intent = new Intent(context, QuickWebLoader.class);
                    QuickBean bean = new QuickBean(params);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });

            expandMoreDialog.setContentView(popLayout);
            expandMoreDialog.setCanceledOnTouchOutside(true);

        }

        // Width MATCH_PARENT, gravity BOTTOM and zero decor padding make the dialog an
        // edge-to-edge sheet at the bottom. These attributes are applied again on every show.
        expandMoreDialog.show();
        Window window = expandMoreDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        // Reports the expand-more click to StatService under the column type more.
        HashMap<String, String> map = new HashMap<>();
        map.put(AnalyticsEvents.columnTypes,"more");
        StatService.onEvent(context,AnalyticsEvents.articleColumnClick,"new_detail", 1,map);
        try {
            JSONObject properties = new JSONObject();
            properties.put(AnalyticsEvents.columnTypes,"more");

        }catch ( JSONException e){
            e.printStackTrace();
        }

    }


    //设置文字大小
    protected void showTextSizeDialog(News news) {

        // Builds a new font dialog on each call, reading the current level from userTextSize;
        // menuIcon switches between calling this and closing an open dialog. When news is loaded,
        // the dialog also carries a button that shares the article as a mini program.
        TextView sTv1;
        TextView sTv2;
        TextView sTv3;
        TextView sTv4;
        TextView sTv5;
        LinearLayout wxLayout;

        final SharedPreferences.Editor editor = PrefsStore.userSetting.edit();
        // Level 1 to 5 taken from the size name held in memory. It picks the highlighted label and
        // the seek bar position, which is level - 1.
        int textSizeLevel = TextSizeUtils.parseTextSizeLevel(userTextSize);

        textSizeDialog = new Dialog(context, StyleIds.dialog_translucent);

        RelativeLayout mainLayout = findViewById(ResourceIds.root);
        View popLayout = LayoutInflater.from(context).inflate(LayoutIds.learning_pop_text_size_chooser, mainLayout, false);

        textSizeSeekBar = popLayout.findViewById(ResourceIds.sbar_text_size);
        Button okBtn = popLayout.findViewById(ResourceIds.btn_ok);
        Button cancelBtn = popLayout.findViewById(ResourceIds.btn_cancel);
        TextView shareTitle = popLayout.findViewById(ResourceIds.tv_title);
        TextView wxText = popLayout.findViewById(ResourceIds.tv_wx);
        wxLayout = popLayout.findViewById(ResourceIds.layout_wx);
        // Without a loaded article there is nothing to share, so the share row is hidden and the
        // plain title is shown instead.
        if(this.news == null){
            wxLayout.setVisibility(View.GONE);
            shareTitle.setVisibility(View.VISIBLE);
        }else{
            shareTitle.setVisibility(View.GONE);
            wxLayout.setVisibility(View.VISIBLE);
            long id = 0;
            // Reuses a bean that an earlier share built. A new bean gets title, description, thumb
            // and site but no url; the mini program click sets the url, and showShareDialog builds
            // one when it is missing.
            if (shareBean == null) {
                if ("news".equals(cat)) {
                    id = news.contentid;
                } else if ("research".equals(cat)) {
                    id = news.contentid;
                } else if ("classical".equals(cat)) {
                    id = news.contentid;
                }

                shareBean = new ShareBean();
                shareBean.title = this.news.title;
                shareBean.description = this.news.description;
                shareBean.imageUrl = this.news.thumb;
                shareBean.site = getString(StringResources.app_name);
                shareBean.siteUrl = getString(StringResources.site_url);
            }
        }

        sTv1 = popLayout.findViewById(ResourceIds.tv_size_1);
        sTv2 = popLayout.findViewById(ResourceIds.tv_size_2);
        sTv3 = popLayout.findViewById(ResourceIds.tv_size_3);
        sTv4 = popLayout.findViewById(ResourceIds.tv_size_4);
        sTv5 = popLayout.findViewById(ResourceIds.tv_size_5);

        // Highlights the label of the stored level. A level outside 1 to 5 highlights none.
        switch(textSizeLevel){
            case 1:
                sTv1.setSelected(true);
                break;
            case 2:
                sTv2.setSelected(true);
                break;
            case 3:
                sTv3.setSelected(true);
                break;
            case 4:
                sTv4.setSelected(true);
                break;
            case 5:
                sTv5.setSelected(true);
                break;
        }

        // Five stops, 0 to 4, one per level.
        textSizeSeekBar.setMax(4);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress maps to a level by adding 1: progress 3 gives level 4, its size name
                // from TextSizeUtils, and tv_size_4 highlighted. Only userTextSize in memory
                // changes here; nothing is saved until OK.
                int level = seekBar.getProgress() + 1;
                userTextSize = TextSizeUtils.textSizeLevelToName(level);
                // All five labels are cleared first, so exactly one remains selected after the
                // switch.
                sTv1.setSelected(false);
                sTv2.setSelected(false);
                sTv3.setSelected(false);
                sTv4.setSelected(false);
                sTv5.setSelected(false);
                switch(level){
                    case 1:
                        sTv1.setSelected(true);
                        break;
                    case 2:
                        sTv2.setSelected(true);
                        break;
                    case 3:
                        sTv3.setSelected(true);
                        break;
                    case 4:
                        sTv4.setSelected(true);
                        break;
                    case 5:
                        sTv5.setSelected(true);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // 分享到微信平台
        wxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the bean at the article's cms page for cat and contentId and fills the
                // mini program fields. With contentId 88, contentType 4, articleType classical and
                // source list, WxPath is miniPath followed by
                // -id.88-type.4-article_type.classical-source.list.
                shareBean.title = NewsDetailActivity.this.news.title;
                shareBean.url = "https://m.app.example/cms/"+cat+"/"+contentId;
                shareBean.imageData = BitmapUtil
                        .drawableToBitmap(getResources().getDrawable(MipmapIds.img_yzy_share));
                shareBean.WxUserName = "YOUR_MINI_PROGRAM_USERNAME";
                shareBean.WxPath = WxPathConstants.miniPath+ "-id."+ NewsDetailActivity.this.contentId + "-type." + contentType + "-article_type." + articleType +"-source."+ source;
                // 指定平台
                ShareUtil.shareWechatMiNi(shareBean, shareListener);

                // The font dialog closes whether or not the share succeeds. The outcome arrives
                // later through shareListener.
                textSizeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 取消更改
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving. userTextSize may already hold a dragged level, and the
                // next dialog built in this activity opens at that level.
                textSizeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 确认更改
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is committed before the page is told to apply the size.
                // JsBridge.getTextSize reads this same preference, not the userTextSize field.
                textSizeDialog.dismiss();
                editor.putString("user_content_text_size", userTextSize);
                editor.commit();
                // setTextSize() is a function of the loaded page. The JSHookAop call and the
                // WebView call pass the same script, as at every javascript: call in this class.
                JSHookAop.loadUrl(contentWebView, "javascript:setTextSize()");
                contentWebView.loadUrl("javascript:setTextSize()");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textSizeDialog.setContentView(popLayout);
        textSizeDialog.setCanceledOnTouchOutside(true);
        // Setting the progress fires onProgressChanged, which does nothing, so the labels chosen
        // above stay as they are.
        textSizeSeekBar.setProgress(textSizeLevel - 1);
        textSizeDialog.show();
        Window window = textSizeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }

    /**
     * Empty hook. It is called when a user who is not logged in completes a moments share while a
     * share activity is open, and subclasses can override it.
     */
    protected void onShareDone() {
    }

    /**
     * shareBean is built once per screen, with a URL chosen by category. An unknown category
     * returns without a dialog. A shareBean the text-size dialog built without a url is built
     * again here.
     */
    protected void showShareDialog(News news) {
        if (shareBean == null || shareBean.url == null) {
            // The base URL depends on cat. A cat other than news, research or classical leaves it
            // null, and the method returns before any dialog is made.
            String shareUrl = null;
            if ("news".equals(cat)) {
                shareUrl = "https://m.app.example/cms/news/"+news.contentid;
            } else if ("research".equals(cat)) {
                shareUrl = "https://m.app.example/cms/research/"+news.contentid;
            } else if ("classical".equals(cat)) {
                shareUrl = "https://m.app.example/cms/classical/"+news.contentid;
            }
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }

            // Adds the query with ? or &, whichever the URL needs. For news article 15 and userId
            // 42 the string ends in /news/15?share_from= plus the app name and &userid=42.
            // ShareUtil.getShareUrl then receives this string together with cat, the id and
            // shareId.
            StringBuilder sb = new StringBuilder();
            sb.append(shareUrl);
            if (shareUrl.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("share_from=").append(AppConfig.appName);
            if (userId > 0) {
                sb.append("&userid=").append(userId);
            }
            shareUrl = ShareUtil.getShareUrl(cat,null,news.contentid,shareId,sb.toString());

            shareBean = new ShareBean();
            shareBean.title = this.news.title;
            shareBean.description = this.news.description;
            shareBean.url = shareUrl;
            shareBean.imageUrl = this.news.thumb;
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }

        // A new dialog is made on each call, and its mode comes from shareActivityFlag.
        // shareMailCallback and the onCreate callback later call setMode on this same field.
        shareDialog = new ShareDialogWithMode(context, shareActivityFlag, "News");
        shareDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Finds an existing &bf= parameter so that a later platform choice replaces it
                // instead of adding a second one. For a url ending in ?a=1&bf=abc&c=2, start
                // points at &bf=, the next & lies 3 characters past start + 4, and bf becomes
                // &bf=abc. With no later &, bf runs to the end of the url. A &bf= at index 0 is
                // not found, because start must be above 0.
                String bf=null;
                int start=shareBean.url.indexOf("&bf=");
                int end=0;
                if(start>0){
                    end=shareBean.url.substring(start+4).indexOf("&");
                    if(end<0){
                        bf=shareBean.url.substring(start);
                    }else{
                        bf=shareBean.url.substring(start,end+start+4);
                    }

                }
                // Position 0 shares as a mini program, 1 shares to moments and 3 copies the link.
                // Any other position only closes the dialog.
                switch (position) {
                    case 0:
                        shareBean.title = NewsDetailActivity.this.news.title;
                        // The mini program share replaces shareBean.url with the plain cms page,
                        // and that url stays in the bean for later shares on this screen.
                        shareBean.url = "https://m.app.example/cms/"+cat+"/"+contentId;
                        shareBean.imageData = BitmapUtil
                                .drawableToBitmap(getResources().getDrawable(MipmapIds.img_yzy_share));
                        shareBean.WxUserName = "YOUR_MINI_PROGRAM_USERNAME";
                        shareBean.WxPath = WxPathConstants.miniPath+ "-id."+ NewsDetailActivity.this.contentId + "-type." + contentType + "-article_type." + articleType +"-source."+ source;
                        // 指定平台
                        ShareUtil.shareWechatMiNi(shareBean, shareListener);
                        break;
                    case 1:
                        // Sets bf to the moments platform name. It is appended when no bf was
                        // found; otherwise it replaces the old value, so &bf=abc becomes &bf= plus
                        // WechatMoments.NAME.
                        String wxBf = "&bf="+WechatMoments.NAME;
                        if(TextUtils.isEmpty(bf)) {
                            shareBean.url = shareBean.url + wxBf;
                        }else{
                            shareBean.url = shareBean.url.replace(bf,wxBf);
                        }
                        // 指定平台
                        ShareUtil.shareWechatMoments(shareBean, shareListener);
                        break;
                    case 3:// 复制链接
                        // Copies news.web_url, not the share URL built above, and confirms with a
                        // snackbar.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", NewsDetailActivity.this.news.web_url));
                        SnackbarHelper.showInfo(NewsDetailActivity.this, "已复制到粘贴板");
                        break;
                }
                // The dialog is closed after every choice, including positions that have no case.
                shareDialog.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Turns each share outcome into a message for shareHandler: what 1 with the platform name on
     * success, 3 with the error text, 2 on cancel. The handling then runs on the thread
     * shareHandler belongs to.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {

            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();// 这里的话是哪个平台就添加那个平台的名字标识
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();

            Message msg = new Message();
            msg.what = 3;
            msg.obj = t.getMessage();
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            shareHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Handles the share-credit reply and keeps log_id for the next ShareMailTask. After a moments
     * share by a logged-in user who has not yet been credited, it ends the activity state on
     * screen and stores a marker. A null response or a missing data_list does nothing.
     */
    JsonCallback shareMailCallback = new JsonCallback() {
        @Override
        public void onResult(JSONObject response) {
            if (response == null) {
                return;
            }
            // 获取返回的data_list域数据，根据情况解析
            JSONObject responseData = response.optJSONObject("data_list");
            if (responseData == null) {
                return;
            }
            // logId is passed to every ShareMailTask started later, including the one
            // onActivityResult starts after a login.
            logId = responseData.optLong("log_id");
            int maili = responseData.optInt("maili");
            if (WechatMoments.NAME.equals(shareChannel)) {
                //分享到微信添加迈粒之后刷新状态
                if (userId > 0 && shareAddMailiFlag == 0) {
                    shareAddMailiFlag = 1;
                    shareActivityFlag = 0;
                    findViewById(ResourceIds.iv_share_activity_tip).setVisibility(View.GONE);
                    shareDialog.setMode(shareActivityFlag);
                    SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
                    // The key is is_share_activity_add_maili_ plus userId, and the value is
                    // publishDate, an underscore and shareId; for shareId 7 that is the yyyyMMdd
                    // date followed by _7.
                    editor.putString("is_share_activity_add_maili_" + userId, publishDate + "_" + shareId);
                    editor.apply();
                }
            }
        }
    };

    // 处理分享回调
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 has a case, so the cancel (2) and error (3) messages sent by
            // shareListener reach this switch and do nothing. The handler is created along with
            // the activity on the main thread, so its messages run there.
            switch (msg.what) {
                case 1:// 成功
                    SnackbarHelper.showInfo(NewsDetailActivity.this, "分享成功");
                    // On success the channel is kept, the earlier ShareMailTask is cancelled, and
                    // a new one reports the share with logId, cat, contentId, shareId and the
                    // channel.
                    shareChannel = (String) msg.obj;
                    if (shareMailTask != null) {
                        shareMailTask.cancel(true);
                    }

                    shareMailTask = new ShareMailTask(context, logId, cat, null, contentId, shareId, shareChannel, shareMailCallback);
                    shareMailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // A moments share made during an open activity without a token is remembered
                    // in shareDoneUnlogged, so onActivityResult can report it again after the user
                    // logs in.
                    if (shareActivityOpen == 1 && WechatMoments.NAME.equals(shareChannel)) {
                        if (TextUtils.isEmpty(userToken)) {//未登录完成分享任务
                            shareDoneUnlogged = 1;
                            onShareDone();
                        }
                    }
                    // SubmitRecordTask records every successful share, whatever the platform,
                    // separately from the credit path.
                    if (submitRecordTask != null) {
                        submitRecordTask.cancel(true);
                    }
                    submitRecordTask = new SubmitRecordTask(context,cat,null, contentId,shareId,shareChannel,null);
                    submitRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    String eventId= AnalyticsEvents.newsFontClick;
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("share_channel", shareChannel);
                        properties.put("cat", cat);
                        properties.put("biz_id", contentId);

                    }catch ( JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Read from the user_content_text_size preference once, when the activity is constructed. The
     * font dialog changes it in memory, and only its OK button writes it back.
     */
    String userTextSize = PrefsStore.userSetting.getString("user_content_text_size", "中");

    /**
     * Finds the views, sets up the comment list and configures the content WebView with its
     * bridge, page client and chrome client. It must run before bindListeners, which attaches
     * handlers to the views found here.
     */
    private void initViews() {
        headerTitle = findViewById(ResourceIds.app_header_title);
        headerLeft = findViewById(ResourceIds.app_header_left);
        commentButton = findViewById(ResourceIds.btn_comment);
        commentCountText = findViewById(ResourceIds.tv_comment_count);
        progressView = findViewById(ResourceIds.progress);
        collectIcon = findViewById(ResourceIds.iv_collect);
        commentEntry = findViewById(ResourceIds.tv_comment);
        shareIcon = findViewById(ResourceIds.iv_share);
        menuIcon = findViewById(ResourceIds.iv_header_menu_btn);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        scrollView = findViewById(ResourceIds.scroll_view);
        commentFirstGoView = findViewById(ResourceIds.v_comment_first_go);
        contentCommentLayout = findViewById(ResourceIds.layout_content_comment);
        loadingMoreLayout = findViewById(ResourceIds.layout_loading_more);
        recyclerView = findViewById(ResourceIds.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // XRecyclerView's own load-more and pull refresh start off. CommentListTask turns
        // load-more on while more pages exist, and the scroll listener on the outer
        // NestedScrollView requests those pages.
        recyclerView.setLoadingMoreFooter(new CustomMoreFooter((context)));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        commentLabelLayout = findViewById(ResourceIds.layout_comment_lable);
        commentCountLabel = commentLabelLayout.findViewById(ResourceIds.tv_lable_comment_cnt);
        sortText = commentLabelLayout.findViewById(ResourceIds.tv_sort);

        titleText = findViewById(ResourceIds.tv_title);
        contentWebView = findViewById(ResourceIds.wv_content);
        // Saved passwords and file access are off. JavaScript is on because the page content, its
        // init calls and the jsbridge interface all depend on scripts.
        contentWebView.getSettings().setSavePassword(false);
        contentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        contentWebView.getSettings().setAllowFileAccess(false);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        // Scripts in the page reach the JsBridge methods under the name jsbridge. Only methods
        // marked @JavascriptInterface can be called this way.
        contentWebView.addJavascriptInterface(new JsBridge(context), "jsbridge");
        contentWebView.setWebViewClient(new WebViewClient() {

            // Runs after every page load, including the reload NewsAdTask requests. It fills the
            // template page through javascript: calls in a fixed order: resizeImages, init, the
            // source-subject block, keywords, the ad, then a related-list request.
            @Override
            public void onPageFinished(WebView view, String url) {

                int hasVideo = 0;
                if (!TextUtils.isEmpty(news.mobile_video_url)) {
                    hasVideo = 1;
                }
                //先初始化
                JSHookAop.loadUrl(contentWebView, "javascript:resizeImages()");
                contentWebView.loadUrl("javascript:resizeImages()");
                // init receives the video flag, collect state, like state and comment count. With
                // a video, is_collect 0, is_zan 1 and 12 comments the call is init(1,0,1,12).
                // commentCount can still hold an earlier value, because the comment list loads in
                // parallel.
                String initJs = "javascript:init("+hasVideo+","+news.is_collect+","+news.is_zan+","+commentCount+")";
                JSHookAop.loadUrl(contentWebView, initJs);
                contentWebView.loadUrl(initJs);

                String fromSubjectHtml = "";
                ArrayList<NewsRelation> relateSubject = null;
                if (newsExt != null) {
                    subjectLoaded = true;
                    // The first from_subject entry is shown when one exists. Otherwise the first
                    // relate_subject entry stands in as the source subject.
                    if (newsExt.from_subject != null && newsExt.from_subject.size() > 0) {
                        fromSubjectHtml = buildFromSubjectHtml(newsExt.from_subject);
                    } else {
                        fromSubjectHtml = buildFromSubjectHtml(newsExt.relate_subject);
                    }

                    relateSubject = newsExt.relate_subject;
                    //移除作为来自专题
                    if ((newsExt.from_subject == null || newsExt.from_subject.size() <= 0) && relateSubject != null && relateSubject.size() > 0) {
                        relateSubject.remove(0);
                    }
                }

                //设置来自专题
                String fromSubjectJs = "javascript:setFromSubject('" + escapeJsString(fromSubjectHtml) + "')";
                JSHookAop.loadUrl(contentWebView, fromSubjectJs);
                contentWebView.loadUrl(fromSubjectJs);
                //设置展开更多
                if (relateSubject == null || relateSubject.size() <= 0) {
                    JSHookAop.loadUrl(contentWebView, "javascript:setHideFromSubjectMore()");
                    contentWebView.loadUrl("javascript:setHideFromSubjectMore()");
                }

                String keywordsHtml = "";
                if (newsExt != null) {
                    keywordsHtml = buildKeywordsHtml(newsExt.keywords);
                }
                //设置关键词
                String keywordsJs = "javascript:setKeywordsList('" + escapeJsString(keywordsHtml) + "')";
                JSHookAop.loadUrl(contentWebView, keywordsJs);
                contentWebView.loadUrl(keywordsJs);

                //数据存在时加载广告
                if (newsAd != null) {
                    adLoaded = true;
                    String adHtml = buildAdHtml(newsAd);
                    String adJs = "javascript:setDeatilAd('" + escapeJsString(adHtml) + "')";
                    JSHookAop.loadUrl(contentWebView, adJs);
                    contentWebView.loadUrl(adJs);
                }
                // Related-list type by category: classical 3, news 1, anything else 2.
                int type = 1;
                if ("classical".equals(cat)) {
                    type = 3;
                } else if ("news".equals(cat)) {
                    type = 1;
                } else {
                    type = 2;
                }
                // A new RelateListTask starts on each page finish, and the field keeps only the
                // latest one for onDestroy.
                relateListTask = new RelateListTask(type, news.contentid);
                relateListTask.execute();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The token is reread on every tap because login may have happened on another
                // screen. Without a token, the login screen opens with request code 1. With a token,
                // the link opens a native screen. Either way true keeps the WebView on the article.
                userToken = PrefsStore.userConfig.getString("user_token", "");
                if(TextUtils.isEmpty( userToken )) {
                    Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                    return true;
                }
                // Links containing "entry?id" are rebuilt as the entry page with the same id. The
                // value from parseParams is cast to String, and a missing id is concatenated
                // as "null".
                if (url.contains("entry?id")) {
                    String entryId = UrlParamUtil.parseParams(url).get("id");
                    Intent intent = new Intent(NewsDetailActivity.this, QuickWebLoader.class);
                    String appUrl = IntentUtil.getAppUrl(context, "https://kb.app.example/html/entry?id=" + entryId);
                    String params = IntentUtil.addUrlParam(context, appUrl);
                    QuickBean bean = new QuickBean(params);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else {

                    // Other links go to IntentUtils.createQuickIntent with linkSource; a null
                    // intent opens nothing.
                    Intent intent = IntentUtils.createQuickIntent(context, url, linkSource);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                return true;
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient() {


            // Page alerts appear as a native dialog that cannot be cancelled, so the JsResult is
            // confirmed through its OK button. Returning true tells the WebView that the alert has
            // been handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                new AlertDialog.Builder(context)
                        .setTitle( "提示：" )
                        .setMessage( message )
                        .setPositiveButton( android.R.string.ok,
                                new AlertDialog.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                        .setCancelable( false )
                        .create()
                        .show();

                return true;

            }

            // An empty full-size frame is shown while a video loads, in place of the WebView's
            // default view.
            @Override
            public View getVideoLoadingProgressView() {

                FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
                frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;

            }

            // Full-screen requests from the page's video go to enterFullscreen, and exits go to
            // exitFullscreen.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                enterFullscreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }

        });
    }

    /**
     * Moves a WebView video into a black full-screen holder over the whole window, in landscape.
     * If a custom view is already showing, the new one is refused at once through its own
     * callback.
     */
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Landscape is requested first; exitFullscreen requests portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();


        // The holder is black and consumes the touches that reach it, so the article beneath does
        // not react while the video fills the decor view.
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, fullscreenParams);
        decor.addView(fullscreenHolder, fullscreenParams);

        customView = view;
        // Passing false sets FLAG_FULLSCREEN, which hides the status bar.
        setFullscreenFlags(false);
        customViewCallback = callback;
    }

    /**
     * Reverses enterFullscreen: portrait is requested, the flag cleared, the holder removed and
     * the fields cleared before the WebView is told. A call while no custom view is showing does
     * nothing.
     */
    private void exitFullscreen() {
        if (customView == null)return;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullscreenFlags(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);

        fullscreenHolder = null;
        customView = null;
        // The callback is invoked after the holder leaves the decor view, so the WebView takes the
        // view back once nothing else holds it.
        customViewCallback.onCustomViewHidden();
        contentWebView.setVisibility(View.VISIBLE);
    }

    /**
     * fullscreen true clears FLAG_FULLSCREEN by writing 0 under that mask, and false sets it.
     * exitFullscreen passes true and enterFullscreen passes false.
     */
    private void setFullscreenFlags(boolean fullscreen) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (fullscreen) {
            flag = 0;
        }
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Fills news_content.html from assets and loads it as a string with a null base URL. news must
     * be non-null. The readers stay in templateReader and templateLineReader for the caller to close.
     */
    private void loadContentHtml() throws IOException {

        templateReader = new InputStreamReader(getResources().getAssets().open("news/news_content.html"));
        templateLineReader = new BufferedReader(templateReader);
        StringBuilder sb = new StringBuilder();
        String s = "";
        // The asset is read line by line, and each line is patched for whatever placeholders it
        // holds.
        while ((s = templateLineReader.readLine()) != null) {
            // Placeholders tested with indexOf(...) > 0 are matched only when they do not start
            // the line. ${support_count} and ${relate_title} use contains and match anywhere in
            // the line.
            if (s.indexOf("${news_content}") > 0) {
                // news.content goes in unescaped because it is the article's HTML, already
                // rewritten by NewsDetailTask. The source, video and link values below are
                // escaped.
                s = s.replace("${news_content}", news.content);
            }
            if (s.indexOf("${from}") > 0) {
                // An empty copyfrom drops the whole template line. The literal text null becomes
                // an empty source, and news.copyfrom itself is changed to match.
                if (TextUtils.isEmpty( news.copyfrom )){
                    s="";
                }else{
                    if (news.copyfrom.equals("null")){
                        news.copyfrom="";
                    }
                    s = s.replace("${from}", htmlEscape(news.copyfrom));
                }
            }
            if (s.indexOf("${date}") > 0) {
                // inputtime is formatted as yyyy-MM-dd by DateUtils.
                String time = DateUtils.formatTimestamp(news.inputtime, "yyyy-MM-dd");
                s = s.replace("${date}", time);
            }
            if (s.contains("${support_count}")) {
                s = s.replace("${support_count}", String.valueOf(news.zan_count));
            }
            if (s.contains("${relate_title}")) {
                s = s.replace("${relate_title}","为您推荐");
            }
            if (s.indexOf("${NewsImgVideo}") > 0) {
                // With a video URL, the placeholder becomes a full-width video element whose
                // poster is mobile_video_thumb, or thumb when that is empty. Without a video URL
                // the whole line is dropped.
                if (!TextUtils.isEmpty(news.mobile_video_url)) {
                    String thumb = news.mobile_video_thumb;
                    if (TextUtils.isEmpty(thumb)) {
                        thumb = news.thumb;
                    }
                    s = s.replace("${NewsImgVideo}", "<video style=\"max-width:100%; width:100%; height:auth;object-fit: fill\"" +
                            "poster=\"" + htmlEscape(thumb) + "\" src=\"" + htmlEscape(news.mobile_video_url) + "\" controls=\"controls\"></video>");
                } else {
                    s = "";
                }
            }

            if (s.indexOf("${CmsLinkList}") > 0) {

                // With no relations the line is dropped. Otherwise each relation becomes a
                // paragraph holding an escaped link and title.
                if (news.relation_list == null || news.relation_list.size() == 0) {
                    s = "";
                } else {
                    StringBuilder relationStr = new StringBuilder();
                    for (int i = 0; i < news.relation_list.size(); i++) {
                        NewsRelation relation = news.relation_list.get(i);
                        relationStr.append("<p><a href=\"" + htmlEscape(relation.url) + "\">" + htmlEscape(relation.title) + "</a></p>");
                    }

                    s = s.replace("${CmsLinkList}", relationStr.toString());
                }
            }

            // Lines are appended without the line breaks that readLine removes.
            sb.append(s);
        }

        String html = sb.toString();
        StringBuffer sbuff = new StringBuffer();
        // 将内容中的height样式统一改为auto
        Pattern pattern = Pattern.compile("height:(.*?);");
        Matcher matcher = pattern.matcher(html);
        while(matcher.find()){
            matcher.appendReplacement(sbuff, "height:auto;");
        }
        matcher.appendTail(sbuff);
        html = sbuff.toString();

        // A height followed by position: relative gets a fixed 200px back. For example,
        // height:56.25%; position: relative; became height:auto; position: relative; above and
        // becomes height:200px; position: relative; here.
        html = html.replaceAll("height:auto; position: relative;","height:200px; position: relative;");

        // Loaded as a string of text/html in UTF-8; onPageFinished runs once it has rendered.
        JSHookAop.loadDataWithBaseURL(contentWebView,null,html,"text/html","utf-8",null);
        contentWebView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
    }


    /**
     * Black frame for a full-screen video. It consumes the touches that reach it, so the article
     * beneath does not receive them.
     */
    class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Creates the input dialog and its send handler. Text that is empty after trimming sends
     * nothing. Otherwise the text becomes a Comment on this article, sent as a new comment or as a
     * reply depending on replying.
     */
    private void initCommentInput() {

        commentInputDialog = new CommentInputDialog(context, 0, 0);
        commentInputDialog.setReplyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String replyContent = commentInputDialog.getInputText().trim();
                if (!TextUtils.isEmpty(replyContent)) {

                    Comment comment = new Comment();
                    comment.content_id = contentId;
                    comment.content_sub_id = 0;
                    // The dialog's comment id is 0 for a new comment, as the comment entry sets
                    // it, and the target comment's id for a reply.
                    comment.parent_commentid = commentInputDialog.getCommentId();
                    comment.content = replyContent;

                    if (!replying) {
                        if (addCommentTask != null) {
                            addCommentTask.cancel(true);
                        }
                        // The dialog's position goes with the comment, so AddCommentTask can place
                        // a reply under the right list entry.
                        addCommentTask = new AddCommentTask(comment, commentInputDialog.getPosition());
                        addCommentTask.execute();
                    } else {
                        if (replyCommentTask != null) {
                            replyCommentTask.cancel(true);
                        }

                        // Replies go through ReplyCommentTask with only the parent id and the
                        // text, and the first page is reloaded when it is done.
                        replyCommentTask = new ReplyCommentTask(comment.parent_commentid, replyContent);
                        replyCommentTask.execute();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Wires the action dialog's delete, reply and report buttons. Each acts on the comment the
     * dialog holds at the moment of the click.
     */
    private void initCommentActions() {

        commentActionDialog = new CommentActionDialog(context);
        commentActionDialog.setDelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Comment comment = commentActionDialog.getComment();
                if (news != null) {

                    //删除评论回调方法
                    JsonCallback callback = new JsonCallback() {
                        @Override
                        public void onResult(JSONObject response) {

                            //已删除，移除该条评论
                            comments.remove(comment);
                            commentAdapter.notifyDataSetChanged();
                            //评论数-1，然后减去回复数
                            commentCount = commentCount - 1 - comment.reply_count;
                            commentCountText.setText(String.valueOf(commentCount));
                            commentCountLabel.setText("（" + commentCount + "）");
                            if (commentCount <= 0) {
                                commentLabelLayout.setVisibility(View.GONE);
                            }
                        }
                    };

                    // Delete only runs once the article is loaded. The earlier delete task is
                    // cancelled, and the new one is sent with the info_comment type.
                    commentActionDialog.dismiss();
                    if (deleteCommentTask != null) {
                        deleteCommentTask.cancel(true);
                    }
                    deleteCommentTask = new DeleteCommentTask(context, null, comment.commentid, "info_comment", callback);
                    deleteCommentTask.execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // 回复评论
        commentActionDialog.setReplyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commentActionDialog.dismiss();
                // Marks the next send as a reply, so the input dialog's handler uses
                // ReplyCommentTask.
                replying = true;

                Comment comment = commentActionDialog.getComment();
                if (commentInputDialog == null) {
                    commentInputDialog = new CommentInputDialog(context, 0, 0);
                }
                // The dialog receives the target's id, a reply hint with its user name, an empty
                // text, the reply title and the list position.
                commentInputDialog.setCommentId(comment.commentid);
                commentInputDialog.setHint("回复：" + comment.username);
                commentInputDialog.setInputText("");
                commentInputDialog.setTitle(context.getResources().getString(StringResources.reply));
                commentInputDialog.setPosition(commentActionDialog.getPosition());
                commentInputDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 举报
        commentActionDialog.setReportClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commentActionDialog.dismiss();
                Comment comment = commentActionDialog.getComment();
                // A single report dialog is reused, and reset clears the previous choice before
                // the new comment is set.
                if (reportDialog == null) {
                    reportDialog = new ReportDialog(context);
                } else {
                    reportDialog.reset();
                }
                reportDialog.setComment(comment);
                reportDialog.setSubmitClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int reportType = reportDialog.getReportType();
                        String reason = reportDialog.getReportReason();
                        // A type of 0 or less means no reason was picked, so nothing is sent and
                        // the dialog stays open.
                        if (reportType <= 0) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        JsonCallback reportCallback = new JsonCallback() {
                            @Override
                            public void onResult(JSONObject response) {

                                reportDialog.dismiss();
                                SnackbarHelper.showInfo(NewsDetailActivity.this, "举报成功");
                            }
                        };

                        String content = reportDialog.getContent().trim();
                        if (reportCommentTask != null) {
                            reportCommentTask.cancel(true);
                        }
                        // Sends the report with type 1, the comment, the chosen reason and the
                        // trimmed extra text. The callback closes the dialog and confirms.
                        reportCommentTask = new ReportCommentTask(context, 1, reportDialog.getComment(), reason, content, reportCallback);
                        reportCommentTask.execute();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                });
                reportDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Attaches the click, scroll and retry handlers to the views that initViews found.
     */
    private void bindListeners() {

        sortText.setOnClickListener(sortClickListener);
        headerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first steps back in WebView history, and leaves the screen only
                // when there is no history.
                if (contentWebView.canGoBack()) {
                    contentWebView.goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // For push, link and ad_loading entries, MainActivity is started before this
                // screen finishes.
                if ("push".equals(from) || "link".equals(from) || "ad_loading".equals(from)) {
                    //推送回首页
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
                String token=PrefsStore.userConfig.getString("user_token", "");
                // RESULT_OK tells the caller a login is in effect: a token is stored and
                // QuickWebLoader.isAppLogin is set.
                if(!TextUtils.isEmpty(token) && QuickWebLoader.isAppLogin) {
                    setResult(RESULT_OK);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button toggles the font dialog: an open one is closed, otherwise a new
                // one is built.
                if (textSizeDialog != null && textSizeDialog.isShowing()) {
                    textSizeDialog.dismiss();
                } else {
                    showTextSizeDialog(news);
                }

                StatService.onEvent(context,AnalyticsEvents.newsFontClick,"资讯详情-顶部右侧按钮-点击", 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                //如果滚动到最低部，加载下一页评论列表
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (hasMoreComments) {
                        if (commentListTask != null) {
                            commentListTask.cancel(true);
                        }
                        commentListTask = new CommentListTask("load_more", userId, contentId, sortOrder);
                        commentListTask.execute();
                    }
                }
                //处理标题栏随网页滚动的逻辑
                if (scrollY != 0) {
                    Rect rect = new Rect();
                    // 判断titleText是否可视
                    boolean titleVisible = titleText.getLocalVisibleRect(rect);
                    if (scrollY > oldScrollY && !titleVisible) {
                        if (!actionBarHidden && !titleVisible) {
                            WebViewUtils.showView(headerTitle, expandInterpolator);
                            actionBarHidden = true;
                        }
                    } else if (scrollY < oldScrollY && actionBarHidden && titleVisible) {
                        WebViewUtils.hideInvisible(headerTitle, expandInterpolator);
                        actionBarHidden = false;
                    }
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //定位到评论位置
                if (comments != null && comments.size() > 0) {
                    Rect rect = new Rect();
                    commentLabelLayout.getGlobalVisibleRect(rect);
                    scrollView.scrollBy(0, rect.top);
                }
                StatService.onEvent(context,AnalyticsEvents.newsCommentClick,"资讯详情-评论列表按钮-点击", 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        collectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (news == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                userToken = PrefsStore.userConfig.getString("user_token", "");
                if (TextUtils.isEmpty(userToken)) {
                //跳转登陆
                    Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Collect sub_type by category: classical 2, research 4, anything else 1.
                // main_type is 1 in every case.
                int subType = 1;
                if ("classical".equals(cat)) {
                    subType = 2;
                } else if ("research".equals(cat)) {
                    subType = 4;
                } else {
                    subType = 1;
                }

                // When the result arrives the local state flips. A collected article becomes
                // uncollected, with collect_count one lower and the plain icon, and the reverse.
                JsonCallback collectCallback = new JsonCallback() {
                    @Override
                    public void onResult(JSONObject response) {
                        if (news.is_collect > 0) {
                            news.is_collect = 0;
                            news.collect_count--;
                            collectIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.learning_toolbar_collect_n));
                        } else {
                            news.is_collect = 1;
                            news.collect_count++;
                            collectIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.learning_toolbar_collected));
                        }
                    }
                };

                // is_collect above 0 sends action 0, which removes the collection; otherwise
                // action 1 adds it.
                if (news.is_collect > 0) {
                    if (collectTask != null) {
                        collectTask.cancel(true);
                    }

                    Collect collect = new Collect();
                    collect.main_type = 1;
                    collect.sub_type = subType;
                    collect.resource_id = contentId;
                    collect.title = news.title;
                    collectTask = new CollectTask(context, null, collect, articleType,0, news.thumb,0,"",collectCallback);
                    collectTask.execute();
                } else {
                    Collect collect = new Collect();
                    collect.main_type = 1;
                    collect.sub_type = subType;
                    collect.resource_id = contentId;
                    collect.title = news.title;
                    if (collectTask != null) {
                        collectTask.cancel(true);
                    }
                    collectTask = new CollectTask(context, null, collect,  articleType,1, news.thumb,0,"",collectCallback);
                    collectTask.execute();
                }

                String eventId= AnalyticsEvents.newsCollect;
                HashMap<String, String> map = new HashMap<>();
                map.put("cat",cat);
                StatService.onEvent(context,eventId, "cms", 1,map);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("cat", cat);
                    properties.put("biz_id", contentId);

                }catch ( JSONException e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The listener is attached only when the layout has a share icon.
        if(shareIcon != null) {
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (news == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    userToken = PrefsStore.userConfig.getString("user_token", "");
                    if (TextUtils.isEmpty(userToken)) {
                        //跳转登陆
                        Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                        if (intent != null) {
                            startActivityForResult(intent, 1);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    showShareDialog(news);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                userToken = PrefsStore.userConfig.getString("user_token", "");
                if (TextUtils.isEmpty(userToken)) {
                    //跳转登陆
                    Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (commentInputDialog == null) {
                    commentInputDialog = new CommentInputDialog(context, 0, 0);
                }
                // A new comment, not a reply to the comment answered last.
                replying = false;
                // Id 0 makes AddCommentTask treat the text as a top-level comment and put it at
                // the top of the list.
                commentInputDialog.setCommentId(0);
                commentInputDialog.setTitle(getString(StringResources.comment));
                commentInputDialog.inputView.setHint(StringResources.comment_edit_default_hint);
                commentInputDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The no-network view retries by restarting the detail and ad loads from the beginning.
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailTask != null) {
                    newsDetailTask.cancel(true);
                }
                newsDetailTask = new NewsDetailTask("load_first", cat, contentId);
                newsDetailTask.execute();

                if (newsAdTask != null) {
                    newsAdTask.cancel(true);
                }
                newsAdTask = new NewsAdTask("load_first", contentId);
                newsAdTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Returns HTML for the first subject in the list only. The result is empty when the list or
     * the template is missing.
     */
    private String buildFromSubjectHtml(ArrayList<NewsRelation> list) {

        String html = "";

        if (list != null && list.size() > 0) {

            if (TextUtils.isEmpty(subjectItemTemplate)) {
                subjectItemTemplate = loadSubjectTemplate();
            }
            if (!TextUtils.isEmpty(subjectItemTemplate)) {

                //取第一条专题
                NewsRelation subject = list.get(0);
                html += fillFromSubjectTemplate(subjectItemTemplate, subject, 0);
            }

        }

        return html;
    }

    /**
     * Puts the escaped subject title and url into the template.
     */
    private String fillFromSubjectTemplate(String template, NewsRelation subject, int i) {

        return template.replace("${from_subject_title}", htmlEscape(subject.title)).replace("${from_subject_url}", htmlEscape(subject.url));
    }

    /**
     * TextUtils.htmlEncode escapes <, >, &, ' and "; null stays null.
     */
    private static String htmlEscape(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslashes are escaped first so the
     * ones added for quotes are not doubled: it's becomes it\'s, and a line break becomes \n. Null
     * gives an empty string.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds one filled template per keyword and concatenates them in list order. The result is
     * empty when there are no keywords or no template.
     */
    private String buildKeywordsHtml(ArrayList<String> list) {

        String html = "";

        if (list != null && list.size() > 0) {

            if (TextUtils.isEmpty(keywordItemTemplate)) {
                keywordItemTemplate = loadKeywordTemplate();
            }
            if (!TextUtils.isEmpty(keywordItemTemplate)) {

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    sb.append(fillKeywordTemplate(keywordItemTemplate, item, i));
                }
                html = sb.toString();
            }

        }

        return html;
    }

    private String fillKeywordTemplate(String template, String title, int i) {

        return template.replace("${keyword_title}", htmlEscape(title));
    }

    /**
     * Builds one filled item per related article, with its list index, and concatenates them. The
     * result is empty when the list or the template is missing.
     */
    private String buildRelateHtml(ArrayList<News> list) {

        String html = "";

        if (list != null && list.size() > 0) {

            if (TextUtils.isEmpty(relateItemTemplate)) {
                relateItemTemplate = loadRelateTemplate();
            }
            if (!TextUtils.isEmpty(relateItemTemplate)) {

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    News item = list.get(i);
                    sb.append(fillRelateItem(relateItemTemplate, item, i));
                }
                html = sb.toString();
            }

        }

        return html;
    }

    /**
     * Fills the ad template once for the given ad. The result is empty for a null ad or a missing
     * template.
     */
    private String buildAdHtml(NewsAd newsAd) {

        String adHtml = "";

        if (newsAd != null) {

            if (TextUtils.isEmpty(adTemplate)) {
                adTemplate = loadAdTemplate();
            }
            if (!TextUtils.isEmpty(adTemplate)) {

                adHtml += fillAdTemplate(adTemplate, newsAd);
            }

        }

        return adHtml;
    }

    /**
     * Puts the escaped ad image and ad url into the template.
     */
    private String fillAdTemplate(String template, NewsAd ad) {

        return template.replace("${detail_ad_img}", htmlEscape(ad.ad_img)).replace("${detail_ad_url}", htmlEscape(ad.ad_url));
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * exception is logged and null is returned, which callers treat as no template; the stream is
     * closed in finally. The three loaders below follow the same steps for their own assets.
     */
    private String loadRelateTemplate() {

        String template = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("news/news_content_relate_list_item.html");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            template = new String(buffer, "utf-8");
        } catch (Exception e) {

            Log.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return template;
    }

    private String loadAdTemplate() {

        String template = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("news/news_content_ad.html");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            template = new String(buffer, "utf-8");
        } catch (Exception e) {

            Log.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return template;
    }

    private String loadSubjectTemplate() {

        String template = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("news/news_content_from_subject.html");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            template = new String(buffer, "utf-8");
        } catch (Exception e) {

            Log.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return template;
    }

    private String loadKeywordTemplate() {

        String template = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("news/news_content_keyword_list_item.html");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            template = new String(buffer, "utf-8");
        } catch (Exception e) {

            Log.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return template;
    }

    /**
     * Strips font tags from the title before escaping, so <font color=red>Flu</font> study becomes
     * Flu study. The loop index fills ${item_list_index}.
     */
    private String fillRelateItem(String template, News item, int i) {

        String title = item.title.replaceAll("<font[\\s\\S]*?>", "").replace("</font>", "");
        return template.replace("${item_contentid}", String.valueOf(item.contentid)).replace("${item_thumb}", htmlEscape(item.thumb))
                .replace("${item_title}", htmlEscape(title)).replace("${item_time}", htmlEscape(item.inputtime_str)).replace("${item_list_index}", String.valueOf(i));
    }

    // 设置排序
    private View.OnClickListener sortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // One listener serves the sort label and the three popup items. The label opens the
            // popup only when there are at least 2 comments. Each item marks itself, updates the
            // label, closes the popup, stores the order and reloads from the first page.
            int viewId = view.getId();
            if (viewId == ResourceIds.tv_sort) {
                if (commentCount > 1) {
                    showSortPopup();
                }
            } else if (viewId == ResourceIds.tv_sort_hot) {
                sortHotView.setSelected(true);
                sortDescView.setSelected(false);
                sortAscView.setSelected(false);
                sortText.setText("最热");
                sortPopup.dismiss();
                sortOrder = "hot";
                if (commentListTask != null) {
                    commentListTask.cancel(true);
                }
                // A first load resets the page count and the list, so the new order starts again
                // from page 1.
                commentListTask = new CommentListTask("load_first", userId, contentId, sortOrder);
                commentListTask.execute();
            } else if (viewId == ResourceIds.tv_sort_desc) {
                sortDescView.setSelected(true);
                sortHotView.setSelected(false);
                sortAscView.setSelected(false);
                sortText.setText("最新");
                sortPopup.dismiss();
                sortOrder = "new";
                if (commentListTask != null) {
                    commentListTask.cancel(true);
                }
                commentListTask = new CommentListTask("load_first", userId, contentId, sortOrder);
                commentListTask.execute();
            } else if (viewId == ResourceIds.tv_sort_asc) {
                sortDescView.setSelected(false);
                sortHotView.setSelected(false);
                sortAscView.setSelected(true);
                sortText.setText("最早");
                sortPopup.dismiss();
                sortOrder = "early";
                if (commentListTask != null) {
                    commentListTask.cancel(true);
                }
                commentListTask = new CommentListTask("load_first", userId, contentId, sortOrder);
                commentListTask.execute();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Builds the sort popup once, preselecting newest to match the default order, and dims the
     * window while it shows.
     */
    private void showSortPopup() {

        if (sortPopup == null) {
            sortPopup = new PopupWindow(context);
            View contentView = LayoutInflater.from(context).inflate(LayoutIds.learning_comment_sort_popup, null);

            sortHotView = contentView.findViewById(ResourceIds.tv_sort_hot);
            sortDescView = contentView.findViewById(ResourceIds.tv_sort_desc);
            sortAscView = contentView.findViewById(ResourceIds.tv_sort_asc);

            sortDescView.setSelected(true);
            sortHotView.setOnClickListener(sortClickListener);
            sortDescView.setOnClickListener(sortClickListener);
            sortAscView.setOnClickListener(sortClickListener);

            sortPopup.setContentView(contentView);
            sortPopup.setOutsideTouchable(true);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.shape_white_none_round8_bg, null);
            sortPopup.setBackgroundDrawable(drawable);
            // Dismissing the popup, by a choice or an outside touch, restores the window's full
            // opacity and removes the dim flag.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //恢复窗口透明度
                    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                    windowParams.alpha = 1.0f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(windowParams);
                }
            });
        }

        // Focusable lets the popup take the back key and outside touches, and update applies the
        // change to a popup that already exists.
        sortPopup.setFocusable(true);
        sortPopup.update();
        // Drops below the sort label with a 24 pixel vertical offset.
        sortPopup.showAsDropDown(sortText, 0, 24);
        //透明度设为半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window goes to 0.7 alpha with dimming until the popup is dismissed.
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    // 处理返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key leaves video full screen first, then steps back in WebView history, and
        // finishes only after that. Returning true keeps the key from the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    exitFullscreen();
                }else if (contentWebView.canGoBack()) {
                    contentWebView.goBack();
                } else {
                    finish();
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * activity结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and only for request code 1, the login screen that every
        // login prompt here starts.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // The user id is read again from preferences; 0 means the login produced no user.
                userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
                if (userId > 0) {
                    QuickWebLoader.isAppLogin = true;
                    userToken = PrefsStore.userConfig.getString("user_token", "");
                    // The comment adapter is given the new user id and redrawn.
                    commentAdapter.setLoginUserId(userId);
                    commentAdapter.notifyDataSetChanged();
                    // A moments share done before login is reported now, through a new
                    // ShareMailTask that carries the kept logId and channel.
                    if (shareDoneUnlogged == 1) {
                        shareMailTask = new ShareMailTask(
                                context,
                                logId,
                                cat,
                                null,
                                contentId,
                                shareId,
                                shareChannel,
                                shareMailCallback
                        );
                        shareMailTask.execute(true);
                    }

                }
                break;

        }
    }

    // 返回事件
    @Override
    public void onBackPressed() {
        // super finishes the screen first. For push, link and ad_loading entries, MainActivity is
        // then started with FLAG_ACTIVITY_CLEAR_TOP.
        super.onBackPressed();
        if ("push".equals(from) || "link".equals(from) || "ad_loading".equals(from)) {
            //推送回首页
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Matches the window's fullscreen flags to the new orientation: portrait forces non-fullscreen
     * and landscape sets fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    // 创建事件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the extras, sets up views and handlers, then starts the detail, ad and
        // share-activity requests. The comment list is not started here; NewsDetailTask starts it
        // once the article has loaded.
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.learning_news_detail);
        buriedPointPresenter = new BuriedPointPresenter();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getLong and getInt give 0 for missing keys, and getString gives null.
            contentId = bundle.getLong("content_id");
            cat = bundle.getString("cat");
            dataType = bundle.getInt("data_type");
            commentId=bundle.getLong("comment_id");
            articleType=bundle.getString("article_type");
            source=bundle.getString("source");
            //专区取文章类型，并根据文章类型设置内容类型
            cat = articleType;
            if(!TextUtils.isEmpty( cat )){
            if (articleType.equals("druginfo")){
                contentType = 2;
                dataType=1;
            }else if(articleType.equals("classical")){
                contentType = 4;
                dataType=3;
            }else if(articleType.equals("research")){
                contentType = 1;
                dataType=2;
            }
            }
            fromListPos = bundle.getInt("from_list_pos");
            from = bundle.getString("from");
            recommendType = bundle.getString("recommend_type");
        }
        context = this;
        // user_id is stored as a string; 0 means not logged in.
        userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
        userToken = PrefsStore.userConfig.getString("user_token", "");

        imageLoader = ImageLoader.getInstance();

        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // initViews must come first, because the setup steps after it and bindListeners use the
        // views it finds.
        initViews();
        initCommentInput();
        initCommentActions();
        bindListeners();

        // The detail and ad requests run in parallel on the thread pool. When online, both show
        // progressView and hide noNetLayout on a first load.
        newsDetailTask = new NewsDetailTask("load_first", cat, contentId);
        newsDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        newsAdTask = new NewsAdTask("load_first", contentId);
        newsAdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //加载相关分享
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                // Handles the share-activity answer: data holds shareId, and a value above 0 opens
                // the activity for today.
                if (response == null) {
                    return;
                }
                //获取返回的data域数据，根据情况解析
                shareId = response.optInt("data");
                int activityOpen = shareId > 0 ? 1 : 0;
                if (activityOpen != shareActivityOpen) {
                    shareActivityOpen = activityOpen;
                }

                //=1 表示是可分享的
                if (shareActivityOpen == 1) {
                    publishDate = DateUtils.formatDate(new Date(), "yyyyMMdd");
                    //调用渠道查询接口，查询今日一个资讯是否分享过
                    if (userId > 0) {
                        // For a logged-in user, ShareUtil is asked whether this user was already
                        // credited for shareId on publishDate.
                        shareAddMailiFlag = ShareUtil.getUserHasAddMaili(userId, shareId, publishDate);
                    }
                    //未登录，或已登录但未添加迈粒
                    if (userId == 0 || userId > 0 && shareAddMailiFlag == 0) {
                        shareActivityFlag = 1;
                        if (shareDialog != null) {
                            shareDialog.setMode(shareActivityFlag);
                        }
                        findViewById(ResourceIds.iv_share_activity_tip).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        //查询分享活动
        loadUserDataTask = new LoadUserDataTask(context, cat, null, contentId, callback);
        // The query uses cat, which onCreate has already replaced with article_type.
        loadUserDataTask.execute();
    }

    // 恢复
    @Override
    public void onResume() {
        // Resumes the WebView and registers the comment-changed receiver. onPause undoes both, so
        // count broadcasts apply only while this screen is in front.
        super.onResume();

        setToggleWebViewPause(false);

        // The receiver is created once and reused for each registration.
        if (commentChangedReceiver == null) {
            commentChangedReceiver = new CommentChangedReceiver();
        }
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(commentChangedReceiver, new IntentFilter("cn.dorvebex.android.broadcast.COMMENT_CHANGED"));
    }

    // 暂停
    @Override
    public void onPause() {
        super.onPause();

        setToggleWebViewPause(true);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(commentChangedReceiver);
    }

    /**
     * Calls WebView.onPause or WebView.onResume on the content WebView by reflection. Any failure
     * is swallowed, and the WebView's state is left unchanged.
     */
    private void setToggleWebViewPause(boolean paused) {
        String toggle = paused ? "onPause" : "onResume";

        try {
            Class.forName("android.webkit.WebView").getMethod(
                    toggle).invoke(contentWebView);
        } catch (Exception e) {
            // 调用失败时忽略
        }
    }

    // 删除
    @Override
    protected void onDestroy() {
        // Cancels the listed background tasks and dismisses the dialogs and the popup, nulling
        // each field, so their callbacks do not act on a finished screen.
        super.onDestroy();

        if (likeCommentTask != null) {
            likeCommentTask.cancel(true);
            likeCommentTask = null;
        }
        if (deleteCommentTask != null) {
            deleteCommentTask.cancel(true);
            deleteCommentTask = null;
        }
        if (newsDetailTask != null) {
            newsDetailTask.cancel(true);
            newsDetailTask = null;
        }
        if (addBrowseHistoryTask != null) {
            addBrowseHistoryTask.cancel(true);
            addBrowseHistoryTask = null;
        }
        if (newsAdTask != null) {
            newsAdTask.cancel(true);
            newsAdTask = null;
        }
        if (collectTask != null) {
            collectTask.cancel(true);
            collectTask = null;
        }
        if (supportTask != null) {
            supportTask.cancel(true);
            supportTask = null;
        }
        if (commentListTask != null) {
            commentListTask.cancel(true);
            commentListTask = null;
        }
        if (relateListTask != null) {
            relateListTask.cancel(true);
            relateListTask = null;
        }
        if (loadUserDataTask != null) {
            loadUserDataTask.cancel(true);
            loadUserDataTask = null;
        }
        if (shareMailTask != null) {
            shareMailTask.cancel(true);
            shareMailTask = null;
        }
        if (submitRecordTask != null) {
            submitRecordTask.cancel(true);
            submitRecordTask = null;
        }
        if (reportCommentTask != null) {
            reportCommentTask.cancel(true);
            reportCommentTask = null;
        }

        if (textSizeDialog != null) {
            textSizeDialog.dismiss();
            textSizeDialog = null;
        }

        if (expandMoreDialog != null) {
            expandMoreDialog.dismiss();
            expandMoreDialog = null;
        }

        if (commentInputDialog != null) {
            commentInputDialog.dismiss();
            commentInputDialog = null;
        }
        if (commentActionDialog != null) {
            commentActionDialog.dismiss();
            commentActionDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (extraDialog != null) {
            extraDialog.dismiss();
            extraDialog = null;
        }

        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
    }

    /**
     * Methods the page calls through the jsbridge name. They read and change the activity's fields
     * directly.
     */
    public class JsBridge {

        /**
         * Replaces the activity's context field with the one passed in; initViews passes that
         * field's own value.
         */
        public JsBridge(Context context) {
            NewsDetailActivity.this.context = context;
        }

        /**
         * Reads the size preference on each call and returns its level, 1 to 5, so the page sees
         * the value the font dialog committed.
         */
        @JavascriptInterface
        public int getTextSize() {
            String userTextSize = PrefsStore.userSetting.getString("user_content_text_size", "中");
            return TextSizeUtils.parseTextSizeLevel(userTextSize);
        }

        /**
         * Opens another detail screen for contentId with this screen's cat, data type, article
         * type and source, and with from set to detail_relation. The dataType argument is not
         * used.
         */
        @JavascriptInterface
        public void goCmsDetail(long contentId, int dataType) {
            Bundle bundle = new Bundle();
            bundle.putLong("content_id", contentId);
            bundle.putString("cat",cat);
            bundle.putInt("data_type", NewsDetailActivity.this.dataType);
            bundle.putString("article_type",articleType);
            bundle.putString("source",source);
            bundle.putString("from","detail_relation");

            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        /**
         * Page version of the collect button, with the same login check, sub_type and add or
         * remove choice. The result is reported to the page through afterCollect instead of
         * through the toolbar icon.
         */
        @JavascriptInterface
        public void goMark() {
            if (news == null) {
                return;
            }

            userToken = PrefsStore.userConfig.getString("user_token", "");
            if (TextUtils.isEmpty(userToken)) {
                //跳转登陆
                Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                }
                return;
            }

            int subType = 1;
            if ("classical".equals(cat)) {
                subType = 2;
            } else if ("research".equals(cat)) {
                subType = 4;
            } else {
                subType = 1;
            }

            JsonCallback collectCallback = new JsonCallback() {
                @Override
                public void onResult(JSONObject response) {
                    if (news.is_collect > 0) {
                        news.is_collect = 0;
                        news.collect_count--;
                    } else {
                        news.is_collect = 1;
                        news.collect_count++;
                    }
                    // afterCollect receives the new state: 1 for collected, 0 for not collected.
                    String js = "javascript:afterCollect("+news.is_collect+")";
                    JSHookAop.loadUrl(contentWebView, js);
                    contentWebView.loadUrl(js);
                }
            };

            if (news.is_collect > 0) {
                if (collectTask != null) {
                    collectTask.cancel(true);
                }

                Collect collect = new Collect();
                collect.main_type = 1;
                collect.sub_type = subType;
                collect.resource_id = contentId;
                collect.title = news.title;
                collectTask = new CollectTask(context, null, collect, articleType,0, news.thumb,0,"",collectCallback);
                collectTask.execute();
            } else {
                Collect collect = new Collect();
                collect.main_type = 1;
                collect.sub_type = subType;
                collect.resource_id = contentId;
                collect.title = news.title;
                if (collectTask != null) {
                    collectTask.cancel(true);
                }

                collectTask = new CollectTask(context, null, collect, articleType,1, news.thumb,0,"",collectCallback);
                collectTask.execute();
            }

            String eventId= AnalyticsEvents.newsCollect;
            HashMap<String, String> map = new HashMap<>();
            map.put("cat",cat);

            StatService.onEvent(context,eventId, "cms", 1,map);
            try {
                JSONObject properties = new JSONObject();
                properties.put("biz_id", contentId);

            }catch ( JSONException e){
                e.printStackTrace();
            }

        }

        /**
         * Does nothing with the keywords.
         */
        @JavascriptInterface
        public void goSearchList(String keywords) {
        }

        /**
         * Likes or unlikes the article, checking login through user_id rather than the token. A
         * like sends flag 1 and an unlike sends flag 0; an unlike while zan_count is 0 or less is
         * dropped.
         */
        @JavascriptInterface
        public void goSupport() {

            if (news == null) {
                return;
            }
            userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
            //未登录，跳转至登录页面
            if (userId == 0) {
                Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                }
                return;
            }

            //判断点赞或者取消点赞
            int flag = 0;
            if (supportTask != null) {
                supportTask.cancel(true);
            }
            // 点赞
            if (news.is_zan != 1) {
                flag = 1;
            } else {
                // 赞数小于等于0，不允许取消赞
                if (news.zan_count <= 0) {
                    return;
                }
                // 取消点赞
                flag = 0;
            }
            // The earlier SupportTask has already been cancelled. The new one carries cat, id,
            // title, thumb and flag, and on success it updates the count and tells the page.
            supportTask = new SupportTask(cat, news.contentid, news.title, news.thumb, flag);
            supportTask.execute();

            String eventId= AnalyticsEvents.newsSupport;
            HashMap<String, String> map = new HashMap<>();
            map.put("cat",cat);
            StatService.onEvent(context,eventId, "cms", 1,map);
            try {
                JSONObject properties = new JSONObject();
                properties.put("cat", cat);
                properties.put("biz_id", contentId);

            }catch ( JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Toggles the like on the comment at position in comments; addPara and level are not used.
         */
        @JavascriptInterface
        public void goSupportComment(final String addPara, final int position, long commentId, int level) {

            userToken = PrefsStore.userConfig.getString("user_token", "");
            if (TextUtils.isEmpty(userToken)) {
                //跳转登陆
                Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                }
                return;
            }

            // position indexes comments directly, and the callback captures this Comment object.
            final Comment comment = comments.get(position);
            JsonCallback likeCallback = new JsonCallback() {
                @Override
                public void onResult(JSONObject response) {
                    // When the result arrives the like flips. An unlike never lets zan_count go
                    // below 0, and the page receives afterSupportComment with the comment id and 1
                    // or 0.
                    if (comment.is_zan == 1) {
                        comment.is_zan = 0;
                        comment.zan_count--;
                        if (comment.zan_count < 0) {
                            comment.zan_count = 0;
                        }
                        String js = "javascript:afterSupportComment("+commentId+",0)";
                        JSHookAop.loadUrl(contentWebView, js);
                        contentWebView.loadUrl(js);
                    } else {
                        comment.is_zan = 1;
                        comment.zan_count++;
                        String js = "javascript:afterSupportComment("+commentId+",1)";
                        JSHookAop.loadUrl(contentWebView, js);
                        contentWebView.loadUrl(js);
                    }

                }
            };

            // A comment already liked sends cancel; otherwise yes is sent.
            String status = comment.is_zan==1?"cancel":"yes";
            likeCommentTask = new LikeCommentTask(context, null, articleType, status,commentId, likeCallback);
            likeCommentTask.execute();

        }

        /**
         * Only checks login; when a token exists, nothing further happens here.
         */
        @JavascriptInterface
        public void goReplyComment(long commentId, String addPara) {

            userToken = PrefsStore.userConfig.getString("user_token", "");
            if (TextUtils.isEmpty(userToken)) {
                //跳转登陆
                Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                }
                return;
            }

        }

        /**
         * The current user's own id opens UserInfoActivity. Any other id opens HomePageActivity
         * with a DorvebexUser holding the id, nick and, when present, the avatar.
         */
        @JavascriptInterface
        public void goAccountHome(long userId, String userName, String avatar) {

            DorvebexUser userInfo = null;
            Intent intent = null;

            if (userId == NewsDetailActivity.this.userId) {
                intent = new Intent(context, UserInfoActivity.class);
            } else {
                userInfo = new DorvebexUser();
                userInfo.userid = userId;
                userInfo.nick = userName;
                if (!TextUtils.isEmpty(avatar)) {
                    userInfo.thumb = avatar;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", userInfo);
                intent = new Intent(context, HomePageActivity.class);
                intent.putExtras(bundle);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }

        /**
         * Opens the source subject page in QuickWebLoader and reports a column click of type show.
         */
        @JavascriptInterface
        public void goFromSubjectDeatil(String subjectUrl) {

            String appUrl = IntentUtil.getAppUrl(context, subjectUrl);
            String params = IntentUtil.addUrlParam(context, appUrl);

            Intent intent = new Intent(context, QuickWebLoader.class);
            QuickBean bean = new QuickBean(params);
            intent.putExtra("bean", bean);
            startActivity(intent);

            HashMap<String, String> map = new HashMap<>();
            map.put(AnalyticsEvents.columnTypes,"show");
            StatService.onEvent(context,AnalyticsEvents.articleColumnClick,"new_detail", 1,map);
            try {
                JSONObject properties = new JSONObject();
                properties.put(AnalyticsEvents.columnTypes,"show");

            }catch ( JSONException e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void expandMoreSubject() {
            // The page calls on the bridge's thread; the dialog is opened or closed on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (expandMoreDialog != null && expandMoreDialog.isShowing()) {
                        expandMoreDialog.dismiss();
                    } else {
                        showExpandMoreDialog();
                    }
                }
            });

        }

        /**
         * Opens the detail ad according to open_type: 1 hands ad_url to the system as ACTION_VIEW,
         * 4 parses it as in-app content, and any other type goes through createQuickIntent. For an
         * ad with require_login 1, a logged-out user is asked to log in first.
         */
        @JavascriptInterface
        public void openDetailAd() {

            if (newsAd == null) {
                return;
            }
            if (newsAd.require_login == 1 && userId <= 0) {

                Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                }
                return;
            }

            Intent intent = null;
            // ad_url is parsed as it is, and the system chooses the app that opens it.
            if (newsAd.open_type == 1) {
                intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(newsAd.ad_url);
                intent.setData(content_url);
            } else if (newsAd.open_type == 4) { //推荐内容
                // For url. values, the text after the first dot is the target, and only a target
                // containing hotspot is URL-decoded and opened. For url.abc%2Fhotspot the target
                // becomes abc/hotspot.
                if (newsAd.ad_url.contains("url.")) {
                    String channelUrl = null;
                    channelUrl = newsAd.ad_url.substring(0, newsAd.ad_url.indexOf("."));
                    channelUrl = newsAd.ad_url.substring(channelUrl.length() + 1);
                    if (channelUrl.contains("hotspot")) {
                        try {
                            channelUrl = URLDecoder.decode(channelUrl, "UTF-8");
                            try {
                                URLEncoder.encode(channelUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            String appUrl = IntentUtil.getAppUrl(context, channelUrl);
                            String params = IntentUtil.addUrlParam(context, appUrl);
                            Intent webIntent = new Intent(NewsDetailActivity.this, QuickWebLoader.class);
                            QuickBean bean = new QuickBean(params);
                            webIntent.putExtra("bean", bean);
                            startActivity(webIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (newsAd.ad_url.contains("-id.")) {
                    // For -id. values, the part before the first dot is dropped and the rest,
                    // trimmed, becomes the entry id: x-id.123 gives 123.
                    String appid = newsAd.ad_url.substring(0, newsAd.ad_url.indexOf("."));
                    String id = newsAd.ad_url.substring(appid.length() + 1);
                    Intent webIntent = new Intent(NewsDetailActivity.this, QuickWebLoader.class);
                    String appUrl = IntentUtil.getAppUrl(context, "https://kb.app.example/html/entry?id=" + id.trim());
                    String params = IntentUtil.addUrlParam(context, appUrl);
                    QuickBean bean = new QuickBean(params);
                    webIntent.putExtra("bean", bean);
                    startActivity(webIntent);

                }
            } else {
                intent = IntentUtils.createQuickIntent(context, newsAd.ad_url, linkSource);
            }
            // intent is still null after case 4, which starts its own screens, and when
            // createQuickIntent returns null.
            if (intent != null) {
                startActivity(intent);
            }

            // The ad click is reported to StatService with ad_url.
            HashMap<String, String> map = new HashMap<>();
            map.put("url", newsAd.ad_url);
            StatService.onEvent(context,AnalyticsEvents.homeInfoflowAdClick, "NewsDetailActivity", 1, map);
            try {
                JSONObject properties = new JSONObject();
                properties.put("url", newsAd.ad_url);

            }catch ( JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Opens a tapped content image. The magnifier picture is ignored. With more than one
         * content image a gallery opens at the tapped one; otherwise a single-image viewer opens.
         */
        @JavascriptInterface
        public void openImage(String url) {
            if (url.contains("m.app.example/images/magnifier-pick.png")) {
                return;
            }
            Bundle bundle = new Bundle();
            Intent intent;
            // toPage stays 0 when the url is not found in content_img_list.
            if (news.content_img_list != null && news.content_img_list.size() > 1) {

                int toPage = 0;
                for (int i = 0; i < news.content_img_list.size(); i++) {
                    if (news.content_img_list.get(i).equals(url)) {
                        toPage = i;
                        break;
                    }
                }
                bundle.putStringArrayList("urls", news.content_img_list);
                bundle.putInt("pageIndex", toPage);
                intent = new Intent(context, ViewImageListActivity.class);
            } else {
                bundle.putString("url", url);
                intent = new Intent(context, ViewImageActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openVideo(String url) {
        }

        /**
         * Opens another detail screen with only content_id set, so that screen has no cat and no
         * article_type.
         */
        @JavascriptInterface
        public void openMessageInApp(long messageId) {
            Bundle bundle = new Bundle();
            bundle.putLong("content_id", messageId);

            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        /**
         * Launches the mini program named appId through the WeChat SDK with this app's wx_app_id.
         * An empty path leaves the target page unset.
         */
        @JavascriptInterface
        public void openApplet(String appId, String path) {
            String wxAppId = getString(StringResources.wx_app_id);
            IWXAPI api = WXAPIFactory.createWXAPI(NewsDetailActivity.this,wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId;//小程序原始ID
            if (!TextUtils.isEmpty(path)) {
                req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = 0;// 正式版
            api.sendReq(req);

        }
    }

    /**
     * Loads the article detail and rewrites its HTML for the page. On success it renders the page,
     * builds the comment adapter, starts the first comment page and records browse history.
     */
    class NewsDetailTask extends AsyncTask<Object, Object, String> {

        private String loadType;
        private boolean networkAvailable = false;
        private Exception error;
        private long contentId;
        private String cat;//文章所属专区
        private String from;
        private int fromListPos;
        private int retryCount = 0;
        private String recommendType;

        /**
         * from, fromListPos and recommendType are copied when the task is created.
         */
        NewsDetailTask(final String loadType, String cat, final long contentId) {

            this.loadType = loadType;
            this.cat = cat;
            this.contentId = contentId;
            this.from = NewsDetailActivity.this.from;
            this.fromListPos = NewsDetailActivity.this.fromListPos;
            this.recommendType = NewsDetailActivity.this.recommendType;
        }

        @Override
        protected void onPreExecute() {

            // Network type 0 means offline. Nothing is then fetched, and onPostExecute shows the
            // no-network view.
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                if ("load_first".equals(loadType)) {
                    progressView.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    // The request uses the activity's contentId, not the task's own copy.
                    response = ApiManager.tagManage(NewsDetailActivity.this.contentId);
                }
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (!networkAvailable) {
                noNetLayout.setVisibility(View.VISIBLE);
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                progressView.setVisibility(View.GONE);
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {
                    // An empty response ends without a message, after the progress view has
                    // already been hidden.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        // A non-empty err_msg is shown and stops the load.
                        String errorMsg = json.optString("err_msg");
                        if (!TextUtils.isEmpty(errorMsg)) {

                            SnackbarHelper.showInfo(NewsDetailActivity.this,errorMsg);
                            return;
                        } else {
                            // The data object becomes news, and titleText shows its title at once.
                            // A view behavior is recorded when articleType and source are both
                            // set.
                            news = new News(json.getJSONObject("data"));
                            titleText.setText(news.title);
                            if(!TextUtils.isEmpty(articleType)&&!TextUtils.isEmpty(source)){
                                buriedPointPresenter.recordBehavior(articleType,"view",news.title,"" + NewsDetailActivity.this.contentId,source,news.thumb,"",0);
                            }

                            String content = news.content;
                            if (!TextUtils.isEmpty(content)) {
                                // Drops the exact attribute pair target=_blank with an empty title
                                // from links.
                                content = content.replaceAll(" target=\"_blank\" title=\"\"", "");

                                Pattern pattern = Pattern.compile("<img ([^>]+)/>");
                                Matcher matcher = pattern.matcher(content);
                                StringBuffer sb = new StringBuffer();
                                boolean result = matcher.find();
                                while (result) {
                                    // Each self-closing img tag loses its title attributes and
                                    // gains an onclick that calls the page's openImage(this.src):
                                    // <img src="a.png" title="x"/> becomes <img src="a.png"
                                    // onclick='openImage(this.src)' />. quoteReplacement keeps a $
                                    // or \ in the tag from being read as a group reference. Tags
                                    // that end in > without / are left as they are.
                                    matcher.appendReplacement(sb, Matcher.quoteReplacement("<img " + matcher.group(1).replaceAll("title=\"(.*?)\"", "") + " onclick='openImage(this.src)' />"));
                                    result = matcher.find();
                                }
                                matcher.appendTail(sb);
                                news.content = sb.toString();

                                // Every video tag gets a full-width fill style added at its start.
                                news.content = news.content
                                        .replaceAll(
                                                "<video ",
                                                "<video style=\"max-width:100%; width:100%; height:100%;object-fit: fill\"");
                            }

                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.toString());
                    }
                    // headerTitle receives the title but stays invisible until the scroll listener
                    // shows it.
                    if (news != null) {

                        headerTitle.setText(news.title);
                        headerTitle.setVisibility(View.INVISIBLE);
                        actionBarHidden = false;
                        try {
                            // Renders the page, then builds the adapter with the shared input and
                            // action dialogs, giving it the user id when logged in. It then starts
                            // the first comment page on the thread pool.
                            loadContentHtml();
                            if (commentInputDialog == null) {
                                commentInputDialog = new CommentInputDialog(context, 0, 0);
                            }
                            if (commentActionDialog == null) {
                                commentActionDialog = new CommentActionDialog(context);
                            }
                            // A new adapter replaces any earlier one on every successful load,
                            // including retries.
                            commentAdapter = new CommentListRecyclerAdapter(NewsDetailActivity.this, commentInputDialog, commentActionDialog, null);
                            commentAdapter.setImageLoader(imageLoader);
                            if (userId > 0) {
                                commentAdapter.setLoginUserId(userId);
                            }
                            commentAdapter.setNews(news);

                            recyclerView.setAdapter(commentAdapter);
                            if (commentListTask != null) {
                                commentListTask.cancel(true);
                            }
                            commentListTask = new CommentListTask("load_first", userId, NewsDetailActivity.this.contentId, sortOrder);
                            commentListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            try{
                                branchId=0;
                                branchName="热门资讯";
                                JSONObject properties = new JSONObject();
                                properties.put("cat", news.cat);
                                properties.put("title", news.title);
                                properties.put("biz_id", news.contentid);
                                properties.put("branch_id", branchId);
                                properties.put("branch_name", branchName);
                                properties.put("detail_from",from);
                                properties.put("recommend_type",recommendType);

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        } finally {
                            // Closes the readers that loadContentHtml left in templateReader and templateLineReader,
                            // whether loading succeeded or not.
                            try {
                                if (templateReader != null) {
                                    templateReader.close();
                                }
                                if(templateLineReader!=null){
                                    templateLineReader.close();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                        }

                        // Records the article in browse history with its category, title, web url
                        // and thumb.
                        addBrowseHistoryTask = new AddBrowseHistoryTask(
                                context,
                                NewsDetailActivity.this.cat,
                                "detail",
                                news.contentid + "",
                                0,
                                0.0f,
                                0,
                                news.title,
                                branchName,
                                branchName,
                                news.web_url,
                                news.thumb,
                                news.username,
                                0.0f
                        );
                        addBrowseHistoryTask.execute();

                    }

                }

            }
        }
    }

    /**
     * Loads the detail ad for contentId with the current token. A parsed ad whose mini program id
     * matches IntentUtils.MINI_PROGRAM_ID makes the page reload if the ad is not in it yet.
     */
    class NewsAdTask extends AsyncTask<Object, Object, String> {

        private String loadType;
        private boolean networkAvailable = false;
        private Exception error;
        private long contentId;

        NewsAdTask(final String loadType, final long contentId) {

            this.loadType = loadType;
            this.contentId = contentId;
        }

        @Override
        protected void onPreExecute() {

            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                if ("load_first".equals(loadType)) {
                    // Shares progressView and noNetLayout with NewsDetailTask, and whichever task
                    // finishes first hides the progress view.
                    progressView.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable){
                    response = CmsApi.fetchDetailAd(userToken, contentId,0);
                }
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (!networkAvailable) {
                noNetLayout.setVisibility(View.VISIBLE);
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                progressView.setVisibility(View.GONE);
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        String errorMsg = json.optString("err_msg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            // An error reply's result_code is passed to SessionErrorHandler, and
                            // its message is shown.
                            SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                            SnackbarHelper.showInfo(NewsDetailActivity.this,errorMsg);
                        } else {
                            newsAd = new NewsAd(json.getJSONObject("data"));
                            // The reload runs onPageFinished again, which injects the newly parsed
                            // ad. Once adLoaded is set, no further reload happens.
                            if(newsAd.miniprogram_appid.equals(IntentUtils.MINI_PROGRAM_ID)) {
                                if (newsAd != null && !adLoaded) {
                                    //广告尚未加载时刷新webview
                                    contentWebView.reload();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.toString());
                    }

                }

            }
        }
    }

    /**
     * Loads a page of comments in sortOrder and merges it into comments. It also refreshes the
     * counts, the like and collect state, and the paging views.
     */
    class CommentListTask extends AsyncTask<Object, Object, String> {

        private String loadType;
        private boolean networkAvailable = false;
        private Exception error;
        private long userId;
        private long contentId;
        private String sortOrder;

        CommentListTask(final String loadType, final long userId, final long contentId, String sortOrder) {

            this.loadType = loadType;
            this.userId = userId;
            this.contentId = contentId;
            this.sortOrder = sortOrder;
        }

        @Override
        protected void onPreExecute() {

            // First loads reset the page count and drop the list, pull-refresh only resets the
            // page count, and load_more changes neither.
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                if ("load_first".equals(loadType)) {
                    commentPage = 0;
                    comments = null;
                } else if ("load_pull_refresh".equals(loadType)) {
                    //下拉刷新时，将页数置为0
                    commentPage = 0;
                }

            }
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    // Requests page commentPage + 1. After a first load reset commentPage is 0, so
                    // page 1 is requested; the next load_more requests page 2.
                    response = ApiManager.getCommentList(contentId + "", articleType, sortOrder, commentPage + 1);

                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                // A load_more hides the loading row before the result is examined.
                if ("load_more".equals(loadType)) {
                    loadingMoreLayout.setVisibility(View.GONE);
                }
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {

                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    // 如果不是load more，则清除list
                    if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                        if (comments != null) {
                            comments.clear();
                        } else {
                            comments = new ArrayList<Comment>();
                        }
                    }

                    int collection = 0;
                    try {
                        JSONObject json = new JSONObject(response);
                        String errorMsg = json.optString("err_msg");
                        int errorCode = json.optInt("err_code");
                        // An err_msg with a non-zero err_code is thrown into the catch below and
                        // only printed; the page is still parsed after it.
                        if (!TextUtils.isEmpty(errorMsg) && errorCode != 0) {
                            throw new Exception(errorMsg);
                        } else {

                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson == null) {
                                return;
                            }

                            collection = dataJson.optInt("collection");
                            commentCount = dataJson.optInt("comment_count");
                            int likeCount = dataJson.optInt("like_count");
                            int like = dataJson.optInt("like");

                            // The response also carries the article's like and collect state,
                            // which replace the local values. The page receives the like count
                            // through afterSupportUpdate.
                            news.is_zan = like;
                            news.zan_count = likeCount;
                            news.is_collect = collection;
                            if (collection == 1) {
                                collectIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.learning_toolbar_collected));
                            }
                            WebViewUtils.evaluateJs(contentWebView,"javascript:afterSupportUpdate("+news.zan_count+")", null);

                            // When comments exist the comment section is shown; when there are
                            // none the first-comment prompt is shown instead.
                            if (commentCount > 0) {
                                contentCommentLayout.setVisibility(View.VISIBLE);
                            } else {
                                commentFirstGoView.setVisibility(View.VISIBLE);
                            }

                            // With 0 comments, the prompt opens the input dialog with the comment
                            // title and default hint after a login check.
                            if (commentCount == 0) {
                                commentFirstGoView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        userToken = PrefsStore.userConfig.getString("user_token","");
                                        if (TextUtils.isEmpty(userToken)) {
                                            Intent intent = IntentRouter.buildLoginIntent(context, "NewsDetailActivity", null, null);
                                            if (intent != null) {
                                                startActivityForResult(intent, 1);
                                            }
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            return;
                                        }
                                        commentInputDialog.setTitle(getString(StringResources.comment));
                                        commentInputDialog.inputView.setHint(StringResources.comment_edit_default_hint);
                                        commentInputDialog.show();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }

                            commentCountLabel.setText("（" + commentCount + "）");

                            commentCountText.setText(String.valueOf(commentCount));
                            commentCountText.setVisibility(View.VISIBLE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A parse failure shows its message and stops before the list and paging views
                    // are updated.
                    ArrayList<Comment> pageComments = null;
                    try {
                        pageComments = NewsJsonParser.parseCommentList(response);
                    } catch (Exception e) {
                        SnackbarHelper.showInfo(NewsDetailActivity.this, e.getMessage());
                        return;
                    }

                    // An empty page ends paging. A page of 10 or more items keeps paging going and
                    // fewer ends it: 10 items set hasMoreComments, 7 clear it. Pages with items
                    // are appended and counted in commentPage.
                    if (pageComments == null || pageComments.size() <= 0) {
                        //说明加载数据为空
                        hasMoreComments = false;
                    } else {

                        //评论一直加载，直到没有下一页
                        if (pageComments.size() < 10) {
                            hasMoreComments = false;
                        } else {
                            hasMoreComments = true;
                        }

                        // 添加评论
                        comments.addAll(pageComments);

                        commentPage++;//成功请求之后，加1

                    }
                    //每次数据改变时，重置move layout的状态
                    recyclerView.setNoMore(!hasMoreComments);
                    // XRecyclerView's no-more and load-more states follow hasMoreComments.
                    recyclerView.setLoadingMoreEnabled(hasMoreComments);

                    // The adapter receives the whole list again after each page.
                    commentAdapter.setComments(comments, articleType);
                    commentAdapter.notifyDataSetChanged();

                    //根据返回的评论数来决定底部加载更多组件的样式
                    if (hasMoreComments) {
                        loadingMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingMoreLayout.setVisibility(View.GONE);
                        //并且评论列表的数量为0，隐藏评论列表布局
                        if (comments == null || comments.size() == 0) {
                            // With no more pages and no comments at all, the section is hidden and
                            // a non-zero count is reset to 0.
                            contentCommentLayout.setVisibility(View.GONE);
                            if (commentCount != 0) {
                                commentCount = 0;//若评论为0，保险起见，将评论计数置为0
                                commentCountText.setText(String.valueOf(commentCount));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a like (flag 1) or an unlike (flag 0) for the article. On success it changes is_zan
     * and zan_count by one and tells the page through afterSupport.
     */
    class SupportTask extends AsyncTask<Object, Object, String> {

        private String cat;
        private boolean networkAvailable = false;
        private Exception error;
        private long contentId;
        private String title;
        private String thumb;
        private int flag;
        SupportTask(String cat, long contentId, String title, String thumb, int flag) {
            this.cat = cat;
            this.contentId = contentId;
            this.title = title;
            this.thumb = thumb;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    // The activity's articleType is sent, not the task's cat.
                    response = ApiManager.doLike(articleType, contentId, flag, title, thumb);

                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        String errorMsg = json.optString("err_msg");
                        int errorCode = json.optInt("err_code");
                        if (!TextUtils.isEmpty(errorMsg) && errorCode != 0) {
                            SnackbarHelper.showInfo(NewsDetailActivity.this, errorMsg);
                            return;
                        } else {
                            // Example: with zan_count 5, flag 1 gives is_zan 1 and a count of 6,
                            // and flag 0 gives is_zan 0 and a count of 4.
                            if (flag == 1) {
                                news.is_zan = 1;
                                news.zan_count++;
                            } else {
                                news.is_zan = 0;
                                news.zan_count--;
                            }
                            WebViewUtils.evaluateJs(contentWebView,"javascript:afterSupport("+news.is_zan+")", null);

                        }
                    } catch (Exception e) {
                        SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络异常", SnackbarIconEnum.NET);
                    }
                }
            }
        }
    }

    /**
     * Fetches related articles for the given type and id and hands them to the page as HTML.
     */
    class RelateListTask extends AsyncTask<Object, Object, String> {

        private boolean networkAvailable = false;
        private Exception error;
        private long contentId;
        private int type;

        RelateListTask(int type, long contentId) {

            this.type = type;
            this.contentId = contentId;
        }

        @Override
        protected void onPreExecute() {

            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    response = CmsApi.fetchRelated(userId, type, contentId, null, 3);
                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            // Offline, failed and empty loads end silently, and the page keeps whatever related
            // list it had.
            if (!networkAvailable) {
                return;
            }
            if (error != null) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                return;
            }

            ArrayList<News> result = null;
            try {
                result = NewsJsonParser.parseNewsList(response);
            } catch (Exception e) {
                // 解析失败时相关列表为空
            }

            // A failed parse or an empty result still calls setRelateList, with an empty string.
            String relateHtml = "";
            if (result != null && result.size() > 0) {
                relateHtml = buildRelateHtml(result);
            }
            //设置相关资讯列表
            String relateJs = "javascript:setRelateList('" + escapeJsString(relateHtml) + "')";
            JSHookAop.loadUrl(contentWebView, relateJs);
            contentWebView.loadUrl(relateJs);
        }
    }

    /**
     * Posts a new comment. On success it updates the counts and inserts the comment locally
     * instead of reloading the list.
     */
    class AddCommentTask extends AsyncTask<Object, Object, String> {

        private boolean networkAvailable = false;
        private Exception error;
        private int position;
        private Comment comment;

        AddCommentTask(Comment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            // When online, the dialog shows progress and the send button stays off until
            // onPostExecute.
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                commentInputDialog.showProgress();
                if (commentInputDialog != null) {
                    if (commentInputDialog.replyButton != null) {
                        commentInputDialog.replyButton.setEnabled(false);
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    // Sends the article type, the id, the text and the article title.
                    response = ApiManager.addComment(articleType, contentId, comment.content, news.title);

                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Progress and the send button are restored first, whatever the outcome.
            if (commentInputDialog != null) {
                commentInputDialog.hideProgress();
                if (commentInputDialog.replyButton != null) {
                    commentInputDialog.replyButton.setEnabled(true);
                }
            }

            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {
                    // An error reply or a parse failure shows a message and keeps the dialog open.
                    // An empty response skips these checks, and the comment is still added
                    // locally.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String errorMsg = json.optString("err_msg");
                            int errorCode = json.optInt("err_code");
                            if (!TextUtils.isEmpty(errorMsg) && errorCode != 0) {
                                SnackbarHelper.showInfo(NewsDetailActivity.this, errorMsg);
                                return;
                            } else {
                                // replying is cleared, and the server id from data.id is stored on
                                // the comment.
                                replying = false;
                                JSONObject dataJson = json.optJSONObject("data");
                                if (dataJson != null) {
                                    comment.commentid = dataJson.optLong("id");
                                }
                            }
                        } catch (Exception e) {
                            SnackbarHelper.showInfo(NewsDetailActivity.this, e.getMessage());
                            return;
                        }
                    }

                    //关闭键盘
                    //此处如果不操作可能导致明明输入框焦点已经取消，但是键盘还存在的局面
                    if (commentInputDialog != null) {
                        commentInputDialog.dismiss();
                        SnackbarHelper.showInfo(NewsDetailActivity.this, "评论成功");
                        commentInputDialog.inputView.setText(null);
                        commentInputDialog.inputView.clearFocus();
                    }
                    // The count rises by 1 for a comment or a reply; the section is shown and the
                    // first-comment prompt hidden.
                    commentCount = commentCount + 1;
                    commentCountText.setText(String.valueOf(commentCount));
                    commentCountLabel.setText("（" + commentCount + "）");
                    if (contentCommentLayout.getVisibility() != View.VISIBLE) {
                        contentCommentLayout.setVisibility(View.VISIBLE);
                    }
                    if (commentFirstGoView != null && commentFirstGoView.getVisibility() == View.VISIBLE) {
                        commentFirstGoView.setVisibility(View.GONE);
                    }
                    if (comments == null) {
                        comments = new ArrayList<Comment>();
                    }
                    // The local copy takes the user's id, nick and avatar from preferences and
                    // today's date from the clock.
                    comment.userid = userId;
                    comment.username = PrefsStore.userConfig.getString("user_nick","");
                    comment.thumb = PrefsStore.userConfig.getString("user_avatar","");
                    comment.date_create = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
                    // Top-level comments go to the front of the list. A reply is put first in its
                    // parent's reply_list: a parent at position 2 with replies r1, r2 gets new,
                    // r1, r2, and reply_count goes from 2 to 3. An out-of-range position skips the
                    // insert.
                    if (comment.parent_commentid == 0) {
                        comments.add(0, comment);//显示最新评论在最上方
                    } else {
                        if (comments.size() > 0 && comments.size() > position) {
                            Comment parentComment = comments.get(position);
                            ArrayList<Comment> replies = new ArrayList<Comment>();
                            replies.add(comment);
                            if (parentComment.reply_list != null && parentComment.reply_list.size() > 0) {
                                replies.addAll(parentComment.reply_list);
                            }
                            parentComment.reply_list = replies;
                            parentComment.reply_count++;
                            comments.set(position, parentComment);
                        }
                    }
                    // Outside the newest order, with more than one comment, the newest item is
                    // clicked, which switches the order and reloads page 1. sortDescView exists
                    // here, because the order can only change through the popup.
                    if (!"new".equals(sortOrder) && comments != null && comments.size() > 1) {
                        sortDescView.performClick();
                    } else {
                        commentAdapter.setComments(comments, articleType);
                        commentAdapter.notifyDataSetChanged();

                        loadingMoreLayout.setVisibility(View.GONE);
                    }
                    // After a top-level comment, commentButton is clicked 100 ms later to scroll
                    // to the comments.
                    if (comment.parent_commentid == 0) {
                        commentButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //定位到评论位置
                                commentButton.performClick();
                            }
                        }, 100);
                    }
                }
            }
        }
    }

    /**
     * Posts a reply to parentCommentId. On success it reloads the first comment page instead of
     * inserting the reply locally.
     */
    class ReplyCommentTask extends AsyncTask<Object, Object, String> {

        private boolean networkAvailable = false;
        private Exception error;
        private long parentCommentId;
        private String content;

        ReplyCommentTask(long parentCommentId, String content) {
            this.parentCommentId = parentCommentId;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {

            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                commentInputDialog.showProgress();
                if (commentInputDialog != null) {
                    if (commentInputDialog.replyButton != null) {
                        commentInputDialog.replyButton.setEnabled(false);
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = null;
            try {
                if(networkAvailable) {
                    // Only the parent id and the text are sent.
                    response = ApiManager.replyComment(parentCommentId, content);

                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (commentInputDialog != null) {
                commentInputDialog.hideProgress();
                if (commentInputDialog.replyButton != null) {
                    commentInputDialog.replyButton.setEnabled(true);
                }
            }

            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(NewsDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                } else {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    // A parse failure is only printed, and the success path below still runs.
                    try {
                        JSONObject json = new JSONObject(response);
                        String errorMsg = json.optString("err_msg");
                        int errorCode = json.optInt("err_code");
                        if (!TextUtils.isEmpty(errorMsg) && errorCode != 0) {
                            // An error reply is shown, and the dialog stays open with its text.
                            SnackbarHelper.showInfo(NewsDetailActivity.this, errorMsg);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //关闭键盘
                    //此处如果不操作可能导致明明输入框焦点已经取消，但是键盘还存在的局面
                    if (commentInputDialog != null) {
                        commentInputDialog.dismiss();
                        SnackbarHelper.showInfo(NewsDetailActivity.this, "评论成功");
                        commentInputDialog.inputView.setText(null);
                        commentInputDialog.inputView.clearFocus();
                    }
                    // The reload uses the current sortOrder and replaces the list, picking up the
                    // new reply.
                    if (commentListTask != null) {
                        commentListTask.cancel(true);
                    }
                    commentListTask = new CommentListTask("load_first", userId, contentId, sortOrder);
                    commentListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        }
    }

    // 接收评论变化广播
    private CommentChangedReceiver commentChangedReceiver;

    /**
     * Applies comment-count change broadcasts received through the local broadcast manager.
     */
    private class CommentChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            int changedCount = 0;
            try {
                // The data extra is a signed delta, 0 when absent.
                changedCount = intent.getIntExtra("data", 0);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            // Applied only once the article is loaded, and the total is clamped at 0: a count of 3
            // with a delta of -5 gives 0. Only commentCountText is updated, not the list label.
            if(news != null) {
                commentCount = commentCount + changedCount;
                if (commentCount < 0) {
                    commentCount = 0;
                }
                commentCountText.setText(String.valueOf(commentCount));
            }
        }
    }

}
