/*
 * Shows one tab of a topic feed as a paged RecyclerView list and keeps that list in step with the
 * results of actions taken on its rows. The "position" argument picks which feed the presenter
 * requests. Loading starts once the view exists and the page is visible, and later pages come
 * through refresh and loadMore, which pass in the pull-to-refresh layout to close. Row taps record
 * the tapped index and send a request, and the matching show…Result callback later edits dataList
 * starting from that index and pushes the whole list back to the adapter. Share, comment,
 * complaint and profile taps open a dialog or another screen, and results from the comment screen
 * update rows in onActivityResult.
 */
package cn.dorvebex.medkb.topic.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.topic.activity.TopicComplaintActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;
import cn.dorvebex.medkb.topic.adapter.TopicDetailAllAdapter;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;
import cn.dorvebex.medkb.topic.presenter.TopicHomeAttentionPresenter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import topic.view.TopicFollowView;

public class TopicHomeAttentionFragment extends BaseFragment implements TopicFollowView {

    /**
     * userVisible starts true, so when setUserVisibleHint is never called, creating the view is
     * enough for loadIfVisible to start the first request.
     */
    public boolean userVisible = true;
    /**
     * viewCreated is set once onCreateView has built the views and the presenter. dataRequested
     * makes loadIfVisible send the first request only once, however often visibility changes
     * afterwards.
     */
    public boolean viewCreated = false;
    public boolean dataRequested = false;

    private String userToken;
    /**
     * Feed key sent to the presenter. onCreateView changes it to "focus_user" for position 1 and
     * to "focus_qa" for position 2, and every other position keeps this value.
     */
    private String tabType = "recommend";
    /**
     * Raw list of TopicAttentionBean.DataBean rows shared by all callbacks. Pages are appended to
     * it, rows are removed from it and edited in place, and it is handed whole to the adapter
     * after each change.
     */
    private List dataList = new ArrayList();
    /**
     * Passed unchanged as the last argument of likeGroup and addFollow.
     */
    private int listType = 2;

    public TopicHomeAttentionFragment(){}
    /**
     * Keeps the pager so onCreateView can register its root view for this tab's position.
     */
    public TopicHomeAttentionFragment(ViewPagerForScrollView viewPager){
        this.viewPager = viewPager;
    }

    /**
     * Stores the tab position in the arguments, which onCreateView reads to choose the feed. The
     * pager may be null, and then registration is skipped.
     */
    public static TopicHomeAttentionFragment newInstance(ViewPagerForScrollView viewPagerForScrollView, int position) {
        TopicHomeAttentionFragment fragment=new TopicHomeAttentionFragment(viewPagerForScrollView);
        Bundle bundle=new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    private ViewPagerForScrollView viewPager;
    private View rootView;

    /**
     * Pages start at 1, and each page asks for pageSize rows, so the third page is requested as
     * pageNum 3 with size 10.
     */
    private int pageNum = 1;
    /**
     * True only while a loadMore request is waiting for its answer, so showError knows whether to
     * step pageNum back.
     */
    private boolean loadingMore = false;
    private int pageSize = 10;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    TextView emptyText;

    /**
     * Each index below holds the adapter position of the last tapped row for one kind of action
     * and is read when that action's result arrives. A second tap of the same kind before the
     * result overwrites it.
     */
    private int likeIndex;
    private int qaIndex;
    private int userIndex;
    /**
     * Author id of the row whose user-follow button was last tapped. showUserFollowResult updates
     * every row with this id.
     */
    private int dorvebexId;
    private int itemType;
    private int itemIndex;
    private boolean loggedIn = false;
    private int removeIndex;
    private Dialog deleteDialog;

    private SmartRefreshLayout refreshLayout;

    /**
     * This counter is a global in AppConfig. finishRefresh() runs only on the call that brings it
     * to exactly 1, while finishLoadMore() runs on every call. Both are skipped until refresh or
     * loadMore has supplied a layout, as for the first automatic load.
     */
    private void finishRefreshing() {
        AppConfig.refreshResponseCount ++;
        if (AppConfig.refreshResponseCount==1 && refreshLayout != null)
            refreshLayout.finishRefresh();
        if (refreshLayout != null)
            refreshLayout.finishLoadMore();
    }

    /**
     * Starts over from page 1. pageNum, loadingMore and the list are reset before the request, so
     * the page that arrives in showAttentionList replaces the old rows instead of being appended
     * after them. The layout is kept so finishRefreshing can close its indicators.
     */
    public void refresh(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        pageNum = 1;
        loadingMore = false;
        dataList.clear();
        presenter.loadAttentionPeople(tabType, pageNum, pageSize);
    }

    public void loadMore(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // pageNum advances before the request is sent, and showError moves it back if that request fails.
        pageNum = pageNum + 1;
        // Marks the request as a load-more so a failure can be undone. For example, pageNum 2
        // becomes 3 here, and showError returns it to 2.
        loadingMore = true;
        presenter.loadAttentionPeople(tabType, pageNum, pageSize);
    }

    private TopicDetailAllAdapter adapter;

    /**
     * Sets a vertical layout and a new adapter, then attaches the listener, so every row action
     * goes through the callbacks below. Each one either sends a request whose answer arrives in a
     * show…Result method or opens another screen.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TopicDetailAllAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TopicDetailAllAdapter.OnDetailActionListener() {
            @Override
            public void onLikeClick(int qaId, int contentType, int contentId, boolean isLiked, int index) {
                // Remembered so showLikeResult can flip the like flag and the count on this same
                // row.
                likeIndex = index;
                String likeAction;
                // isLiked true means the row is already liked, so "cancel" is sent; otherwise
                // "yes". The focus handlers below use the same mapping.
                if (isLiked) {
                    likeAction = "cancel";
                } else{
                    likeAction = "yes";
                }
                presenter.likeGroup(qaId, contentType, contentId, likeAction, listType);
            }

            @Override
            public void onFocusQaClick(int qaId, boolean isFollowed, int index) {
                // qaIndex lets showQuestionFollowResult read the question id of this row.
                qaIndex = index;
                String followAction;
                if (isFollowed) {
                    followAction = "cancel";
                } else{
                    followAction = "yes";
                }
                presenter.addFollow(qaId, listType, followAction);
            }

            @Override
            public void onFocusUserClick(int userId, boolean isFollowed, int index) {
                userIndex = index;
                // Stored so the result can update every row written by this user, not only the
                // tapped one.
                dorvebexId = userId;
                String followAction;
                if (isFollowed) {
                    followAction = "cancel";
                } else{
                    followAction = "yes";
                }
                // The int id is sent as a string built by concatenation.
                presenter.attentionUser(""+userId, followAction);
            }

            @Override
            public void onShareClick(TopicAttentionBean.DataBean item) {
                // Reset so an item without pictures does not reuse the image of a previously
                // shared item. Only the first picture is used.
                shareImageUrl = "";
                if (item.getPic().size()>0){
                    shareImageUrl = item.getPic().get(0);
                }
                // Type 1 rows are replies and link to the reply page by content id. Type 2 rows
                // are questions and link by question id. Every other type is a dynamic post and
                // links by content id. Each link carries the app name, a share scene marker and
                // the app version name.
                if (item.getType()==1){
                    contentTitle = item.getQa_title();
                    contentDescription = item.getReply_content();
                    shareTitle = item.getQa_title() + "-" +item.getGroup_name();
                    shareUrl = "https://portal.example/html/reply-detail?&reply_id=" + item.getContent_id() + "&app_name=medkb_android&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                }else if (item.getType()==2){
                    contentTitle = item.getQa_title();
                    // A question without a description falls back to a text naming its group, so
                    // the shared card still has description text.
                    if (TextUtils.isEmpty(item.getQa_desc())) {
                        String fallbackDescription = "发布在" + item.getGroup_name() +"\n医生的诊疗决策辅助工具";
                        contentDescription = fallbackDescription;
                    }else {
                        contentDescription = item.getQa_desc();
                    }
                    shareTitle = item.getQa_title() + "-" + item.getGroup_name();
                    shareUrl = "https://portal.example/html/qa-detail?&qa_id=" + item.getQa_id() + "&app_name=medkb_android&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                }else {
                    contentTitle = item.getUser_name() + "发布的动态" +"-" + item.getGroup_name();
                    contentDescription = item.getDynamic_content();
                    shareTitle = item.getUser_name() + "发布的动态" +  "-" + item.getGroup_name();
                    shareUrl = "https://portal.example/html/dynamic-info?&app_name=medkb_android&dynamic_id=" + item.getContent_id()+"&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                }
                // Cleared so showShareDialog builds a new ShareBean from the values just set,
                // rather than reusing the previous item's bean with its old link.
                shareBean = null;
                showShareDialog();
            }

            @Override
            public void onCommentClick(TopicAttentionBean.DataBean item, int index) {
                // itemType and itemIndex record which row opened the comment page.
                itemType = item.getType();
                itemIndex = index;
                // The page opens in the embedded web loader. It uses the same three link patterns
                // as sharing, passed through the IntentUtil helpers before being wrapped in a
                // QuickBean.
                Intent intent = new Intent(getActivity(), QuickWebLoader.class);
                String url = "";
                if (item.getType() == 1){
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://portal.example/html/reply-detail?reply_id="+item.getContent_id()));
                }else if (item.getType() == 2){
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://portal.example/html/qa-detail?qa_id="+item.getQa_id()));
                }else {
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://portal.example/html/dynamic-info?dynamic_id="+item.getContent_id()));
                }
                QuickBean b = new QuickBean(url);
                intent.putExtra("bean", b);
                // Request code 2. onActivityResult reacts to this page by its result codes 2 and
                // 201.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onAvatarClick(TopicAttentionBean.DataBean item) {
                DorvebexUser user = new DorvebexUser();
                // The int id is turned into a long by parsing its decimal string, and the user
                // object goes to the profile screen under "user_info".
                user.userid = Long.parseLong(""+item.getDorvebex_id());
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onComplaintClick(TopicAttentionBean.DataBean item) {
                // The complaint screen gets a text, an id and a kind code. A reply sends its reply
                // text with the question id and kind 3. A question sends its title with the
                // question id and kind 1. Anything else sends the post text with its content id
                // and kind 2.
                Intent intent = new Intent(getActivity(), TopicComplaintActivity.class);
                if (item.getType() == 1){
                    intent.putExtra("content", item.getReply_content());
                    intent.putExtra("id", item.getQa_id());
                    intent.putExtra("type", 3);
                }else if (item.getType() == 2){
                    intent.putExtra("content", item.getQa_title());
                    intent.putExtra("id", item.getQa_id());
                    intent.putExtra("type", 1);
                }else {
                    intent.putExtra("content", item.getDynamic_content());
                    intent.putExtra("id", item.getContent_id());
                    intent.putExtra("type", 2);
                }
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(TopicAttentionBean.DataBean item, int index) {
                // Saved for showDeleteResult, which removes the row at this position once the
                // server reports success.
                removeIndex = index;
                // A confirm dialog with cancel and confirm buttons. Only the confirm button sends
                // the delete request, and both buttons dismiss the dialog first.
                deleteDialog = DialogUtils.showConfirmDialog(getContext(), null, "您确认删除当前内容", null, "取消", "确认", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(deleteDialog != null)
                        {
                            deleteDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(deleteDialog != null)
                        {
                            deleteDialog.dismiss();
                        }
                        // item is captured from the enclosing call, so the request uses the row
                        // that was tapped when the dialog opened.
                        presenter.deleteContent(item.getContent_id(), item.getType_en());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                deleteDialog.show();
            }

            @Override
            public void onGroupClick(TopicAttentionBean.DataBean bean) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("group_id", bean.getGroup_id());
                startActivity(intent);
            }
        });
    }

    private TopicHomeAttentionPresenter presenter;

    private void initViews(View view) {
        // The ids come from the layout inflated in onCreateView. initRecyclerView needs
        // recyclerView to be set first.
        recyclerView = view.findViewById(ResourceIds.rv_list);
        emptyLayout = view.findViewById(ResourceIds.layout_empty);
        emptyText = view.findViewById(ResourceIds.tv_empty);
        initRecyclerView();
    }

    /**
     * Set in onCreateView. It chooses both the feed key and the empty-list text in
     * showAttentionList.
     */
    private int tabPosition;

    private ShareDialog sharePopup;
    private ShareBean shareBean;
    /**
     * Filled by onShareClick and read when showShareDialog builds or uses its bean.
     */
    private String contentTitle;
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private String contentDescription;
    /**
     * Share results arrive through this listener and are passed on to shareHandler as messages:
     * what 1 with the platform name on success, 2 on cancel, and 3 with the error message on
     * failure.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int id) {
            shareHandler.sendEmptyMessage(2);
        }

        @Override
        public void onComplete(Platform platform, int id, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int id, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            shareHandler.sendMessage(msg);
        }
    };
    /**
     * The handler is created with the looper of the thread that builds the fragment, so messages
     * are handled there. A success message shows a notice.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SnackbarHelper.showInfo(getActivity(), "分享成功");
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // The flag is cleared before reloading, so one flag set triggers exactly one reload.
        // pageNum goes back to 1 with the cleared list.
        if(!hidden && AppConfig.reloadListsOnShow){
            AppConfig.reloadListsOnShow = false;
            pageNum = 1;
            dataList.clear();
            presenter.loadAttentionPeople(tabType, pageNum, pageSize);
        }
    }

    protected void showShareDialog() {
        // A bean is built only when none exists. Title and description start empty and are filled
        // by the chosen target, while the link and the image address come from onShareClick.
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.url = shareUrl;
            shareBean.imageUrl = shareImageUrl;
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }
        // A new dialog is made on every call, and its listeners reach the current shareBean
        // through the field.
        sharePopup = new ShareDialog(getContext());
        sharePopup.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sharePopup.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

                // Finds any "&bf=" parameter already in the link, so the chosen target replaces it
                // instead of adding a second one. Example: for "...&bf=A&x=1", the text after
                // "&bf=" is "A&x=1" and its first "&" is at 1, so bfPart becomes "&bf=A". If no
                // "&" follows, bfPart runs to the end of the link. Only a match past the first
                // character of the link counts.
                String bfPart = null;
                String bfStartPattern = "&bf=";
                String bfEnd = "&";
                int bfStart = shareBean.url.indexOf(bfStartPattern);
                if (bfStart > 0) {
                    // 4 is the length of "&bf=", so the search for the next "&" starts right after
                    // the parameter name.
                    int endIndex = shareBean.url.substring(bfStart + 4).indexOf(bfEnd);
                    if (endIndex < 0) {
                        // last parameter
                        bfPart = shareBean.url.substring(bfStart);
                    } else {
                        bfPart = shareBean.url.substring(bfStart, bfStart + 4 + endIndex);
                    }
                }
                // Index 0 is WeChat, 1 is WeChat Moments and 2 copies the link.
                switch (index) {
                    // 微信
                    case 0:

                        // WeChat uses the content title and description, and its link is marked
                        // with the WeChat platform name.
                        shareBean.title = contentTitle;
                        shareBean.description = contentDescription;

                        String wechatBf = "&bf=" + Wechat.NAME;
                        if (TextUtils.isEmpty(bfPart)) {
                            shareBean.url += wechatBf;
                        } else {
                            shareBean.url = shareBean.url.replace(bfPart, wechatBf);
                        }

                        // The image data comes from the launcher icon, and the image address set
                        // earlier stays in the bean as well.
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                        ShareUtil.shareWechat(shareBean, shareListener);
                        break;
                    // 微信朋友圈
                    case 1:

                        // Moments marks the link with its own platform name and takes the combined
                        // title. Its description is not set here, so it keeps whatever the bean
                        // already holds.
                        String momentsBf = "&bf=" + WechatMoments.NAME;
                        if (TextUtils.isEmpty(bfPart)) {
                            shareBean.url += momentsBf;
                        } else {
                            shareBean.url = shareBean.url.replace(bfPart, momentsBf);
                        }

                        shareBean.title = shareTitle;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                        ShareUtil.shareWechatMoments(shareBean, shareListener);
                        break;
                    case 2:
                        // This copies shareUrl as built in onShareClick, so the copied text
                        // carries no "&bf=" marker. Control then falls into default, which only
                        // breaks.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                        SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
                    default:
                        break;
                }
                // The dialog closes whichever entry was chosen.
                sharePopup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, v, index);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built once and reused. If the view is requested again, the same views,
        // presenter and list come back without a second first load.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_topic_recommend, container, false);
            // Read from the arguments set by newInstance. A missing key means position 0.
            tabPosition = getArguments().getInt("position", 0);
            if (1 == tabPosition){
                tabType = "focus_user";
            }else if (2 == tabPosition){
                tabType = "focus_qa";
            }
            if(viewPager != null){
                viewPager.setObjectForPosition(rootView, tabPosition);
            }
            presenter = new TopicHomeAttentionPresenter(this);
            initViews(rootView);
            // viewCreated must be set before loadIfVisible, which does nothing until it is true.
            viewCreated = true;
            loadIfVisible();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This shared flag asks for a fresh list. Clearing it first means one request per setting,
        // and page 1 starts again on an empty list.
        if(AppConfig.reloadTopicFeedsOnShow) {
            AppConfig.reloadTopicFeedsOnShow = false;
            pageNum = 1;
            dataList.clear();
            presenter.loadAttentionPeople(tabType, pageNum, pageSize);
        }
        // The login state follows the stored token on every resume: an empty or null token means
        // not logged in.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists. In that case loadIfVisible waits, and
        // onCreateView tries again later.
        userVisible = isVisibleToUser;
        loadIfVisible();
    }

    private void loadIfVisible() {
        // All three checks must pass: the view exists, no first load has been sent yet, and the
        // page is visible.
        if (viewCreated && !dataRequested && userVisible) {
            dataRequested = true;

            requestList();
        }
    }

    private void requestList() {
        // Uses the current pageNum, which is 1 on the first load.
        presenter.loadAttentionPeople(tabType, pageNum, pageSize);
    }

    @Override
    public void showAttentionList(TopicAttentionBean bean) {
        // Runs first, whatever the error code, so the refresh indicators close and loadingMore
        // clears even when the server reports an error.
        finishRefreshing();
        loadingMore = false;
        if (bean.getErr_code() == 0) {
            List<TopicAttentionBean.DataBean> data = bean.getData();
            // New rows go after the existing ones. Refresh and the reload paths clear the list
            // first, so page 1 then stands alone.
            dataList.addAll(data);
            adapter.setItems(dataList);
            // An empty list shows the empty layout, with its own text for the user-follow and
            // question-follow tabs. Position 0 keeps the layout's own text.
            if (dataList.size() > 0){
                emptyLayout.setVisibility(View.GONE);
            }else {
                if (tabPosition == 1){
                    emptyText.setText("您当前还没有关注用户，去推荐和话题中查看更多想法和见闻，关注您感兴趣的内容吧！");
                }else if (tabPosition == 2){
                    emptyText.setText("您当前还没有关注问题，去推荐和话题中查看更多想法和见闻，关注您感兴趣的内容吧！");
                }
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDeleteResult(CommonBean bean) {
        if (bean.getErr_code() == 0){
            // Removes the row at the position saved by onDeleteClick.
            dataList.remove(removeIndex);
            adapter.setItems(dataList);
            ToastUtils.showToastCentered("已成功删除");
        }
    }

    @Override
    public void showLikeResult(CommonBean bean) {
        if (bean.getErr_code() == 0){
            // Flips the tapped row's like flag and moves its count by one in the same direction. A
            // liked row with 5 likes becomes unliked with 4, and an unliked row with 5 becomes
            // liked with 6.
            if (((TopicAttentionBean.DataBean)dataList.get(likeIndex)).isIs_like()) {
                ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).setIs_like(false);
                int likeCounts = ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).getLike_counts();
                ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).setLike_counts(likeCounts-1);
            }else {
                ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).setIs_like(true);
                int likeCounts = ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).getLike_counts();
                ((TopicAttentionBean.DataBean)dataList.get(likeIndex)).setLike_counts(likeCounts+1);
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showUserFollowResult(CommonBean bean) {
        // The new state is the inverse of the tapped row's flag, and it is applied to every row by
        // the same author (dorvebexId). Rows for one user therefore stay consistent.
        if (bean.getErr_code() == 0){
            if (((TopicAttentionBean.DataBean)dataList.get(userIndex)).isIs_focus_user()) {
                for (TopicAttentionBean.DataBean user:(List<TopicAttentionBean.DataBean>) dataList){
                    if (user.getDorvebex_id() == dorvebexId){
                        user.setIs_focus_user(false);
                    }
                }
            }else {
                for (TopicAttentionBean.DataBean user:(List<TopicAttentionBean.DataBean>) dataList){
                    if (user.getDorvebex_id() == dorvebexId){
                        user.setIs_focus_user(true);
                    }
                }
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showQuestionFollowResult(CommonBean bean) {
        if (bean.getErr_code() == 0){
            // Each row whose question id equals that of the tapped row flips its own focus flag.
            // The compared id is read from the row at qaIndex, whose id the loop does not change.
            for (TopicAttentionBean.DataBean qa:(List<TopicAttentionBean.DataBean>) dataList){
                if (qa.getQa_id() == ((TopicAttentionBean.DataBean)dataList.get(qaIndex)).getQa_id()){
                    if (qa.isIs_focus_qa()){
                        qa.setIs_focus_qa(false);
                    }else {
                        qa.setIs_focus_qa(true);
                    }
                }
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Log.d("a----", errorMsg);
        finishRefreshing();
        // Only a failed loadMore moves the page back. A failed refresh leaves pageNum at 1, as
        // refresh set it.
        if (loadingMore) {
            loadingMore = false;
            pageNum = pageNum - 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 reports a follow change from the comment page. Type 1 toggles the focus
        // flag of every row with the returned question id. Any other type sets the user-focus flag
        // of every row with the returned user id to the returned state.
        if (resultCode == 2){
            int type = data.getIntExtra("type", 0);
            String userid = data.getStringExtra("userid");
            String qaid = data.getStringExtra("qaid");
            boolean state = data.getBooleanExtra("state", false);
            if (type == 1){
                // Ids arrive as text and are parsed to int for each comparison.
                if (!TextUtils.isEmpty(qaid)) {
                    for (TopicAttentionBean.DataBean qa:(List<TopicAttentionBean.DataBean>) dataList){
                        if (qa.getQa_id() == Integer.parseInt(qaid)){
                            if (qa.isIs_focus_qa()){
                                qa.setIs_focus_qa(false);
                            }else {
                                qa.setIs_focus_qa(true);
                            }
                        }
                    }
                }
            }else {
                if (!TextUtils.isEmpty(userid)) {
                    if (state){
                        for (TopicAttentionBean.DataBean user:(List<TopicAttentionBean.DataBean>) dataList){
                            if (user.getDorvebex_id() == Integer.parseInt(userid)){
                                user.setIs_focus_user(true);
                            }
                        }
                    }else {
                        for (TopicAttentionBean.DataBean user:(List<TopicAttentionBean.DataBean>) dataList){
                            if (user.getDorvebex_id() == Integer.parseInt(userid)){
                                user.setIs_focus_user(false);
                            }
                        }
                    }
                }

            }
            adapter.setItems(dataList);
        }else if (resultCode == 201){
            int contentId = data.getIntExtra("contentid", 0);
            if (contentId != 0){
                for (TopicAttentionBean.DataBean qa:(List<TopicAttentionBean.DataBean>) dataList){
                    if (qa.getContent_id() == contentId){
                        dataList.remove(qa);
                        adapter.setItems(dataList);
                        // the list was modified, so iteration must stop here
                        break;
                    }
                }
            }

        }
    }
}
