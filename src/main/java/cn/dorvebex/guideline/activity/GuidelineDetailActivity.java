/*
 * Shows the detail page of one guideline. onCreate reads the ids from the intent and, when a user
 * token is stored, starts background tasks for the detail, the collect state and the comment data.
 * DetailTask then fills the header views and, going by flags in the response, starts tasks for
 * related guidelines or the original version, for history versions, and for translations and
 * interpretations. Attachments are opened or downloaded through GuidelineDownloader, and progress
 * comes back as local broadcasts that DownloadReceiver matches against the URLs put into
 * offlineMap. All tasks share the activity's fields (guideline, the lists, userDao, collectFlag,
 * downloadAllowed), and onDestroy cancels them and dismisses the dialogs.
 */
package cn.dorvebex.guideline.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.guideline.ui.AttachmentListAdapter;
import app.guideline.ui.GuidelineAdapter;
import app.guideline.ui.GuidelineDetailAdapter;
import app.guideline.ui.GuidelineFileAdapter;
import app.guideline.ui.SingleAttachmentAdapter;
import app.api.GuidelineApi;
import app.api.UserApi;
import app.auth.SessionErrorHandler;
import wechat.WxPathConstants;
import callback.JsonCallback;
import collect.CollectTask;
import cn.dorvebex.android.common.util.SignUtil;
import app.statusbar.StatusBarUtils;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.guideline.download.DownloadCallback;
import app.guideline.download.GuidelineDownloader;
import app.network.JsonRequestTask;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;
import router.IntentRouter;
import app.share.ShareDialogWithMode;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.TextSizeUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.drug.task.CheckUserInfoCompleteTask;
import cn.dorvebex.guideline.adapter.GuidelineDetailAttachmentDownloadRecyclerAdapter;
import cn.dorvebex.guideline.model.Guideline;
import cn.dorvebex.guideline.model.GuidelineAttachment;
import cn.dorvebex.guideline.model.GuidelineOffline;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.presenter.BuriedPointPresenter;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mobstat.StatService;
import com.chenenyu.router.annotation.Route;
import com.galvovik.listview.PagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 指南详情页
 */
@Route("guide_detail")
public class GuidelineDetailActivity extends BaseActivity {

    /**
     * Tag for the Log.e calls in DetailTask and OriginalTask when handling a detail response
     * throws.
     */
    private static final String className = "cn.dorvebex.guideline.activity.GuidelineDetailActivity";
    /**
     * One shared interpolator instance, handed out by getInterpolator to every show and hide
     * animation of the two title views while the list scrolls.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    // 数据
    private Guideline guideline, originalGuideline;
    /**
     * First attachment of the loaded guideline; DetailTask sets it whenever the attachment list
     * isn't empty, while the click handlers work on their own local copies.
     */
    private GuidelineAttachment attachment;
    /**
     * Built on the first showShareDialog call and reused afterwards, so anything the share item
     * handler writes into it (title, url, image, mini program path) is still there the next time
     * the dialog opens.
     */
    private ShareBean shareBean;

    /**
     * Style value handed to each new ShareDialogWithMode; nothing here changes it from 0.
     */
    protected int dialogStyle = 0;

    /**
     * transList and interList are replaced by fresh lists in each InterTransTask constructor;
     * relateList and backList are replaced by the parsed response in RelateTask and
     * BackVersionTask. Until then they are null, so the adapters built in DetailTask start from
     * null lists and get their items later through setItems.
     */
    private ArrayList<Guideline> transList, interList, backList, relateList;
    /**
     * Full attachment list, first item included, shown in the attachment dialog. DetailTask only
     * fills it when there is more than one attachment; otherwise it stays null and the dialog's
     * item handler returns at once.
     */
    private ArrayList<GuidelineAttachment> attachmentList;
    /**
     * Maps a file URL to the GuidelineAttachment downloaded from it. Entries go in when a download
     * is started or prepared; DownloadReceiver drops every broadcast while the map is empty, and
     * any broadcast whose url is not a key.
     */
    private Map offlineMap = new HashMap();
    /**
     * Counts the header views added to contentList; initViews leaves it at 2, title then content.
     */
    private int headerCount = 0;

    // 参数
    private long guidelineId, guidelineSubId, userId;
    /**
     * Id used for the collect state, the share link and the download permission request:
     * guidelineSubId when positive, else guidelineId. Stays null when the intent has no extras.
     */
    private Long resourceId;
    /**
     * subType defaults to 1, and onCreate turns any non-positive extra into 1. collectFlag is 1
     * while the guideline counts as collected and 0 otherwise; the markIv icon is switched along
     * with it.
     */
    private int subType = 1, collectFlag = 0;
    /**
     * When this is 1, both the header back button and onBackPressed call setResult(1) before
     * finishing.
     */
    private int resultFlag = 0;
    /**
     * from decides where back navigation goes and is copied into DetailTask; branchName starts as
     * "" but is replaced by the branch_name extra, which is null when that key is missing.
     */
    private String userToken, from, recommendType, branchName = "";
    /**
     * Resource type sent with the comment list query and with the view behaviour record.
     */
    private String resourceType = "guide";
    /**
     * Optional extra; a non-empty value makes DetailTask record a view behaviour, and it is
     * appended to the mini program path when sharing.
     */
    private String source;

    /**
     * Same object as this, assigned in onCreate before initViews, which needs it as the inflation
     * context.
     */
    private Activity activity;

    // 头部标题折叠
    private boolean titleCollapsed = false;

    // 列表滚动位置
    private int scrollY = 0, previousScrollY = 0;

    /**
     * downloadAppSetting comes from the user settings with default 1 and is passed to every
     * Guideline constructor and list parse; branchId is copied from the loaded guideline at the
     * end of DetailTask.
     */
    private int downloadAppSetting, branchId;
    /**
     * Passed to every download call, and it gates the OfflineTask after a finished download. It
     * turns true in DetailTask for a paid guideline when the user id is positive and download_flg
     * is "Y", or in onActivityResult for request code 3 when the permission request returns no
     * error_msg.
     */
    private boolean downloadAllowed = false;
    /**
     * Records the view behaviour in DetailTask when source is set.
     */
    private BuriedPointPresenter buriedPointPresenter;

    // 组件定义
    private GuidelineDownloader downloadManager;
    private LinearLayout noNetLayout;
    private RelativeLayout contentLayout;
    private TextView titleView, headerTitleView, pubDateView;
    private TextView authorLabelView, authorView, contentView, referenceView;
    /**
     * These four lists sit inside the content header of contentList, so measureListView gives each
     * a height that fits all its rows once data arrives.
     */
    private ListView backListView, inListView, translateListView, relateListView;
    private ImageView shareIv, markIv, guidelineMenuIV;

    /**
     * Section containers that stay hidden until their task has data; relate_layout also hosts the
     * original-version row added by OriginalTask.
     */
    private LinearLayout back_layout, inter_layout, translate_layout, relate_layout;
    /**
     * Recycler inside the attachment dialog, set up in initAttachmentDialog with pull refresh and
     * load more turned off.
     */
    private XRecyclerView attachment_download_recycler_view;
    private LinearLayout attachment_detail_head_linearlayout;
    /**
     * openBtn's label tells free and paid guidelines apart; relate_tv heads the related section
     * and reads either related guidelines or original, depending on which task fills it.
     */
    private TextView openBtn, relate_tv;
    /**
     * Bottom toolbar actions. downloadLayout gets its click handler from DetailTask, may have it
     * replaced by DownloadReceiver after a failed download, and is re-enabled by several paths
     * after a download attempt.
     */
    private LinearLayout shareLayout, collectLayout, downloadLayout, openLayout;

    /**
     * progressBar is visible only while DetailTask runs with a network available.
     */
    private View progressBar, tvDownload;
    /**
     * confirmDialog is created lazily by showConfirmDialog; all three are dismissed and cleared in
     * onDestroy.
     */
    private Dialog dialog2, confirmDialog, dialog4;

    /**
     * Shows the attachments after the first one when a guideline has several.
     */
    private SingleAttachmentAdapter moreAttachmentAdapter;
    private ListView moreAttachmentListView;
    private LinearLayout moreAttachmentLayout;
    /**
     * Recreated on every showShareDialog call and dismissed in onDestroy.
     */
    private ShareDialogWithMode shareDialog;

    // 分享结果状态
    private boolean isResumed, waitingShareResult;
    /**
     * Platform name taken from the last success message that handler processed.
     */
    private String shareResult;

    /**
     * Adapter behind contentList, built with a null list; the page content lives in the two header
     * views.
     */
    private AttachmentListAdapter pagingAdapter;
    private AttachmentListAdapter backAdapter;
    private GuidelineFileAdapter transAdapter;
    private GuidelineAdapter interAdapter;
    private GuidelineDetailAdapter relateAdapter;
    /**
     * Bottom dialog listing every attachment. attachmentAdapter is created with attachmentList,
     * which is still null when initViews runs, and gets the real list through setAttachments.
     */
    private Dialog attachmentDialog;
    private GuidelineDetailAttachmentDownloadRecyclerAdapter attachmentAdapter;

    /**
     * Scrolling list whose header views hold the whole detail page; loading more is turned off in
     * initViews.
     */
    private PagingListView contentList;
    /**
     * Made visible only for free guidelines, as decided in DetailTask by SignUtil.isFree.
     */
    private LinearLayout toolbarDownloadLayout;

    /**
     * Type string passed to ShareUtil.getShareUrl.
     */
    private String shareType = "guide";

    /**
     * Reads the intent, builds the views and listeners, opens the local database, and with a
     * stored token starts the network tasks, the download receiver and the downloader. Without a
     * token it shows a login hint and returns, leaving downloadManager, downloadReceiver and every
     * task null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.guideline_detail);
        // GuidelineWebViewActivity's download button posts to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        buriedPointPresenter = new BuriedPointPresenter();
        // Without extras every id stays 0, subType keeps its default of 1 and resourceId stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong and getInt return 0 for a missing key.
            guidelineId = bundle.getLong("guideline_id");
            guidelineSubId = bundle.getLong("guideline_sub_id");
            subType = bundle.getInt("sub_type");

            // Example: guideline_sub_id 57 and guideline_id 12 give 57; guideline_sub_id 0 with
            // guideline_id 12 gives 12.
            resourceId = guidelineSubId > 0 ? guidelineSubId : guidelineId;
            branchName = bundle.getString("branch_name");
            source = bundle.getString("source");
            // A missing or zero sub_type extra reads as 0 and becomes 1 here.
            if (subType <= 0) {
                subType = 1;
            }
            from = bundle.getString("from");
            recommendType = bundle.getString("recommend_type");
        }
        // Has to run before initViews, which inflates its headers with activity as the context.
        this.activity = this;

        userToken = PrefsStore.userConfig.getString("user_token", "");
        // Long.valueOf throws NumberFormatException for a non-numeric stored id; the "0" default
        // yields 0, which the code treats as no logged-in user.
        userId = Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));

        // 指南下载设置
        downloadAppSetting = PrefsStore.userSetting.getInt("setting_guideline_download_app", 1);

        // bindListeners attaches handlers to the views that initViews finds, so this order is
        // required.
        initViews();
        bindListeners();

        //加载本地数据库
        try {
            // When this throws, userDao stays null; the activity's own database calls check for
            // null, and the collect button shows the storage status instead.
            userDao = DataBaseContext.getUserDaoInstance(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All network work depends on the token read once above; the collect button reads it again
        // at click time.
        if(!TextUtils.isEmpty(userToken)){
            // 查询收藏状态
            collectStatusTask = new CollectStatusTask(activity, "guide", resourceId+"", userId+"");
            // The collect status query takes the ids as strings built by concatenation.
            collectStatusTask.execute();

            // 获取指南信息
            detailTask = new DetailTask(guidelineId, guidelineSubId, subType);
            // DetailTask copies from and recommendType when it is constructed.
            detailTask.execute();

            // 获取收藏状态、评论状态
            commentTask = new CommentTask(guidelineId);
            // Keyed by guidelineId only, not resourceId; only the collect state is read from its
            // reply.
            commentTask.execute();

            // 注册下载广播接收器
            downloadReceiver = new DownloadReceiver();
            // Registered through LocalBroadcastManager, so only broadcasts sent through the same
            // manager in this process with this action arrive; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadReceiver,
                    new IntentFilter("cn.dorvebex.download.adapter.to.detail.BROADCAST"));

            // 初始化下载管理器
            downloadManager = new GuidelineDownloader(activity, new DownloadCallback() {
                // These callbacks re-enable downloadLayout after a file is opened or cleared;
                // onError only shows a message.
                @Override
                public void onOpenFile(String filePath) {
                    downloadLayout.setEnabled(true);
                }

                @Override
                public void onClear() {
                    downloadLayout.setEnabled(true);
                }

                @Override
                public void onError() {
                    SnackbarHelper.showInfo(GuidelineDetailActivity.this, "指南文件下载链接不存在");
                }
            });

            // 检查用户信息完整
            int isUserProfileComplete = PrefsStore.userConfig.getInt("is_user_profile_complete", 0);
            // A stored flag of 0, the default, starts CheckUserInfoCompleteTask, which onDestroy
            // cancels.
            if(!TextUtils.isEmpty(userToken) && isUserProfileComplete == 0){//没有完善个人信息，则必须完善个人信息
                profileTask = new CheckUserInfoCompleteTask(activity, null);
                profileTask.execute();
            }
        }else{
            SnackbarHelper.showInfo(this, "请先登录账号");
            return;
        }
    }

    private static Interpolator getInterpolator() {
        return INTERPOLATOR;
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        headerTitleView = findViewById(ResourceIds.app_header_title);
        guidelineMenuIV = findViewById(ResourceIds.iv_header_menu_btn);
        progressBar = findViewById(ResourceIds.progress);

        // Every page section below is added as a list header rather than as a list row.
        contentList = findViewById(ResourceIds.paging_list_view);
        // 不加载更多
        contentList.setHasMoreItems(false);

        // 标题
        titleView = (TextView) LayoutInflater.from(activity).inflate(LayoutIds.guideline_detail_title, contentList, false);
        // The title header goes in first, so it sits above the content header; the scroll handler
        // hides and shows this view.
        contentList.addHeaderView(titleView);
        headerCount++;

        // 内容
        View header = LayoutInflater.from(activity).inflate(LayoutIds.guideline_content, contentList, false);
        contentList.addHeaderView(header);
        headerCount++;

        // The headers are added before setAdapter, which ListView requires on older Android
        // versions.
        pagingAdapter = new AttachmentListAdapter(activity, userDao, null);
        contentList.setAdapter(pagingAdapter);

        // Lookups go through header because the inflated header isn't attached to the window yet,
        // so the activity's findViewById would not find these views.
        contentLayout = header.findViewById(ResourceIds.ll_guideline_all);

        pubDateView = header.findViewById(ResourceIds.tv_pub_date);

        // 获取作者
        authorLabelView = header.findViewById(ResourceIds.tv_label_author);
        authorView = header.findViewById(ResourceIds.tv_author);

        // 获取引用
        referenceView = header.findViewById(ResourceIds.tv_reference);

        // 获取内容
        contentView = header.findViewById(ResourceIds.tv_guideline_content);
        // Toolbar views belong to the activity layout itself, so they are looked up on the
        // activity.
        shareIv = findViewById(ResourceIds.iv_share);
        markIv = findViewById(ResourceIds.iv_mark);

        shareLayout = findViewById(ResourceIds.ll_share);
        collectLayout = findViewById(ResourceIds.ll_collect);
        downloadLayout = findViewById(ResourceIds.ll_download);
        openLayout = findViewById(ResourceIds.ll_open);
        tvDownload = findViewById(ResourceIds.tv_download);
        openBtn = findViewById(ResourceIds.btn_open);

        // 相关指南
        moreAttachmentLayout = header.findViewById(ResourceIds.ll_more_attachment);
        relate_layout = header.findViewById(ResourceIds.ll_relate);
        back_layout = header.findViewById(ResourceIds.ll_back);
        inter_layout = header.findViewById(ResourceIds.ll_inter);
        translate_layout = header.findViewById(ResourceIds.ll_trans);
        relate_tv = header.findViewById(ResourceIds.tv_relate_name);
        moreAttachmentListView = header.findViewById(ResourceIds.lv_more_attachment);
        inListView = header.findViewById(ResourceIds.lv_inter);
        translateListView = header.findViewById(ResourceIds.lv_trans);
        backListView = header.findViewById(ResourceIds.lv_back);
        relateListView = header.findViewById(ResourceIds.lv_relate);

        // 无网
        noNetLayout = findViewById(ResourceIds.layout_no_net);

        // 点击查看附件弹窗
        initAttachmentDialog();

        // 底部工具栏下载按钮布局
        toolbarDownloadLayout = findViewById(ResourceIds.layout_toolbar_download);
    }

    /**
     * Builds the bottom attachment dialog: the recycler view with pull refresh and load more off,
     * its adapter, and the item handler that starts the chosen download.
     */
    private void initAttachmentDialog() {
        // Null parent because the view becomes the dialog's content view.
        View attachmentDownloadView = LayoutInflater.from(activity).inflate(LayoutIds.guideline_detail_attachment_download_win, null, false);
        attachment_detail_head_linearlayout = attachmentDownloadView.findViewById(ResourceIds.attachment_download_header);
        attachment_download_recycler_view = attachmentDownloadView.findViewById(ResourceIds.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attachment_download_recycler_view.setLayoutManager(layoutManager);
        //设置不要加载更多功能
        attachment_download_recycler_view.setNoMore(true);
        //禁止下拉刷新
        attachment_download_recycler_view.setPullRefreshEnabled(false);
        //禁止上拉加载
        attachment_download_recycler_view.setLoadingMoreEnabled(false);
        attachmentAdapter = new GuidelineDetailAttachmentDownloadRecyclerAdapter(this, attachmentList);
        attachment_download_recycler_view.setAdapter(attachmentAdapter);
        // Translucent style; a touch outside the content closes it.
        attachmentDialog = new Dialog(activity, StyleIds.dialog_translucent);
        attachmentDialog.setContentView(attachmentDownloadView);
        attachmentDialog.setCanceledOnTouchOutside(true);

        attachmentAdapter.setListener(new GuidelineDetailAttachmentDownloadRecyclerAdapter.AttachmentClickListener() {
            @Override
            public void onItemClick(int pos) {
                // 关闭弹窗
                attachmentDialog.dismiss();
                // Positions equal to the list size are ignored; with three attachments, position 3
                // returns without doing anything.
                if (attachmentList == null || pos == attachmentList.size()) {
                    return;
                }
                GuidelineAttachment item = attachmentList.get(pos);
                GuidelineOffline offline = item.guideline_offline;
                if (offline == null) {
                    String url = item.file_url;
                    if (!TextUtils.isEmpty(url)) {
                        offlineMap.put(url, item);
                    }
                    //选择附件的下载
                    if (guideline != null && guideline.copyright_method == 2 && !TextUtils.isEmpty(item.full_text_link)){
                        downloadManager.downloadAttachment(item, AnalyticsEvents.guideDetailDownload, downloadAllowed, item.full_text_link);
                    }else{
                        downloadManager.downloadAttachment(item, AnalyticsEvents.guideDetailDownload, downloadAllowed,"");
                    }
                } else {
                    // With an offline record the offline URL is registered only if not already
                    // present, and the whole guideline is downloaded instead of the single
                    // attachment.
                    String url = offline.url;
                    if(url != null){
                        if (!offlineMap.containsKey(url)) {
                            offlineMap.put(url, item);
                        }
                    }

                    boolean downloadable = downloadManager.isDownloadable(item);
                    // The branch name from the intent is written into the guideline before it is
                    // handed to the downloader.
                    guideline.branch_name = branchName;
                    // Downloadable items are fetched only when download_flg is "Y"; items that are
                    // not downloadable go to downloadGuideline every time.
                    if(downloadable){
                        if("Y".equals(guideline.download_flg)){
                            downloadManager.downloadGuideline(guideline, AnalyticsEvents.guideDetailDownload, downloadAllowed);
                        }
                    }else{

                        downloadManager.downloadGuideline(guideline, AnalyticsEvents.guideDetailDownload, downloadAllowed);
                    }
                }
            }
        });
    }

    /**
     * 显示附件列表弹窗
     */
    private void showAttachmentDialog() {
        // Fallback only; initViews already builds the dialog through initAttachmentDialog.
        if (attachmentDialog == null) {
            initAttachmentDialog();
        }
        TextView headerTitle = attachment_detail_head_linearlayout.findViewById(ResourceIds.guideline_detail_attachment_header_title);
        // A title that trims to empty, such as "  ", falls back to title_cn.
        String title = guideline != null ? guideline.title.trim() : null;
        if (TextUtils.isEmpty(title)) {
            headerTitle.setText(guideline != null ? guideline.title_cn : "");
        } else {
            headerTitle.setText(title);
        }
        if (userDao != null && attachmentList != null) {
            // Reloads the offline records from the database into the attachment objects before
            // each showing, so the list reflects downloads finished since it was last opened.
            userDao.getGuidelineAttachmentOfflineInfo(attachmentList);
            attachmentAdapter.setAttachments(attachmentList);
            attachmentAdapter.notifyDataSetChanged();
        }
        // Full width, bottom gravity and zero decor padding turn the dialog into a sheet across
        // the bottom of the screen.
        Window window = attachmentDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        attachmentDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String cmd) {
        guideline.copyright_method = 1;
        downloadLayout.setEnabled(true);
        downloadLayout.performClick();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        // 滚动处理标题
        contentList.setOnTouchListener(new View.OnTouchListener() {
            // Uses the first visible item position, not pixels, as the scroll measure. Example:
            // previous 0, then 1 after a touch collapses the title; a touch back at 0 restores it.
            // It only updates on touch events, so a fling that changes the position after the
            // finger lifts is seen at the next touch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 滚动时获取第一个可见的项
                scrollY = contentList.getFirstVisiblePosition();
                // titleCollapsed keeps each animation from running twice in a row in the same
                // direction.
                if (scrollY > previousScrollY) {
                    // 判断标题是否已经展示了
                    if (!titleCollapsed) {
                        // 更新标题信息
                        headerTitleView.setText(guideline.title);
                        WebViewUtils.showView(headerTitleView, getInterpolator());
                        WebViewUtils.hideGone(titleView, getInterpolator());
                        titleCollapsed = true;
                    }
                } else if (scrollY < previousScrollY && titleCollapsed) {
                    WebViewUtils.hideInvisible(headerTitleView, getInterpolator());
                    WebViewUtils.showView(titleView, getInterpolator());
                    titleCollapsed = false;
                }
                // 更新之前记录的位置
                previousScrollY = scrollY;
                // Returning false leaves the touch to the list so it still scrolls.
                return false;
            }
        });

        // 返回
        ImageView backBtn = findViewById(ResourceIds.app_header_left);
        // Mirrors onBackPressed, except that MainActivity is started without
        // FLAG_ACTIVITY_CLEAR_TOP.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultFlag == 1) {
                    setResult(1);
                }
                // For these three from values MainActivity is started before finishing, so it
                // becomes the screen behind this one.
                if ("push".equals(from) || "link".equals(from) || "ad_loading".equals(from)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                // Every click handler here ends with this auto-track call, including the
                // early-return paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 分享
        guidelineMenuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before DetailTask has loaded a guideline, the share button only records the
                // click.
                if (guideline == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showShareDialog(guideline);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击重新加载
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取指南信息
                if (detailTask != null) {
                    // An AsyncTask instance can execute only once, so reloading cancels the old
                    // instance and starts a new one.
                    detailTask.cancel(true);
                }
                detailTask = new DetailTask(guidelineId, guidelineSubId, subType);
                detailTask.execute();
                // 获取收藏状态
                if (commentTask != null) {
                    commentTask.cancel(true);
                }
                commentTask = new CommentTask(guidelineId);
                commentTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and dialog as the header menu button.
                if (guideline == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showShareDialog(guideline);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a loaded guideline, an open database, then a fresh
                // token read; only then does the toggle run.
                if (guideline == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (userDao == null) {
                    SnackbarHelper.showInfo(GuidelineDetailActivity.this, DeviceUtils.getSdCardStatus());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 判断用户是否已经登录
                userToken = PrefsStore.userConfig.getString("user_token", "");
                // Without a token the login screen opens with request code 1, which
                // onActivityResult uses to reread the user id and token.
                if (TextUtils.isEmpty(userToken)) {
                    // 跳转至登录页面
                    Intent intent = IntentRouter.getLoginIntent(activity, "GuidelineDetailActivity", null,null);
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 收藏按钮回调接口
                JsonCallback collectCallback = new JsonCallback() {
                    @Override
                    public void onResult(JSONObject json) {
                        // Flips collectFlag and the icon whenever the task calls onResult, without
                        // inspecting the JSON.
                        if (collectFlag == 0) {
                            collectFlag = 1;
                            markIv.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.learning_toolbar_collected));
                        } else {
                            collectFlag = 0;
                            markIv.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.learning_toolbar_collect_n));
                        }
                    }
                };
                // event_result records the action for the analytics event: "0" for removing, "1"
                // for adding.
                HashMap<String, String> attr = new HashMap<String, String>();
                attr.clear();
                // 取消收藏
                if (collectFlag > 0) {
                    // collectFlag above 0 means collected, so this branch passes 0 to CollectTask
                    // and the other branch passes 1. Both send main_type 8, the page's subType,
                    // resourceId and the guideline title.
                    attr.put("event_result", "0");
                    Collect collect = new Collect();
                    collect.main_type = 8;
                    collect.sub_type = subType;
                    collect.resource_id = resourceId;
                    collect.title = guideline.title;
                    // Any toggle still running is cancelled so only the latest request is in
                    // flight.
                    if (collectTask != null) {
                        collectTask.cancel(true);
                    }
                    collectTask = new CollectTask(activity, markIv, collect, "guide", 0, "", guideline.sub_type, guideline.author, collectCallback);
                    collectTask.execute();
                } else {// 收藏
                    attr.put("event_result", "1");
                    Collect collect = new Collect();
                    collect.main_type = 8;
                    collect.sub_type = subType;
                    collect.resource_id = resourceId;
                    collect.title = guideline.title;
                    if (collectTask != null) {
                        collectTask.cancel(true);
                    }
                    collectTask = new CollectTask(activity, markIv, collect, "guide", 1, "", guideline.sub_type, guideline.author, collectCallback);
                    collectTask.execute();
                }
                // 百度统计
                StatService.onEvent(GuidelineDetailActivity.this, AnalyticsEvents.guideDetailCollectClick, "指南详情-收藏点击", 1, attr);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //历史版本点击事件
        backListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes backList directly; the chosen version opens in a new detail
                // page with from "detail_relation", which back navigation does not treat as
                // needing MainActivity.
                Guideline g = backList.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", g.guideline_id);
                bundle.putLong("guideline_sub_id", g.guideline_sub_id);
                bundle.putInt("sub_type", g.sub_type);
                bundle.putString("branch_name", g.branch_name);
                bundle.putString("from", "detail_relation");
                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // 百度
                StatService.onEvent(activity, AnalyticsEvents.guideDetailHistoryView, "guideline", 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //更多附件点击事件
        moreAttachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reopens the current guideline's own ids, whichever row was tapped.
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", guidelineId);
                bundle.putLong("guideline_sub_id", guidelineSubId);
                bundle.putInt("sub_type", subType);
                bundle.putString("branch_name", branchName);
                bundle.putString("from", "detail_relation");
                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // 百度
                StatService.onEvent(activity, AnalyticsEvents.guideDetailMoreView, "guideline", 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        //解读点击事件
        inListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same launch as the history list, for an interpretation taken from interList.
                Guideline g = interList.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", g.guideline_id);
                bundle.putLong("guideline_sub_id", g.guideline_sub_id);
                bundle.putInt("sub_type", g.sub_type);
                bundle.putString("branch_name", g.branch_name);
                bundle.putString("from", "detail_relation");
                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // 百度
                StatService.onEvent(activity, AnalyticsEvents.guideDetailInterView, "guideline", 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        //翻译点击事件
        translateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same launch, for a translation taken from transList.
                Guideline g = transList.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", g.guideline_id);
                bundle.putLong("guideline_sub_id", g.guideline_sub_id);
                bundle.putInt("sub_type", g.sub_type);
                bundle.putString("branch_name", g.branch_name);
                bundle.putString("from", "detail_relation");
                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // 百度
                StatService.onEvent(activity, AnalyticsEvents.guideDetailTransView, "guideline", 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        //相关指南点击事件
        relateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same launch, for a related guideline taken from relateList.
                Guideline g = relateList.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", g.guideline_id);
                bundle.putLong("guideline_sub_id", g.guideline_sub_id);
                bundle.putInt("sub_type", g.sub_type);
                bundle.putString("branch_name", g.branch_name);
                bundle.putString("from", "detail_relation");
                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // 百度
                StatService.onEvent(activity, AnalyticsEvents.guideDetailRelationView, "guideline", 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // 打开
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openLayout only records the click; DetailTask makes it visible when the
                // guideline has both cma ids.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 显示分享对话框
     *
     * @param guideline
     */
    protected void showShareDialog(Guideline guideline) {

        // The link and texts are worked out once and cached in shareBean. Both callers pass the
        // guideline field, so the parameter and this.guideline are the same object.
        if (shareBean == null) {

            String url = "";
            // The link path depends on sub_type: above 1 it uses that sub_type and guidelineSubId,
            // so 3 and 57 give the segments 3/57; otherwise it uses 1 and guidelineId, or
            // guidelineSubId when guidelineId is 0.
            if (this.guideline.sub_type > 1) {
                url = "http://m.guides.example/guide/" + this.guideline.sub_type + "/" + this.guidelineSubId;
            } else {
                url = "http://m.guides.example/guide/1/" + (guidelineId > 0 ? guidelineId : guidelineSubId);
            }
            // The link built above has no query yet, so share_from starts it with "?" and userid
            // follows with "&"; ShareUtil.getShareUrl then receives the type, subType and
            // resourceId along with it.
            if (url.contains("?")) {
                url += "&share_from=" + AppConfig.appName;
            } else {
                url += "?share_from=" + AppConfig.appName;
            }
            if (userId > 0) {
                url += "&userid=" + userId;
            }
            url = ShareUtil.getShareUrl(shareType, String.valueOf(subType), resourceId, 0, url);
            String desc = "";

            // The title falls back from title_cn to title_en to title.
            String title = guideline.title_cn;

            if (TextUtils.isEmpty(title)) {
                title = guideline.title_en;
            }

            if (TextUtils.isEmpty(title)) {
                title = guideline.title;
            }

            desc = guideline.author;
            if (TextUtils.isEmpty(desc)) {//如果作者为空，就用title代替
                desc = title;
            }

            shareBean = new ShareBean();
            shareBean.url = url;
            shareBean.title = title;
            shareBean.description = desc;
            shareBean.imageUrl = getString(StringResources.app_icon_url);
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }
        // A new dialog object each time, with fresh listeners that read shareBean at click time.
        shareDialog = new ShareDialogWithMode(activity, dialogStyle);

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

                String pro = null;
                // Extracts the "&bf=" parameter from the link. Example: "...&bf=ab&x=1" gives
                // "&bf=ab"; with no later "&" the rest of the link is taken. A match at index 0 is
                // ignored by the start > 0 test.
                int start = shareBean.url.indexOf("&bf=");
                if (start > 0) {
                    int end = shareBean.url.substring(start + 4).indexOf("&");
                    if (end < 0) pro = shareBean.url.substring(start);
                    else pro = shareBean.url.substring(start, start + 4 + end);
                }

                // Only the first item shares: it rewrites shareBean's title, url and image and
                // builds the mini program path from guidelineId, sub_type 1 and source. Every
                // other position only closes the dialog.
                if (position == 0) {
                    shareBean.title = GuidelineDetailActivity.this.guideline.title;
                    shareBean.url = "http://m.guides.example/cms/";
                    shareBean.imageData = BitmapUtil.drawableToBitmap(
                            GuidelineDetailActivity.this.getResources().getDrawable(MipmapIds.img_yzy_share));
                    shareBean.WxUserName = "YOUR_MINI_PROGRAM_ID";
                    shareBean.WxPath = WxPathConstants.miniProgramPath + "-id." + guidelineId + "-sub_type." + 1 + "-source." + source;
                    ShareUtil.shareWechatMiNi(shareBean, shareListener);
                }
                // 关闭分享弹窗
                shareDialog.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * activity返回数据
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // Request code 1 follows the login started by the collect button. Code 3 re-enables
        // downloadLayout and, on OK or CANCELED, asks JsonRequestTask whether this resource may be
        // downloaded.
        switch (reqCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    userId = Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
                    // The token is reread only when a positive user id came back.
                    if (userId > 0) {
                        userToken = PrefsStore.userConfig.getString("user_token", "");
                    }
                }
                break;
            case 3:
                downloadLayout.setEnabled(true);
                if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
                    break;
                }
                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onResult(JSONObject response) {
                        String errorMsg = response.optString("error_msg");
                        if (TextUtils.isEmpty(errorMsg)) {
                            // An empty error_msg grants download: downloadAllowed turns true and
                            // the guideline gets download_flg "Y".
                            downloadAllowed = true;
                            guideline.download_flg = "Y";
                        }
                    }
                };
                // A permission request still running is cancelled first.
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
                downloadTask = new JsonRequestTask(activity, resourceId, subType, callback);
                downloadTask.execute(true);
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // Same as the header back button, but FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // MainActivity forward and finishes the activities above it.
        if (resultFlag == 1) {
            setResult(1);
        }
        if ("push".equals(from) || "link".equals(from) || "ad_loading".equals(from)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * userDao is null when the database could not be opened; the task fields are kept so reloads
     * and onDestroy can cancel them.
     */
    private UserDao userDao;
    private CollectStatusTask collectStatusTask;
    private CollectTask collectTask;
    private DetailTask detailTask;
    private CommentTask commentTask;
    private OfflineTask offlineTask;
    private RelateTask relateTask;
    private InterTransTask interTransTask;
    private BackVersionTask backTask;
    private JsonRequestTask downloadTask;
    private DownloadReceiver downloadReceiver;
    private CheckUserInfoCompleteTask profileTask;

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first, so no posted String reaches this page during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // cancel(true) also keeps onPostExecute from running, so a cancelled task does not touch
        // views after destroy.
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }

        if (commentTask != null) {
            commentTask.cancel(true);
            commentTask = null;
        }

        if (interTransTask != null) {
            interTransTask.cancel(true);
            interTransTask = null;
        }

        if (backTask != null) {
            backTask.cancel(true);
            backTask = null;
        }

        if (relateTask != null) {
            relateTask.cancel(true);
            relateTask = null;
        }

        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }

        // 取消注册
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);

        if (backAdapter != null) {
            backAdapter.getReceiver();
        }

        if (transAdapter != null) {
            transAdapter.getReceiver();
        }

        if (interAdapter != null) {
            interAdapter.getReceiver();
        }

        if (relateAdapter != null) {
            relateAdapter.getReceiver();
        }

        if (moreAttachmentAdapter != null) {
            moreAttachmentAdapter.getReceiver();
        }

        if (profileTask != null) {
            profileTask.cancel(true);
            profileTask = null;
        }

        // 关闭分享对话框
        if (shareDialog != null) {
            // Open dialogs are dismissed so their windows do not outlive the activity.
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (dialog4 != null) {
            dialog4.dismiss();
            dialog4 = null;
        }

        // 关闭自定义对话框
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        // 关闭自定义对话框
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", "onRestart");
        // When a share result was awaited, it waits 200 ms; if onResume has not run by then, the
        // share counts as a success and goes through handler with "Wechat" as the platform name.
        // onResume normally follows onRestart and sets isResumed, which suppresses the message.
        if (waitingShareResult) {// 等待分享结果
            waitingShareResult = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isResumed) {
                        Log.i("TAG", "分享成功，留在微信");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "Wechat";
                        handler.sendMessage(message);
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here means a share wait only lasts until the page is visible again.
        this.waitingShareResult = false;
        this.isResumed = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 查询收藏状态
     */
    public class CollectStatusTask extends AsyncTask {

        /**
         * Asks whether this user has collected the resource and, if so, sets collectFlag and the
         * collected icon; it never clears them.
         */
        private Context context;
        private String resourceType;
        private String resourceId;
        private String userId;
        private Exception error;
        private boolean networkable = false;

        public CollectStatusTask(Context context, String resourceType, String resourceId, String userId) {
            this.context = context;
            this.resourceType = resourceType;
            this.resourceId = resourceId;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                // Offline runs skip the call and return null; showResult then reports the missing
                // network.
                if (networkable) {
                    result = UserApi.getCollectInfo(userId, resourceId, resourceType);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so networkable is set
            // before the background check reads it.
            networkable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            if (!networkable) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            try {

                JSONObject json = new JSONObject(result);
                // A non-empty err_msg is shown and ends the handling.
                String err_msg = json.optString("err_msg");
                if (!TextUtils.isEmpty(err_msg)) {
                    SnackbarHelper.showInfo(GuidelineDetailActivity.this, err_msg);
                    return;
                }
                JSONObject dataObj = json.optJSONObject("data");
                boolean collectFlg = false;
                if (dataObj != null) {
                    // A missing data object or collect_flg counts as not collected.
                    collectFlg = dataObj.optBoolean("collect_flg", false);
                }
                // 是否收藏了
                if (collectFlg) {
                    collectFlag = 1;
                    markIv.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.learning_toolbar_collected));
                }

            } catch (Exception e) {
                SnackbarHelper.showInfo(GuidelineDetailActivity.this, e.getMessage());
            }
        }
    }

    /**
     * 获取指南详情
     */
    class DetailTask extends AsyncTask {

        /**
         * Fetches the detail for the ids given at construction; showResult fills every header
         * section and starts the follow-up tasks the response flags call for.
         */
        private long guidelineId;
        private long guidelineSubId;
        private int subType;
        private String from;
        private String recommendType;

        private Exception error;
        private boolean networkable = false;

        DetailTask(long guideline_id, long guideline_sub_id, int sub_type) {
            this.guidelineId = guideline_id;
            this.guidelineSubId = guideline_sub_id;
            this.subType = sub_type;
            this.from = GuidelineDetailActivity.this.from;
            this.recommendType = GuidelineDetailActivity.this.recommendType;
        }

        @Override
        protected String doInBackground(Object[] params) {

            if (!networkable) {
                return null;
            }
            String result = null;

            try {
                // Same choice as resourceId: the sub id when positive, else the main id.
                long id = guidelineSubId > 0 ? guidelineSubId : guidelineId;
                // userId and userToken are read from the activity at run time, so a login that
                // finished in the meantime is picked up.
                result = GuidelineApi.getGuideView(userId, id, subType, recommendType, userToken);
            } catch (Exception e) {
                this.error = e;
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            networkable = DeviceUtils.getNetworkType(activity) != 0;
            // When offline, the progress bar and no-network layout are left alone here; showResult
            // reveals the no-network layout.
            if (networkable) {
                progressBar.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }


        protected void showResult(String result) {
            progressBar.setVisibility(View.GONE);

            if (!networkable) {
                // Tapping the no-network layout reruns DetailTask and CommentTask.
                noNetLayout.setVisibility(View.VISIBLE);
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }

            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {

                JSONObject json = new JSONObject(result);
                // An err_msg response only goes to SessionErrorHandler with its result_code; none
                // of the page sections is filled.
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {//处理错误情况
                    SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                } else {//正常接口调用
                    // The setting is reread because it may have changed since onCreate.
                    downloadAppSetting = PrefsStore.userSetting.getInt("setting_guideline_download_app", 1);
                    // A missing data object throws here and lands in the outer catch, which logs
                    // it.
                    guideline = new Guideline(json.getJSONObject("data"), downloadAppSetting);
                    // A null or empty branch name from the server falls back to the one from the
                    // intent.
                    if (guideline.branch_name == null || guideline.branch_name.equals("")) {
                        guideline.branch_name = branchName;
                    }
                    if(!TextUtils.isEmpty(source) && !TextUtils.isEmpty(resourceType)){//记录浏览接口访问日志
                        buriedPointPresenter.recordBehavior(resourceType, "view", guideline.title.trim(), GuidelineDetailActivity.this.guidelineId + "",
                                source, "", guideline.author,guideline.sub_type);
                    }
                    // Free: the toolbar download layout is shown. Paid: downloadAllowed is granted
                    // only for a positive user id with download_flg "Y". The open button label
                    // differs between the two.
                    if (SignUtil.isFree(guideline.pay_money)){
                        toolbarDownloadLayout.setVisibility(View.VISIBLE);
                        openBtn.setText("打开");
                    }else{
                        if(userId > 0 && "Y".equals(guideline.download_flg)){
                            downloadAllowed = true;
                        }
                        openBtn.setText("VIP打开");
                    }

                    // With more than one attachment, the header title comes from the first file
                    // name: the text after the first "】" up to the last ".pdf". For example,
                    // "【X】Guide.pdf" becomes "Guide". With no "】", indexOf gives -1 and the cut
                    // starts at 0. Without ".pdf", the cut runs to the end of the name.
                    if(guideline.list_attachment.size() > 1){
                        //更多附件指南中的标题取附件标题
                        GuidelineAttachment attachment = guideline.list_attachment.get(0);
                        String fileName = attachment.file_name;
                        int end = fileName.lastIndexOf(".pdf");
                        fileName=fileName.substring(fileName.indexOf("】")+1,end < 0 ? fileName.length() : end);
                        titleView.setText(fileName);
                    }else{
                        // Pages with one attachment or none use the trimmed title, falling back to
                        // title_cn when it is blank.
                        String title = guideline.title.trim();
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText(guideline.title_cn);
                        } else {
                            titleView.setText(title);
                        }
                    }

                    // 日期
                    pubDateView.setText(guideline.publish_date.trim());

                    // 内容
                    String content = guideline.content;
                    if (!TextUtils.isEmpty(content)) {
                        content = formatContent(content);
                        // The content gets a three-tab indent. LinkMovementMethod makes links in
                        // the text clickable.
                        contentView.setText("\t\t\t" + content);
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        findViewById(ResourceIds.ll_guideline_content).setVisibility(View.VISIBLE);
                        // Text size follows the user's chosen size, in sp units.
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeUtils.getUserTextSize());
                    }

                    // 作者
                    if (TextUtils.isEmpty(guideline.author)) {
                        findViewById(ResourceIds.ll_label_author).setVisibility(View.GONE);
                    } else {
                        findViewById(ResourceIds.ll_label_author).setVisibility(View.VISIBLE);
                        authorView.setText(guideline.author.trim());
                        // The label depends on the page's subType from the intent, not on the
                        // guideline's own sub_type.
                        if(GuidelineDetailActivity.this.subType > 1){
                            authorLabelView.setText(StringResources.guideline_label_author);
                        }

                    }

                    // 引用
                    if (TextUtils.isEmpty(guideline.reference)) {
                        findViewById(ResourceIds.ll_reference).setVisibility(View.GONE);
                    } else {
                        findViewById(ResourceIds.ll_reference).setVisibility(View.VISIBLE);
                        referenceView.setText(guideline.reference.trim());
                    }

                    // 相关指南
                    if ("Y".equals(guideline.has_relate)) {
                        // Only one of the two fills relate_layout: has_relate "Y" loads related
                        // guidelines; otherwise, when this page was opened with a sub id, the
                        // original version is loaded with sub_type 1.
                        relate_tv.setText("相关指南");
                        relateAdapter = new GuidelineDetailAdapter(activity, userDao, relateList);
                        relateListView.setAdapter(relateAdapter);
                        // RelateTask gets the guideline's own ids from the response, not the
                        // intent's.
                        relateTask = new RelateTask(guideline.guideline_id, guideline.guideline_sub_id, guideline.sub_type);
                        relateTask.execute();
                    } else {
                        // 原文
                        if (GuidelineDetailActivity.this.guidelineSubId > 0) {
                            relate_tv.setText("原文");
                            new OriginalTask(guideline.guideline_id, guideline.guideline_sub_id, 1).execute();
                        }
                    }


                    //历史版本
                    if ("Y".equals(guideline.has_back_ver)) {
                        // The adapter is set before BackVersionTask runs, because its showResult
                        // calls setItems on it.
                        backAdapter = new AttachmentListAdapter(activity, userDao, backList);
                        backListView.setAdapter(backAdapter);
                        backTask = new BackVersionTask(guideline.guideline_id);
                        backTask.execute();
                    }

                    //翻译、解读
                    if ("Y".equals(guideline.has_sub_info)) {

                        // Only the exact pairs "Y"/"N" and "N"/"Y" show a single section; every
                        // other combination, such as both "Y" or a missing flag, shows both.
                        if ("Y".equals(guideline.has_trans_info) && "N".equals(guideline.has_inter_info)) {// 翻译版
                            transAdapter = new GuidelineFileAdapter(activity, userDao, transList);
                            translateListView.setAdapter(transAdapter);
                            translate_layout.setVisibility(View.VISIBLE);
                        } else if ("N".equals(guideline.has_trans_info) && "Y".equals(guideline.has_inter_info)) {//解读版
                            interAdapter = new GuidelineAdapter(activity, userDao, interList);
                            inListView.setAdapter(interAdapter);
                            inter_layout.setVisibility(View.VISIBLE);
                        } else {// 都有
                            transAdapter = new GuidelineFileAdapter(activity, userDao, transList);
                            translateListView.setAdapter(transAdapter);
                            translate_layout.setVisibility(View.VISIBLE);

                            interAdapter = new GuidelineAdapter(activity, userDao, interList);
                            inListView.setAdapter(interAdapter);
                            inter_layout.setVisibility(View.VISIBLE);
                        }

                        // 翻译解读
                        interTransTask = new InterTransTask(guideline.guideline_id, guideline.guideline_sub_id);
                        interTransTask.execute();

                    }
                    ArrayList<GuidelineAttachment> attachments = guideline.list_attachment;
                    // With no attachments the download button is hidden and no click handler is
                    // set.
                    if(attachments.isEmpty()){
                        downloadLayout.setVisibility(View.GONE);
                    }else{
                        // With attachments A, B and C, the more-attachments list shows B and C
                        // while the dialog shows A, B and C. list copies references, so stamping
                        // the guideline ids changes the same objects held in attachments.
                        if(attachments.size() > 1){
                            attachment = attachments.get(0);
                            ArrayList<GuidelineAttachment> list = new ArrayList<>();
                            list.addAll(attachments);
                            list.remove(0);
                            for(int i=0;i<list.size();i++){
                                list.get(i).guideline_id = guideline.guideline_id;
                                list.get(i).guideline_sub_id = guideline.guideline_sub_id;
                            }

                            //获取附件的指南离线信息
                            if(userDao != null){
                                userDao.getGuidelineAttachmentOfflineInfo(list);
                            }
                            moreAttachmentAdapter = new SingleAttachmentAdapter(activity, userDao, list,guideline);
                            moreAttachmentListView.setAdapter(moreAttachmentAdapter);

                            // 点击查看附件弹窗
                            attachmentList = new ArrayList<>();
                            attachmentList.addAll(attachments);
                            attachmentAdapter.setAttachments(attachmentList);
                            attachmentAdapter.notifyDataSetChanged();
                        }else{
                            attachment = attachments.get(0);
                            if(userDao != null){
                                // Only with a database and a non-empty file_url is the single
                                // attachment registered in offlineMap and matched to its stored
                                // offline record.
                                String url = attachment.file_url;
                                if (!TextUtils.isEmpty(url)) {
                                    offlineMap.put(url, attachment);

                                    //查找本地数据库，是否存在下载文件数据
                                    GuidelineOffline storedOffline = userDao.getGuidelineOfflineByUrl(attachment.file_url);
                                    //获取本地离线信息
                                    if(storedOffline != null){
                                        attachment.guideline_offline = storedOffline;
                                    }
                                }
                            }
                        }
                        // 点击查看
                        downloadLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String,String> map = new HashMap<String,String>();
                                map.put("detail","PDF");
                                StatService.onEvent(GuidelineDetailActivity.this, AnalyticsEvents.guideDetailView, "指南详情-查看点击", 1,map);
                                //直接从网页链接中查看
                                if(guideline.copyright_method == 2 && !TextUtils.isEmpty(guideline.web_full_text_link)){
                                    downloadManager.showLinkDialog(guideline.web_full_text_link, guideline.web_file_url);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                //多个附件
                                if(attachments.size() > 1){
                                    //多个附件的弹窗
                                    showAttachmentDialog();

                                }else{//只有一个附件
                                    GuidelineAttachment attachment = guideline.list_attachment.get(0);

                                    boolean downloadable = downloadManager.isDownloadable(attachment);

                                    guideline.branch_name = branchName;

                                    if(downloadable){
                                        if("Y".equals(guideline.download_flg)){
                                            downloadManager.downloadGuideline(guideline, AnalyticsEvents.guideDetailDownload, downloadAllowed);
                                        }

                                    }else{// 在线阅读
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pdf_url", guideline.web_file_url);
                                        Intent intent = new Intent(activity, ViewPdfOnlineActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                    // Nonzero values for both cma ids replace the download button with the open
                    // button.
                    if (guideline.cma_content_id != 0 && guideline.cma_site_id != 0) {
                        downloadLayout.setVisibility(View.GONE);
                        openLayout.setVisibility(View.VISIBLE);
                    }

                    // The content layout is shown after every section has been filled.
                    contentLayout.setVisibility(View.VISIBLE);
                    try {
                        branchId = guideline.branch_id;
                        branchName = guideline.branch_name;
                        // A positive branch id with no name looks the name up in
                        // AppConfig.departmentNames.
                        if (branchId > 0 && TextUtils.isEmpty(branchName)) {
                            branchName = (String) AppConfig.departmentNames.get(branchId);
                        }
                        // is_free is 1 when SignUtil.isFree accepts pay_money and 0 otherwise; the
                        // branch fields are only added for a positive branch id.
                        JSONObject buyProps = new JSONObject();
                        buyProps.put("biz_type", GuidelineDetailActivity.this.subType);
                        buyProps.put("biz_id", resourceId);
                        if (branchId > 0) {
                            buyProps.put("branch_id", branchId);
                            buyProps.put("branch_name", branchName);
                        }
                        buyProps.put("detail_from", from);
                        buyProps.put("recommend_type", recommendType);
                        if (SignUtil.isFree(guideline.pay_money)){
                            buyProps.put("is_free", 1);
                        }else{
                            buyProps.put("is_free", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                Log.e(className, e.getMessage());
            }
        }
    }

    /**
     * 获取评论列表及收藏状态
     */
    class CommentTask extends AsyncTask {

        /**
         * Fetches the first page of comments for guidelineId and reads only data.collection from
         * the reply.
         */
        private long guidelineId;
        private Exception error;
        private boolean networkable = false;

        CommentTask(long guideline_id) {
            this.guidelineId = guideline_id;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                if (networkable) {
                    result = ApiManager.getCommentList("" + guidelineId, resourceType, "", 1);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            networkable = DeviceUtils.getNetworkType(activity) != 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            if (!networkable) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String err_msg = json.optString("err_msg");
                int errCode = json.optInt("err_code");
                // An error is raised only when err_msg is non-empty and err_code is nonzero;
                // err_msg "x" with err_code 0 carries on to read data.
                if (!TextUtils.isEmpty(err_msg) && errCode != 0) {
                    throw new Exception(err_msg);
                }
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null) {
                    return;
                }
                // Like CollectStatusTask, this only ever sets collectFlag to 1, so a 0 here never
                // clears a state that task has set.
                int collection = dataObj.optInt("collection");
                // 是否收藏了
                if (collection == 1) {
                    collectFlag = 1;
                    markIv.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.learning_toolbar_collected));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Errors other than JSON parsing, including the one thrown above, are shown as a
                // snackbar.
                e.printStackTrace();
                SnackbarHelper.showInfo(GuidelineDetailActivity.this, e.getMessage());
            }
        }
    }

    /**
     * 格式化字符串
     *
     * @param s
     * @return
     */
    private String formatContent(String s) {
        // Returns null for null or empty input.
        if (TextUtils.isEmpty(s)) return null;
        // Line endings are normalised first, so "\r\n\r\n" becomes "\n\n" before the blank-line
        // pass. That pass is one non-overlapping replacement: "\n\n\n\n" becomes "\n\n" and
        // "\n\n\n" also becomes "\n\n", so long runs are only shortened. replaceAll takes regex
        // patterns, but none of these strings holds a special character.
        s = s.trim().
                replaceAll("\r\n", "\n").
                replaceAll("\n\n", "\n").
                replaceAll("&nbsp;", " ").
                replaceAll("&ldquo;", "“").
                replaceAll("&rdquo;", "”").
                replaceAll("&Oslash;", "Φ").
                replaceAll("&middot;", ".").
                replaceAll("&gt;", ">").
                replaceAll("&lt;", "<").
                replaceAll("&ge;", ">=").
                replaceAll("&le;", "<=").
                replaceAll("&mdash;", "—");
        // 去掉换行后为空则视为无内容
        String check = s.trim().replaceAll("\n", "");
        // Input such as "&nbsp;\n" trims to "&nbsp;", then becomes " ", then an empty check
        // string, so null is returned.
        return check.length() == 0 ? null : s;
    }

    /**
     * 是否为固定高度
     *
     * @return
     */
    private boolean isFixedListHeight() {
        // Always false, so measureListView takes the branch that adds the status bar height.
        return false;
    }

    /**
     * 重新计算listview高度
     *
     * @param listView
     */
    private void measureListView(ListView listView) {
        // Gives a list inside the page header a height that fits all its rows: each row is built
        // and measured at the list's width, the heights are summed, and the dividers between rows
        // plus the status bar height are added. Example: three rows of 100 px with 2 px dividers
        // give 300 + 4 px plus the status bar height.
        if (listView == null) return;
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        //获取listView宽度
        int width = listView.getWidth();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A height spec of 0 is UNSPECIFIED with size 0, which lets each row take its natural
            // height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (isFixedListHeight()) {//固定高度
            layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+20;
        } else {//自适应
            layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + StatusBarUtils.getStatusBarHeight(activity);
        }
        listView.setLayoutParams(layoutParams);

    }

    /**
     * 加入云盘
     */
    private class OfflineTask extends AsyncTask {
        /**
         * After a finished download, sends the file to the cloud disk call and passes the reply's
         * result_code to SessionErrorHandler; nothing else from the reply is used.
         */
        private Context context;
        private String userToken;
        private long guidelineId;
        private int subType;
        private Exception error;
        private boolean networkable = false;
        private String fileId;

        OfflineTask(Context context, String userToken,long guidelineId, int subType,String fileId) {
            this.context = context;
            this.userToken = userToken;
            this.guidelineId = guidelineId;
            this.subType = subType;
            this.fileId = fileId;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                if (networkable) {
                    result = GuidelineApi.addCloudDisk(userToken, guidelineId, subType, fileId);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Checked on the main thread before doInBackground reads it.
            networkable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            if (!networkable) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String successMsg = json.optString("success_msg");
                String result_code = json.optString("result_code");
                SessionErrorHandler.handleErrorCode(result_code);
            } catch (Exception e) {
                SnackbarHelper.showInfo(GuidelineDetailActivity.this, e.getMessage());
            }
        }
    }


    /**
     * 获取翻译、解读列表
     */
    class InterTransTask extends AsyncTask {

        /**
         * Fetches sub-info with the sub id or the main id, plus the arguments 0 and 20, and sorts
         * the items by sub_type: 2 goes to interList, 3 to transList, any other value is dropped.
         */
        private long guidelineId;
        private long guidelineSubId;
        private Exception error;

        InterTransTask(long guideline_id, long guideline_sub_id) {
            this.guidelineId = guideline_id;
            this.guidelineSubId = guideline_sub_id;
            // Fresh lists on each construction, so a rerun doesn't append to the previous results.
            interList = new ArrayList<Guideline>();
            transList = new ArrayList<Guideline>();
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                result = GuidelineApi.getSubInfoList(null, guidelineSubId > 0 ? guidelineSubId : guidelineId, 0, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            // This task has no network pre-check; a failed call reports through error.
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                ArrayList<Guideline> list = SignUtil.parseGuidelineList(result, downloadAppSetting);
                for (Guideline g : list) {
                    // 解读
                    if (g.sub_type == 2) {
                        interList.add(g);
                    }
                    // 翻译
                    if (g.sub_type == 3) {
                        transList.add(g);
                    }
                }

                //获取离线信息
                if (interList != null) {
                    if(userDao != null)
                        userDao.getGuidelineOfflineInfo(interList);
                }
                //获取翻译的离线信息
                if (transList != null) {
                    if(userDao != null)
                        userDao.getGuidelineOfflineInfo(transList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示翻译
            if (transList != null && transList.size() > 0) {

                // A section with no items keeps its previous adapter contents and height.
                transAdapter.setItems(transList);
                transAdapter.notifyDataSetChanged();
                measureListView(translateListView);

            }
            // 解读
            if (interList != null && interList.size() > 0) {

                interAdapter.setItems(interList);
                interAdapter.notifyDataSetChanged();
                measureListView(inListView);
            }
        }
    }

    /**
     * 下载结果广播接收器
     */
    class DownloadReceiver extends BroadcastReceiver {

        /**
         * Handles download broadcasts for URLs in offlineMap: error reports, a failed finish of
         * -1, a finish of 0 for still running, and any other finish value as completion.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            if (offlineMap.size() > 0) {
                String url = intent.getStringExtra("url");
                if (!offlineMap.containsKey(url)) {
                    return;
                }

                // Broadcasts with error true end here: codes 55000 and 55001 show the confirm
                // dialog with the broadcast msg, and other codes show msg when present.
                // downloadLayout is re-enabled either way.
                boolean hasError = intent.getBooleanExtra("error", false);
                int code = intent.getIntExtra("code", 0);
                if (hasError) {
                    String message = intent.getStringExtra("msg");
                    if (code == 55000 || code == 55001) {
                        showConfirmDialog(activity, "下载受限", message, "开通VIP", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {

                        if (!TextUtils.isEmpty(message)) {
                            SnackbarHelper.showInfo(GuidelineDetailActivity.this, message);
                        }
                    }
                    downloadLayout.setEnabled(true);
                    return;
                }
                //获取指南文件下载信息
                final GuidelineAttachment attachment = (GuidelineAttachment) offlineMap.get(url);

                int finish = intent.getIntExtra("finish", 0);
                // A failed download replaces downloadLayout's click handler with a retry of this
                // attachment, so the next tap downloads it directly instead of going through
                // DetailTask's handler.
                if (finish == -1) {
                    String errMsg = intent.getStringExtra("err_msg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        SnackbarHelper.showInfo(GuidelineDetailActivity.this, errMsg);
                    }else{
                        SnackbarHelper.showInfo(GuidelineDetailActivity.this, "下载错误，请稍候重试");
                    }
                    downloadLayout.setEnabled(true);
                    // 点击查看事件
                    downloadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(guideline.copyright_method != 2){
                                downloadLayout.setEnabled(false);
                            }

                            if (attachment != null) {
                                if(guideline != null && guideline.copyright_method == 2 && !TextUtils.isEmpty(attachment.full_text_link)){
                                    downloadManager.downloadAttachment(attachment, AnalyticsEvents.guideDetailDownload, downloadAllowed, attachment.full_text_link);
                                }else{
                                    downloadManager.downloadAttachment(attachment, AnalyticsEvents.guideDetailDownload, downloadAllowed,"");
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    return;
                } else if (finish == 0) {
                    // A finish value of 0 counts as still running and is ignored.
                    return;
                }

                // On completion the attachment's offline record is reloaded from the database, and
                // it is assigned even when the lookup returns null.
                if(userDao != null){
                    //查找本地数据库，是否存在下载文件数据
                    GuidelineOffline storedOffline = userDao.getGuidelineOfflineByUrl(url);
                    //获取离线信息
                    attachment.guideline_offline = storedOffline;
                }
                if(downloadAllowed){
                    if (offlineTask != null) offlineTask.cancel(true);

                    GuidelineOffline offline = attachment.guideline_offline;
                    if (offline != null) {
                        // Example: offline sub id 0 with id 12 gives 12, and a sub_type of -1 is
                        // sent as 0. Any OfflineTask still running is cancelled first.
                        long guidelineId = offline.guideline_sub_id > 0 ? offline.guideline_sub_id : offline.guideline_id;
                        int subType = offline.sub_type >= 0 ? offline.sub_type : 0;
                        offlineTask = new OfflineTask(activity,userToken, guidelineId, subType, attachment.file_id);
                        offlineTask.execute();
                    }
                }
            }
        }
    }

    /**
     * 获取相关指南
     */
    class RelateTask extends AsyncTask {

        /**
         * Loads related guidelines using the sub id or the main id, the guideline's sub_type and
         * the arguments 0 and 20.
         */
        private long guidelineId;
        private long guidelineSubId;
        private int subType;

        private Exception error;

        RelateTask(long guideline_id, long guideline_sub_id, int sub_type) {
            this.guidelineId = guideline_id;
            this.guidelineSubId = guideline_sub_id;
            this.subType = sub_type;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                result = GuidelineApi.getGuideRelate(guidelineSubId > 0 ? guidelineSubId : guidelineId, subType, 0, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {

                // Replaces the activity's relateList with the parsed list; the adapter receives
                // this new list below.
                relateList = SignUtil.parseGuidelineList(result, downloadAppSetting);

                //获取指南的离线信息
                if (relateList != null) {
                    if(userDao != null)
                        userDao.getGuidelineOfflineInfo(relateList);

                    // The section is shown as soon as a list parses, even an empty one.
                    relate_layout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示
            relateAdapter.setItems(relateList);
            // setItems and the re-measure run even after a parse failure, with whatever relateList
            // holds at that point.
            relateAdapter.notifyDataSetChanged();
            measureListView(relateListView);
        }
    }

    /**
     * 查询历史版本
     */
    class BackVersionTask extends AsyncTask {

        /**
         * Loads history versions by guideline_id alone, with null, 0 and 20 as the other
         * arguments.
         */
        private long guidelineId;
        private Exception error;

        BackVersionTask(long guideline_id) {
            this.guidelineId = guideline_id;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                result = GuidelineApi.getGuideVersions(null, guidelineId, 0, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        protected void showResult(String result) {
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                backList = SignUtil.parseGuidelineList(result, downloadAppSetting);

                if (backList != null) {
                    if(userDao != null)
                        userDao.getGuidelineOfflineInfo(backList);
                    // The section is shown for any list that parses, empty or not.
                    back_layout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示
            backAdapter.setItems(backList);
            // Runs after setItems, so the adapter reports the new rows before measureListView
            // counts them.
            backAdapter.notifyDataSetChanged();
            measureListView(backListView);
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

    }


    /**
     * 原文
     */
    class OriginalTask extends AsyncTask {
        /**
         * Loads the original version and adds one row to relate_layout that opens it.
         */
        private long guidelineId;
        private long guidelineSubId;
        private int subType;


        private Exception error;


        OriginalTask(long guideline_id, long guideline_sub_id, int sub_type) {
            this.guidelineId = guideline_id;
            this.guidelineSubId = guideline_sub_id;
            this.subType = sub_type;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                // Prefers guidelineId, the reverse of DetailTask: id 12 with sub id 57 gives 12,
                // fetched with sub_type 1 and no recommend type.
                long id = guidelineId > 0 ? guidelineId : guidelineSubId;

                result = GuidelineApi.getGuideView(userId, id, subType, null, userToken);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(GuidelineDetailActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if(!TextUtils.isEmpty(json.optString("err_msg"))){//处理错误情况
                    SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                    // Unlike DetailTask, this also shows the err_msg to the user.
                    SnackbarHelper.showInfo(GuidelineDetailActivity.this, json.getString("err_msg"));
                }else {
                    downloadAppSetting = PrefsStore.userSetting.getInt("setting_guideline_download_app", 1);
                    originalGuideline = new Guideline(json.getJSONObject("data"), downloadAppSetting);

                    // The row is inflated without a parent and added to relate_layout below, with
                    // its divider hidden.
                    View attachmentView = View.inflate(activity, LayoutIds.guideline_detail_item, null);
                    // 附件标题
                    TextView title = attachmentView.findViewById(ResourceIds.tv_file_name);
                    View divider = attachmentView.findViewById(ResourceIds.divider);
                    divider.setVisibility(View.GONE);

                    if(originalGuideline != null){
                        // Same title cut as in DetailTask: the text after the first "】" up to the
                        // last ".pdf", or to the end when there is no ".pdf".
                        if(originalGuideline.list_attachment.size()>0){
                            String filename=originalGuideline.list_attachment.get(0).file_name;
                            int end = filename.lastIndexOf(".pdf");
                            //处理标题
                            title.setText(filename.substring(filename.indexOf("】")+1,end < 0 ? filename.length() : end));
                        }else {
                            String filename = originalGuideline.title.trim();
                            if(TextUtils.isEmpty(filename)) {
                                title.setText(originalGuideline.title_cn);
                            }else {
                                title.setText(filename);
                            }
                        }
                        //获取附件
                        GuidelineAttachment attachment = originalGuideline.list_attachment.isEmpty() ? null : originalGuideline.list_attachment.get(0);
                        if (userDao != null) {
                            String url = attachment != null ? attachment.file_url : null;
                            // The row is added only when a database is open; relate_layout is made
                            // visible either way.
                            relate_layout.addView(attachmentView);
                        }

                        //显示布局
                        relate_layout.setVisibility(View.VISIBLE);

                        // 打开原文
                        attachmentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the page's guideline_id with no sub id, so on the new page
                                // the sub id reads 0, the missing sub_type becomes 1, and it does
                                // not load an original itself.
                                Bundle bundle = new Bundle();
                                bundle.putLong("guideline_id", guideline.guideline_id);
                                bundle.putString("from", "detail_relation");
                                bundle.putString("branch_name", guideline.branch_name);
                                Intent intent = new Intent(activity, GuidelineDetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                // 百度
                                StatService.onEvent(activity, AnalyticsEvents.guideDetailOriginView, "guideline", 1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e(className, e.getMessage());
            }
        }
    }

    /**
     * 显示开通VIP提示框
     */
    private void showConfirmDialog(Context context, String title, String message, String tipsBtnText, View.OnClickListener listener) {
        // Built once: the title, message, button text and listener from the first call stay for
        // the life of the activity, and later calls only show it again. An empty title or message
        // hides that view; a long message scrolls.
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createBaseDialog(context);
            View view = LayoutInflater.from(context).inflate(LayoutIds.guideline_dialog_confirm, null);
            TextView okButton = view.findViewById(ResourceIds.btn_ok);
            TextView tv_title = view.findViewById(ResourceIds.tv_title);
            TextView tv_message = view.findViewById(ResourceIds.tv_message);
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(message)) {
                tv_message.setText(message);
                tv_message.setMovementMethod(new ScrollingMovementMethod());
            } else {
                tv_message.setVisibility(View.GONE);
            }
            okButton.setText(tipsBtnText);
            okButton.setOnClickListener(listener);
            view.findViewById(ResourceIds.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            confirmDialog.setContentView(view);
        }
        confirmDialog.show();
    }

    /**
     * 分享回调
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        // Turns share outcomes into handler messages: what 1 for success with the platform name, 3
        // for an error with its message, 2 for cancel. Posting through handler moves the result
        // onto the main thread, where handler was created.
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = 1;//成功标志
            msg.obj = platform.getName();
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();
            Message msg = new Message();
            msg.what = 3;//失败标志
            msg.obj = t.getMessage();
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            handler.sendEmptyMessage(2);
        }

    };

    /**
     * 分享回调Handler
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 has an effect: a success snackbar and shareResult; messages 2 and 3 are
            // ignored.
            if (msg.what == 1) {
                SnackbarHelper.showInfo(GuidelineDetailActivity.this, "分享成功");
                // 记录分享平台
                shareResult = (String) msg.obj;
            }
        }
    };
}
