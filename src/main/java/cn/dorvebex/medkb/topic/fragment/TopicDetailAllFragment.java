/*
 * A fragment that shows one tab of a topic group's feed in a RecyclerView. It requests the feed
 * from TopicDetailAllPresenter in pages of ten and handles taps on likes, follows, comments,
 * complaints, sharing and deleting. The tab position in the arguments picks a type string that is
 * sent with every page request, and the group id is read from the static
 * TopicDetailActivity.groupId. Refresh and load-more are started by a SmartRefreshLayout handed in
 * from outside. Presenter callbacks append pages to dataList or patch rows in it, then push the
 * whole list to the adapter. Tap handlers save a row index or id in a field, and the matching
 * show...Result callback reads it back, so each kind of action has one pending slot.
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
import android.widget.LinearLayout;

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
import cn.dorvebex.medkb.topic.presenter.TopicDetailAllPresenter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import topic.view.TopicAttentionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDetailAllFragment extends BaseFragment implements TopicAttentionView {
    /**
     * Starts true, so a fragment that never receives a visibility hint loads as soon as its view
     * exists; loadIfReady checks it together with viewCreated and dataLoaded.
     */
    public boolean userVisible = true;
    public boolean viewCreated = false;
    /**
     * Set just before the first load so loadIfReady starts at most one initial request; refresh,
     * loadMore and the flag-driven reloads call the presenter directly and ignore it.
     */
    public boolean dataLoaded = false;
    /**
     * One-based page number. refresh and the reload paths reset it to 1, loadMore raises it, and
     * showError lowers it again after a failed load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String userToken;
    private boolean isLoggedIn = false;
    /**
     * Raw list of TopicAttentionBean.DataBean rows that grows page by page; every use site casts
     * elements back to DataBean.
     */
    private List dataList = new ArrayList();
    /**
     * Sent as the type argument of each page request; it stays "all" if the position falls outside
     * 0..4.
     */
    private String topicType = "all";
    /**
     * Null when the no-argument constructor was used, so onCreateView checks it before registering
     * the page.
     */
    private ViewPagerForScrollView pager;
    private View rootView;
    private TopicDetailAllAdapter adapter;
    private TopicDetailAllPresenter presenter;
    /**
     * Set in onCommentClick along with contentType when the comment page is opened.
     */
    private int itemPosition;
    private int likePosition;
    private int userPosition;
    private int userDorvebexId;
    private int focusPosition;
    private int contentType;
    private int deletePosition;
    /**
     * Built lazily by showShareDialog; onShareClick sets it to null first, so every share gets a
     * fresh bean.
     */
    private ShareBean shareBean;
    private ShareDialog sharePopup;
    private String shareUrl;
    private String shareImageUrl;
    private String shareTitle;
    private String shareDescription;
    private String momentsTitle;
    private Dialog deleteDialog;
    /**
     * Passed unchanged to the like and question-follow requests.
     */
    private int filterType = 2;
    /**
     * Null until refresh or loadMore is called; finishRefresh and showError both check for that.
     */
    private SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    LinearLayout emptyLayout;

    /**
     * Leaves pager null; only arguments set on the instance reach onCreateView.
     */
    public TopicDetailAllFragment() {
    }

    public TopicDetailAllFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    /**
     *
     * @param position 0:all, 1:special, 2:qa, 3:dynamic, 4:my
     * @return {@link TopicDetailAllFragment}
     */
    public static TopicDetailAllFragment newInstance(ViewPagerForScrollView pager, int position) {
        // The position goes into the arguments bundle, which the framework keeps with the
        // fragment; the pager is held only in a field.
        TopicDetailAllFragment fragment = new TopicDetailAllFragment(pager);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later onCreateView calls return the same view without
        // creating a second presenter or adapter.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_topic_all_detail, container, false);
            // Defaults to 0, which maps to "all".
            int position = getArguments().getInt("position", 0);

            applyTopicType(position);

            if (pager != null) {
                // Registers this page's root view with the pager under its tab index.
                pager.setObjectForPosition(rootView, position);
            }
            //presenter初始化
            presenter = new TopicDetailAllPresenter(this);
            //绑定布局
            bindViews(rootView);

            // Set only after bindViews, so the adapter already exists when loadIfReady can trigger
            // a request whose result calls adapter.setItems.
            viewCreated = true;
            // 如果Fragment还没有显示出来, 则先不请求数据, 如果已经显示, 直接请求数据
            loadIfReady();
        }
        return rootView;
    }

    /**
     * Maps the tab position to the request type; for example, 2 becomes "qa". Any other value
     * keeps the current topicType.
     */
    private void applyTopicType(int type) {
        switch (type) {
            case 0:
                topicType = "all";
                break;
            case 1:
                topicType = "special";
                break;
            case 2:
                topicType = "qa";
                break;
            case 3:
                topicType = "dynamic";
                break;
            case 4:
                topicType = "my";
                break;
        }
    }

    /**
     * Called from both onCreateView and setUserVisibleHint. If the hint arrives before the view is
     * created, it is only recorded, and the load happens later from onCreateView.
     */
    private void loadIfReady() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Stops both indicators because the same layout may be running either a refresh or a
     * load-more.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds a vertical list and wires the adapter's action callbacks, which either start a
     * presenter request or open another screen.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicDetailAllAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        //回调监听
        adapter.setListener(new TopicDetailAllAdapter.OnDetailActionListener() {
            @Override
            public void onLikeClick(int qaId, int likeType, int contentId, boolean isLiked, int position) {
                // Only one pending like is tracked. showLikeResult reads this index back, so it
                // assumes dataList has not shifted since the tap.
                likePosition = position;
                // isLiked true sends "cancel" and false sends "yes". showLikeResult then flips the
                // row's stored state rather than reusing this argument.
                String likeAction = "yes";
                if (isLiked) {
                    likeAction = "cancel";
                }
                presenter.likeContent(qaId, likeType, contentId, likeAction, filterType);
            }

            @Override
            public void onCommentClick(TopicAttentionBean.DataBean itemBean, int position) {
                // With no token, the login screen opens with request code 1 and nothing else
                // happens. onActivityResult branches on resultCode only, not on the request code.
                if (UserSession.getUserToken().isEmpty()) {
                    Intent loginIntent = IntentRouter.buildLoginIntent(activity, "TopicDetailAllFragment", "", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                    return;
                }
                contentType = itemBean.getType();
                itemPosition = position;
                Intent intent = new Intent(getActivity(), QuickWebLoader.class);
                String url;
                // Type 1 passes the content id as a reply id, type 2 passes the qa id, and every
                // other type passes the content id as a dynamic id.
                if (itemBean.getType() == 1) {
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://topic.example/html/reply-detail?reply_id=" + itemBean.getContent_id()));
                } else if (itemBean.getType() == 2) {
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://topic.example/html/qa-detail?qa_id=" + itemBean.getQa_id()));
                } else {
                    url = IntentUtil.addUrlParam(activity, IntentUtil.getAppUrl(activity, "https://topic.example/html/dynamic-info?dynamic_id=" + itemBean.getContent_id()));
                }
                QuickBean bean = new QuickBean(url);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onAvatarClick(TopicAttentionBean.DataBean itemBean) {
                DorvebexUser userInfoBean = new DorvebexUser();
                // Turns the int id into a long via its decimal string; for example, 42 becomes
                // "42" and then 42L.
                userInfoBean.userid = Long.parseLong("" + itemBean.getDorvebex_id());
                Intent intent = new Intent(getActivity(), HomePageActivity.class);//获取该用户信息，并跳转相应页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", userInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFocusQaClick(int qaId, boolean isFollowed, int position) {
                // Read back in showQuestionFollowResult to find which qa id to toggle.
                focusPosition = position;
                String followAction = "yes";
                if (isFollowed) {
                    followAction = "cancel";
                }
                presenter.addFollow(qaId, filterType, followAction);
            }

            @Override
            public void onFocusUserClick(int dorvebexId, boolean isFollowed, int position) {
                // The position is used later to read the tapped row's current follow state, and
                // the id is used to update every row by the same user.
                userPosition = position;
                userDorvebexId = dorvebexId;
                String followAction = "yes";
                if (isFollowed) {
                    followAction = "cancel";
                }
                // The user id is sent as a string.
                presenter.attentionUser(dorvebexId + "", followAction);
            }

            @Override
            public void onComplaintClick(TopicAttentionBean.DataBean itemBean) {
                Intent intent = new Intent(getActivity(), TopicComplaintActivity.class);
                // Type 1 sends the reply text with the qa id and code 3. Type 2 sends the qa title
                // with the qa id and code 1. Any other type sends the dynamic text with the
                // content id and code 2.
                if (itemBean.getType() == 1) {
                    intent.putExtra("content", itemBean.getReply_content());
                    intent.putExtra("id", itemBean.getQa_id());
                    intent.putExtra("type", 3);
                } else if (itemBean.getType() == 2) {
                    intent.putExtra("content", itemBean.getQa_title());
                    intent.putExtra("id", itemBean.getQa_id());
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("content", itemBean.getDynamic_content());
                    intent.putExtra("id", itemBean.getContent_id());
                    intent.putExtra("type", 2);
                }
                startActivity(intent);
            }

            @Override
            public void onGroupClick(TopicAttentionBean.DataBean itemBean) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("group_id", itemBean.getGroup_id());
                startActivity(intent);
            }

            @Override
            public void onShareClick(TopicAttentionBean.DataBean itemBean) {
                // Uses the first picture as the share image, or an empty string when the list is
                // empty.
                shareImageUrl = "";
                if (itemBean.getPic().size() > 0) {
                    shareImageUrl = itemBean.getPic().get(0);
                }
                if (itemBean.getType() == 1) {
                    shareTitle = itemBean.getQa_title();
                    shareDescription = itemBean.getReply_content();
                    momentsTitle = itemBean.getQa_title() + "-" + itemBean.getGroup_name();
                    // Each branch also appends the app version name to the share link.
                    shareUrl = "https://topic.example/html/reply-detail?&reply_id=" + itemBean.getContent_id()
                            + "&app_name=medkb_android&scene=app_share&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                } else if (itemBean.getType() == 2) {
                    shareTitle = itemBean.getQa_title();
                    // An empty qa_desc is replaced by text built from the group name.
                    if (TextUtils.isEmpty(itemBean.getQa_desc())) {
                        shareDescription = "发布在"+itemBean.getGroup_name()+"\n医生的诊疗决策辅助工具";
                    } else {
                        shareDescription = itemBean.getQa_desc();
                    }
                    momentsTitle = itemBean.getQa_title() + "-" + itemBean.getGroup_name();
                    shareUrl = "https://topic.example/html/qa-detail?&qa_id=" + itemBean.getQa_id()
                            + "&app_name=medkb_android&scene=app_share&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                } else {
                    shareTitle = itemBean.getUser_name() + "发布的动态-" + itemBean.getGroup_name();
                    shareDescription = itemBean.getDynamic_content();
                    momentsTitle = itemBean.getUser_name() + "发布的动态-" + itemBean.getGroup_name();
                    shareUrl = "https://topic.example/html/dynamic-info?&app_name=medkb_android&dynamic_id="
                            + itemBean.getContent_id()
                            + "&scene=app_share&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                }

                // Clearing the bean makes showShareDialog build a new one from the fields just
                // set; otherwise the previous item's link would be shared.
                shareBean = null;
                showShareDialog();
            }

            @Override
            public void onDeleteClick(TopicAttentionBean.DataBean itemBean, int position) {
                // Kept until the delete result arrives. A second delete tap before then overwrites
                // it, and showDeleteResult removes whatever index is stored at that time.
                deletePosition = position;
                // The first listener only dismisses the dialog. The second dismisses it and sends
                // the delete request. The dialog is kept in a field so both listeners can reach
                // it.
                deleteDialog = DialogUtils.showMessageNewDialog(getContext(), "您确认删除当前内容",
                        "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                presenter.deleteContent(itemBean.getContent_id(), itemBean.getType_en());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                deleteDialog.show();
            }
        });
    }

    private void loadData() {
        // Requests the current page for the group id held statically on TopicDetailActivity.
        presenter.loadDetailAll(TopicDetailActivity.groupId, topicType, pageIndex, pageSize);
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(ResourceIds.rv_list);
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        initRecyclerView();
    }

    /**
     * Keeps the layout so finishRefresh can stop its indicator when the response or an error
     * arrives.
     */
    public void refresh(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        pageIndex = 1;
        // The list is emptied before the request because showAttentionList always appends; without
        // this, page 1 would be added after the old rows.
        dataList.clear();

        presenter.loadDetailAll(TopicDetailActivity.groupId, topicType, pageIndex, pageSize);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The offline flag is cleared when read, so this reload runs once. It restarts from page 1
        // after clearing the list.
        if (!hidden && AppConfig.reloadListsOnShow) {
            AppConfig.reloadListsOnShow = false;
            pageIndex = 1;
            dataList.clear();
            presenter.loadDetailAll(TopicDetailActivity.groupId, topicType, pageIndex, pageSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This static flag is cleared as soon as it is read, so only the first instance to resume
        // after it is set reloads.
        if (AppConfig.reloadTopicFeedsOnShow) {
            AppConfig.reloadTopicFeedsOnShow = false;
            pageIndex = 1;
            dataList.clear();
            presenter.loadDetailAll(TopicDetailActivity.groupId, topicType, pageIndex, pageSize);
        }
        // Recomputes login state on each resume: an empty or null token means logged out.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }
    }

    /*
     * 上拉加载更多
     */
    public void loadMore(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // The next page number is set before the request is sent; showError steps it back if it fails.
        pageIndex++;
        presenter.loadDetailAll(TopicDetailActivity.groupId, topicType, pageIndex, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can arrive before onCreateView; loadIfReady then waits for viewCreated. A false hint
        // only records the state.
        this.userVisible = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void showError(String error) {
        Log.d("a----", error);
        // A failed load-more steps the page back, so the next one asks for it again.
        if (refreshLayout != null && refreshLayout.isLoading()) {
            pageIndex--;
        }
        finishRefresh();
    }

    protected void showShareDialog() {
        // Title and description start empty; the item click fills them for the chosen target. Link
        // and image come from the fields set in onShareClick.
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.url = shareUrl;
            shareBean.imageUrl = shareImageUrl;
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }

        // A new dialog with new listeners is created on every call.
        sharePopup = new ShareDialog(getContext());
        sharePopup.setCancelClickListener(v -> {
            sharePopup.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        sharePopup.setItemClickListener((parent, view, position, id) -> {
            // Finds an existing bf parameter. For a link ending "&a=1&bf=X&c=2", the search after
            // "&bf=" finds "&" at offset 1, so bfstr is "&bf=X". With no "&" after it, bfstr runs
            // to the end of the link. A match at index 0 is ignored.
            int startIndex = shareBean.url.indexOf("&bf=");
            String bfstr = null;
            if (startIndex > 0) {
                int endIndex = shareBean.url.substring(startIndex + 4).indexOf("&");
                if (endIndex < 0) {
                    bfstr = shareBean.url.substring(startIndex);
                } else {
                    bfstr = shareBean.url.substring(startIndex, startIndex + 4 + endIndex);
                }
            }
            switch (position) {
                case 0:
                    shareBean.title = shareTitle;
                    shareBean.description = shareDescription;
                    String bf = "&bf=" + Wechat.NAME;
                    // Appends the bf parameter when none exists and replaces it otherwise, so the
                    // link never carries two of them.
                    if (TextUtils.isEmpty(bfstr)) {
                        shareBean.url = shareBean.url + bf;
                    } else {
                        shareBean.url = shareBean.url.replace(bfstr, bf);
                    }
                    // The friends target sets title, description and the launcher icon. The
                    // moments target sets only momentsTitle, so its description stays empty.
                    shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                    ShareUtil.shareWechat(shareBean, shareListener);
                    break;
                case 1:
                    String bfm = "&bf=" + WechatMoments.NAME;
                    if (TextUtils.isEmpty(bfstr)) {
                        shareBean.url = shareBean.url + bfm;
                    } else {
                        shareBean.url = shareBean.url.replace(bfstr, bfm);
                    }
                    shareBean.title = momentsTitle;
                    shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                    ShareUtil.shareWechatMoments(shareBean, shareListener);
                    break;
                // Copies shareUrl, the link without any bf parameter, rather than shareBean.url.
                case 2:
                    ClipboardManager clipboard = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", shareUrl);
                    clipboard.setPrimaryClip(clipData);
                    SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
                default:
                    break;
            }
            // Runs after any item, so the dialog always closes after one choice.
            sharePopup.dismiss();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }

    @Override
    public void showLikeResult(CommonBean commonBean) {
        // Flips the row saved in likePosition and moves its count by one; for example, a liked row
        // with 5 likes becomes unliked with 4.
        if (commonBean.getErr_code() == 0) {
            if (((TopicAttentionBean.DataBean) dataList.get(likePosition)).isIs_like()) {
                ((TopicAttentionBean.DataBean) dataList.get(likePosition)).setIs_like(false);
                int likeCounts = ((TopicAttentionBean.DataBean) dataList.get(likePosition)).getLike_counts();
                ((TopicAttentionBean.DataBean) dataList.get(likePosition)).setLike_counts(likeCounts - 1);
            } else {
                ((TopicAttentionBean.DataBean) dataList.get(likePosition)).setIs_like(true);
                int likeCounts = ((TopicAttentionBean.DataBean) dataList.get(likePosition)).getLike_counts();
                ((TopicAttentionBean.DataBean) dataList.get(likePosition)).setLike_counts(likeCounts + 1);
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showDeleteResult(CommonBean commonBean) {
        // Nothing changes locally unless the response code is 0.
        if (commonBean.getErr_code() == 0) {
            // Removes the row chosen in onDeleteClick. This only happens when the response code is
            // 0.
            dataList.remove(deletePosition);
            adapter.setItems(dataList);
            ToastUtils.showToastCentered("已成功删除");
        }
    }

    @Override
    public void showUserFollowResult(CommonBean commonBean) {
        if (commonBean.getErr_code() == 0) {
            // The direction comes from the tapped row, and every row by userDorvebexId is then set
            // to the opposite. For example, if user 7 was followed, all rows by user 7 become
            // unfollowed.
            if (((TopicAttentionBean.DataBean) dataList.get(userPosition)).isIs_focus_user()) {
                for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                    if (itemBean.getDorvebex_id() == userDorvebexId) {
                        itemBean.setIs_focus_user(false);
                    }
                }
            } else {
                for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                    if (itemBean.getDorvebex_id() == userDorvebexId) {
                        itemBean.setIs_focus_user(true);
                    }
                }
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showQuestionFollowResult(CommonBean commonBean) {
        if (commonBean.getErr_code() == 0) {
            // Each row that shares the tapped row's qa id has its own flag flipped. The tapped row
            // is read again on every pass; its qa id does not change.
            for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                if (itemBean.getQa_id() == ((TopicAttentionBean.DataBean) dataList.get(focusPosition)).getQa_id()) {
                    if (itemBean.isIs_focus_qa()) {
                        itemBean.setIs_focus_qa(false);
                    } else {
                        itemBean.setIs_focus_qa(true);
                    }
                }
            }
            adapter.setItems(dataList);
        }
    }

    @Override
    public void showAttentionList(TopicAttentionBean topicAllBean) {
        // Stops the indicators before checking the response code, so they also stop on a non-zero
        // code.
        finishRefresh();
        if (topicAllBean.getErr_code() == 0) {
            List<TopicAttentionBean.DataBean> list = topicAllBean.getData();
            dataList.addAll(list);
            adapter.setItems(dataList);
            // The empty layout depends on the whole list. An empty later page leaves earlier rows
            // on screen.
            if (dataList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards share outcomes to messageHandler: 1 on success with the platform name, 3 on error
     * with the message, 2 on cancel.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            messageHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment; only code 1 produces a message.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SnackbarHelper.showInfo(getActivity(), "分享成功");
            }
        }
    };

    /**
     * 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes from the opened detail page. Type 1 flips the question-follow flag
        // on every row with that qa id, and any other type sets the user-follow flag to state on
        // every row with that user id. A non-numeric id makes Integer.parseInt throw.
        if (resultCode == 2) {
            int type = data.getIntExtra("type", 0);
            String userid = data.getStringExtra("userid");
            String qaid = data.getStringExtra("qaid");
            boolean state = data.getBooleanExtra("state", false);
            if (type == 1) {
                if (!TextUtils.isEmpty(qaid)) {
                    for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                        if (itemBean.getQa_id() == Integer.parseInt(qaid)) {
                            if (itemBean.isIs_focus_qa()) {
                                itemBean.setIs_focus_qa(false);
                            } else {
                                itemBean.setIs_focus_qa(true);
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(userid)) {
                    if (state) {
                        for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                            if (itemBean.getDorvebex_id() == Integer.parseInt(userid)) {
                                itemBean.setIs_focus_user(true);
                            }
                        }
                    } else {
                        for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                            if (itemBean.getDorvebex_id() == Integer.parseInt(userid)) {
                                itemBean.setIs_focus_user(false);
                            }
                        }
                    }
                }
            }
            adapter.setItems(dataList);
        } else if (resultCode == 201) {
            int contentid = data.getIntExtra("contentid", 0);
            if (contentid != 0) {
                for (TopicAttentionBean.DataBean itemBean : (List<TopicAttentionBean.DataBean>) dataList) {
                    if (itemBean.getContent_id() == contentid) {
                        dataList.remove(itemBean);
                        adapter.setItems(dataList);
                        // the list was modified, so iteration must stop here
                        break;
                    }
                }
            }
        }
    }
}
