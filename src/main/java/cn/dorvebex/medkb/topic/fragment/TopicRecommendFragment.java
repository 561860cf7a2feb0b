/*
 * Shows a recommended topic feed in a RecyclerView, turns user actions on its rows into presenter
 * requests, and applies each response to the in-memory list. Loading starts once the view exists
 * and the page is visible. Each response returns a paging cursor (next day, user type, page) that
 * is sent with the next request. Refresh, a return from login, and the AppConfig flags reset that
 * cursor to the first page. Click handlers store the clicked index or id in fields that the
 * matching result callback reads later, and every row action except delete is blocked until
 * onResume has seen a session token.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.topic.activity.TopicComplaintActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;
import cn.dorvebex.medkb.topic.adapter.TopicRecommendAdapter;
import cn.dorvebex.medkb.topic.bean.TopicRecommendAttentionBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendBean;
import cn.dorvebex.medkb.topic.presenter.TopicRecommendPresenter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.share.ShareDialog;
import app.ui.SnackbarHelper;
import app.util.WebViewUtils;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import topic.view.TopicRecommendView;

/**
 * Implements TopicRecommendView so the presenter created in onCreateView can call back with
 * results and errors.
 */
public class TopicRecommendFragment extends BaseFragment implements TopicRecommendView {

    private ViewPagerForScrollView pager;
    private TopicRecommendPresenter presenter;
    RecyclerView recyclerView;
    private View rootView;
    private TopicRecommendAdapter adapter;
    private int pageSize = 10;
    // 用户登录的 token
    private String loginToken;
    /**
     * Set only in onResume, from whether UserSession holds a non-empty token, so a login finished
     * elsewhere counts once this fragment resumes.
     */
    private boolean loggedIn = false;
    /**
     * Defaults to true, so a fragment whose visibility hint is never set still loads as soon as
     * its view is created.
     */
    public boolean visibleToUser = true;
    public boolean viewCreated = false;
    /**
     * Once true, loadDataIfReady does nothing more; later reloads go through refreshData,
     * onActivityResult, onHiddenChanged or onResume instead.
     */
    public boolean dataRequested = false;
    /**
     * Accumulated feed rows: each feed response appends to it, and the adapter is given the whole
     * list after every change. Indices saved at click time point into this list.
     */
    private List<TopicRecommendBean.DataBean.ListBean> topicList = new ArrayList<>();
    /**
     * Holds the rows matched by result code 201, so they can be removed after the loop rather than
     * during it.
     */
    private List<TopicRecommendBean.DataBean.ListBean> removedList = new ArrayList<>();
    private List<TopicRecommendAttentionBean.DataBean> attentionList;
    private String listType = "recommend";
    //下一天  首次请求传空 请求更多使用值
    private String nextDay = "";
    //分页 页数
    private int page = 1;
    //用户类型
    private int userType = 0;
    /**
     * Passed unchanged as the source argument of likeGroup and addFollow.
     */
    private int sourceType = 2;
    /**
     * This field and userIndex, attentionType and followUserId carry click context into the later
     * presenter callback; each holds only the most recent click of its kind.
     */
    private int clickedIndex;
    private SmartRefreshLayout refreshLayout;
    private int deletePosition;
    private int qaIndex;
    private int attentionType;
    private int userIndex;
    private int contentType;
    private int contentPosition;
    /**
     * Share texts and URL are filled by onShareClick according to row type, and read by the share
     * dialog's item handler when a target is chosen.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String imageUrl;
    private String momentsTitle;
    private int followUserId;
    private Dialog deleteDialog;
    /**
     * Reset to null before each share so showShareDialog builds a new bean; the item handler then
     * edits its title, description and URL in place.
     */
    private ShareBean shareBean;
    private ShareDialog sharePopup;

    /**
     * The callbacks post message codes to messageHandler instead of touching the UI directly: 1 on
     * completion with the platform name, 2 on cancel, 3 on error with its message.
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
     * Created with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that builds the fragment; only code 1 produces a snackbar.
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
     * Keeps the pager so onCreateView can register this page's root view with it at the index
     * given by the "position" argument.
     */
    public TopicRecommendFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    /**
     * Leaves pager null, so onCreateView skips the pager registration.
     */
    public TopicRecommendFragment() {
    }

    /**
     * Stores the position in the arguments, where onCreateView reads it back with a default of 0.
     */
    public static TopicRecommendFragment newInstance(ViewPagerForScrollView pager, int position) {
        TopicRecommendFragment fragment = new TopicRecommendFragment(pager);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    // 检查所有条件是否满足，如果满足，就执行初始化操作
    private void loadDataIfReady() {
        // All three must hold: the view exists (so presenter and adapter are built), the page is
        // visible, and no request has been made yet. Example: setUserVisibleHint(true) before
        // onCreateView does nothing, and the later onCreateView then loads.
        if (viewCreated && !dataRequested && visibleToUser) {
            dataRequested = true; // 标记数据已经请求
            loadData();
        }
    }

    // 初始化数据
    private void loadData() {
        // 这里进行一些初始化操作，例如请求网络数据等
        presenter.loadRecommendList(nextDay, userType, page);
        // The feed request uses the current cursor fields, which start as an empty next day, user
        // type 0 and page 1, so the first call fetches the first page.
        presenter.loadRecommendUsers();
    }

    /**
     * Pull-to-refresh entry: keeps the layout so finishRefresh can stop its animation, resets the
     * cursor to the first page and clears the rows, so the response replaces the feed rather than
     * extending it.
     */
    public void refreshData(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        nextDay = "";
        userType = 0;
        page = 1;
        topicList.clear();
        presenter.loadRecommendList(nextDay, userType, page);
        presenter.loadRecommendUsers();
    }

    /**
     * Load-more entry: sends the cursor saved from the last feed response unchanged, so
     * showTopicRecommend appends the next rows.
     */
    public void loadMoreData(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        presenter.loadRecommendList(nextDay, userType, page);
        presenter.loadRecommendUsers();
    }

    /**
     * A true value here may start the first load, provided the view already exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser; // 记录可见性状态
        loadDataIfReady(); // 检查是否满足数据请求的条件
    }

    private void finishRefresh() {
        // AppConfig.refreshResponseCount is a static counter shared across instances and is never reset
        // here. finishRefresh() therefore runs only on the one call that takes the counter to 1,
        // while finishLoadMore() runs on every call that has a refresh layout.
        AppConfig.refreshResponseCount++;
        if (AppConfig.refreshResponseCount == 1) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String error) {
        Log.d("a----", error);
        // Errors also run finishRefresh, so a pending refresh or load-more indicator stops; the
        // rows are left unchanged.
        finishRefresh();
    }

    @Override
    public void showTopicRecommend(TopicRecommendBean bean) {
        // Indicators are stopped before the error code is checked, so a failed response still ends
        // the spinner.
        finishRefresh();
        if (bean.getErr_code() == 0) {
            TopicRecommendBean.DataBean data = bean.getData();
            List<TopicRecommendBean.DataBean.ListBean> listItem = data.getList();
            // The cursor comes from the server: next_day, user_type and page are stored and sent
            // back by the next loadMoreData. They are updated even when the page has no rows.
            nextDay = data.getNext_day();
            userType = data.getUser_type();
            page = data.getPage();
            // A null or empty list leaves the rows and the adapter as they were.
            if (listItem != null && listItem.size() > 0) {
                topicList.addAll(listItem);
                // The adapter receives the whole accumulated list, not only the new page.
                adapter.setItems(topicList);
            }
        }
    }

    @Override
    public void showRecommendAttention(TopicRecommendAttentionBean bean){
        if (bean.getErr_code() == 0) {
            List<TopicRecommendAttentionBean.DataBean> data = bean.getData();
            // Kept so showUserFollowResult can flip follow status in this list when the attention
            // type is 2.
            attentionList=data;
            adapter.setAttentionList(data);
        }
    }

    @Override
    public void showQuestionFollowResult(CommonBean bean) {
        if (bean.getErr_code() == 0) {
            // The same question can appear in several rows, so every row with the clicked row's
            // qa_id is flipped, each from its own current state.
            for (TopicRecommendBean.DataBean.ListBean row : topicList) {
                if (row.getQa_id() == topicList.get(qaIndex).getQa_id()) {
                    if (row.isIs_focus_qa()) {
                        row.setIs_focus_qa(false);
                    } else {
                        row.setIs_focus_qa(true);
                    }
                }
            }
            adapter.setItems(topicList);
        }
    }

    @Override
    public void showLikeResult(CommonBean bean) {
        if (bean.getErr_code() == 0) {
            // Only the clicked row changes. Example: a liked row with 5 likes becomes unliked with
            // 4, and an unliked row with 5 becomes liked with 6.
            if (topicList.get(clickedIndex).isIs_like()) {
                topicList.get(clickedIndex).setIs_like(false);
                int count = topicList.get(clickedIndex).getLike_counts();
                topicList.get(clickedIndex).setLike_counts(count - 1);
            }else {
                topicList.get(clickedIndex).setIs_like(true);
                int count = topicList.get(clickedIndex).getLike_counts();
                topicList.get(clickedIndex).setLike_counts(count + 1);
            }
            adapter.setItems(topicList);
        }
    }

    @Override
    public void showDeleteResult(CommonBean bean) {
        if (bean.getErr_code() == 0) {
            // Removes by the index saved in onDeleteClick, so the list must not shift between the
            // click and the response.
            topicList.remove(deletePosition);
            adapter.setItems(topicList);
            ToastUtils.showToastCentered("已成功删除");
        }
    }

    @Override
    public void showUserFollowResult(CommonBean bean) {
        if (bean.getErr_code() == 0) {
        // Type 1 targets feed rows and type 2 the recommended-user list; the value comes from the
        // source argument of the adapter callback. Any other value changes nothing.
        if (attentionType== 1){
            // The direction is taken from the clicked row and then applied to every feed row by
            // the same user, so all of that author's rows show one follow state.
            if (topicList.get(userIndex).isIs_focus_user()) {
                for (TopicRecommendBean.DataBean.ListBean row : topicList) {
                    if (row.getDorvebex_id() == followUserId) {
                        row.setIs_focus_user(false);
                    }
                }
            }else {
                for (TopicRecommendBean.DataBean.ListBean row : topicList) {
                    if (row.getDorvebex_id() == followUserId) {
                        row.setIs_focus_user(true);
                    }
                }
            }
            adapter.setItems(topicList);

        }else if (attentionType== 2){
            // Status 1 counts as followed: it becomes 0, and any other status becomes 1, for every
            // entry whose attention_id matches.
            if (attentionList.get(userIndex).getStatus()==1) {
                for (TopicRecommendAttentionBean.DataBean row : attentionList) {
                    if (row.getAttention_id() == followUserId) {
                        row.setStatus(0);
                    }
                }
            }else {
                for (TopicRecommendAttentionBean.DataBean row : attentionList) {
                    if (row.getAttention_id() == followUserId) {
                        row.setStatus(1);
                    }
                }
            }
            adapter.setAttentionList(attentionList);

        }
        }
    }

    /**
     * Looks up the list view in the inflated root; this must run before initAdapter, which uses
     * recyclerView.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(ResourceIds.rv_list);
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicRecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Every row action except delete checks login first. Without login it opens the login
        // screen with request code 1, and onActivityResult then reloads the feed from the first
        // page.
        adapter.setListener(new TopicRecommendAdapter.OnItemActionListener() {
            @Override
            public void onLikeClick(int qaId, int likeType, int contentId, boolean isLike, int index) {
                if (isLoggedIn()){
                    // The index is saved so showLikeResult can update the right row when the
                    // response arrives.
                    clickedIndex = index;
                    String likeAction = "";
                    // isLike is the row's state before the click, so a liked row sends "cancel"
                    // and an unliked row sends "yes".
                    if (isLike) {
                        likeAction = "cancel"; // 取消点赞
                    } else {
                        likeAction = "yes"; // 点赞
                    }
                    presenter.likeGroup(qaId, likeType, contentId, likeAction, sourceType);
                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表点赞点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onFollowQuestionClick(int qaId, boolean isFocus, int index) {
                if (isLoggedIn()){
                    String followAction = "";
                    // Saved for showQuestionFollowResult, which reads the qa_id of this row.
                    qaIndex = index;
                    if (isFocus) {
                        followAction = "cancel"; // 取消关注
                    } else {
                        followAction = "yes"; // 关注
                    }
                    // Makes the same "cancel" or "yes" choice as likes, based on the row's current
                    // follow state.
                    presenter.addFollow(qaId, sourceType, followAction);
                }else {
                   Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表问题点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onShareClick(TopicRecommendBean.DataBean.ListBean item) {
                if (isLoggedIn()){
                    imageUrl="";
                    // The first picture, if there is one, becomes the share image; otherwise the
                    // image URL stays empty.
                    if (item.getPic().size() > 0) {
                        imageUrl = item.getPic().get(0);
                    }
                    // Type 1 rows share the reply, type 2 rows the question and other types the
                    // post. Each type builds its own title, description, moments title and link,
                    // and the link carries the app version parameter.
                    if (item.getType() == 1) {
                        shareTitle = item.getQa_title();
                        shareDescription = item.getReply_content();
                        momentsTitle = item.getQa_title() + "-" + item.getGroup_name();
                        shareUrl = "https://topics.example/html/reply-detail?&reply_id=" + item.getContent_id()+"&app_name=medkb_android&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                    }else if (item.getType() == 2) {
                        shareTitle = item.getQa_title();
                        // A question without a description falls back to a text built from its
                        // group name.
                        if (TextUtils.isEmpty(item.getQa_desc())) {
                            shareDescription = "发布在"+item.getGroup_name()+"\n医生的诊疗决策辅助工具";
                        }else {
                            shareDescription = item.getQa_desc();
                        }
                        momentsTitle = item.getQa_title() + "-" + item.getGroup_name();
                        shareUrl = "https://topics.example/html/qa-detail?&qa_id=" + item.getQa_id()+"&app_name=medkb_android&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                    }else {
                        shareTitle = item.getUser_name() + "发布的动态-"+item.getGroup_name();
                        shareDescription = item.getDynamic_content();
                        momentsTitle = item.getUser_name() + "发布的动态-"+ item.getGroup_name();
                        shareUrl = "https://topics.example/html/dynamic-info?&app_name=medkb_android&dynamic_id=" + item.getContent_id()+"&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
                    }
                    // Clearing the bean makes showShareDialog build a new one from the fields just
                    // set.
                    shareBean = null;
                    showShareDialog();

                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表分享点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onItemClick(TopicRecommendBean.DataBean.ListBean item, int position) {
                if (isLoggedIn()){
                    contentType = item.getType();
                    contentPosition = position;
                    // The result is handled in onActivityResult, which checks result codes 2 and
                    // 201 without checking the request code.
                    Intent intent = new Intent(getActivity(), QuickWebLoader.class);
                    String url = null;
                    // The URL is chosen by row type in the same way as the share link, then passed
                    // through IntentUtil.getAppUrl and addUrlParam.
                    if (item.getType()==1){
                         url ="https://topics.example/html/reply-detail?reply_id="+item.getContent_id();
                        url = IntentUtil.addUrlParam(activity,IntentUtil.getAppUrl(activity,url));
                    }else if (item.getType()==2){
                         url ="https://topics.example/html/qa-detail?qa_id="+item.getQa_id();
                        url = IntentUtil.addUrlParam(activity,IntentUtil.getAppUrl(activity,url));
                    }else {
                         url ="https://topics.example/html/dynamic-info?dynamic_id="+item.getContent_id();
                        url = IntentUtil.addUrlParam(activity,IntentUtil.getAppUrl(activity,url));
                    }
                    intent.putExtra("bean", new com.quick.jsbridge.bean.QuickBean(url));
                    startActivityForResult(intent, 2);
                }else {

                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onAvatarClick(TopicRecommendBean.DataBean.ListBean item) {
                if (isLoggedIn()){
                    DorvebexUser user = new DorvebexUser();
                    // Converts the id through its string form to the long the user object carries.
                    user.userid = Long.parseLong(item.getDorvebex_id()+"");
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", user); // 传递用户的userid
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onDeleteClick(TopicRecommendBean.DataBean.ListBean item, int position) {
                // Not login-gated. The position is saved before the dialog opens, so
                // showDeleteResult removes the tapped row as long as the list has not changed.
                deletePosition = position;
                deleteDialog = DialogUtils.showMessageNewDialog(getContext(), "您确认删除当前内容", "取消", "确认",new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        if (deleteDialog != null)
                            deleteDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteDialog != null)
                            deleteDialog.dismiss();
                        // Only the confirm button sends the delete; the cancel button just closes
                        // the dialog.
                        presenter.deleteContent(item.getContent_id(), item.getType_en());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                deleteDialog.show();
            }
            @Override
            public void onFollowUserClick(int userId, boolean isFocus, int index, int source) {
                if (isLoggedIn()){
                    // All three values are read by showUserFollowResult when the response arrives, so
                    // they must be set before the request.
                    userIndex = index;
                    attentionType = source;
                    followUserId = userId;
                        String followAction = "";
                        if (isFocus) {
                            followAction = "cancel"; // 取消关注
                        } else {
                            followAction = "yes"; // 关注
                        }
                    // The id is sent as a string; the direction follows the pressed row's current
                    // state.
                    presenter.attentionUser(String.valueOf(userId), followAction);

                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表关注人点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onComplaintClick(TopicRecommendBean.DataBean.ListBean item) {
                if (isLoggedIn()){
                    Intent intent = new Intent(getActivity(), TopicComplaintActivity.class);
                    // Maps row type to complaint type: 1 gives 3 with the qa id and reply text, 2
                    // gives 1 with the qa id and title, and any other type gives 2 with the
                    // content id and post text.
                    if (item.getType() == 1) {
                        intent.putExtra("content", item.getReply_content());
                        intent.putExtra("id", item.getQa_id());
                        intent.putExtra("type", 3);
                    } else if (item.getType() == 2) {
                        intent.putExtra("content", item.getQa_title());
                        intent.putExtra("id", item.getQa_id());
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("content", item.getDynamic_content());
                        intent.putExtra("id", item.getContent_id());
                        intent.putExtra("type", 2);
                    }
                    startActivity(intent);
                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表投诉点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
            @Override
            public void onIllnessClick(TopicRecommendBean.DataBean.ListBean item) {
                if (isLoggedIn()){
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    // Opens the group detail screen by the row's group id.
                    intent.putExtra("group_id", item.getGroup_id());
                    startActivity(intent);
                }else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(),"TopicRecommendFragment", "话题圈首页-推荐列表点击", null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
        });
    }

    private boolean isLoggedIn() {
        return loggedIn;
    }

    //分享自定义面板
    protected void showShareDialog() {
        // A bean reset by onShareClick is rebuilt here from shareUrl and imageUrl with empty
        // texts; the item handler fills in the texts for each target.
        if (shareBean==null) {
            shareBean = new ShareBean();
            shareBean.title = ""; // 分享显示的标题
            shareBean.description = ""; // 分享显示的描述信息
            shareBean.url = shareUrl;
            shareBean.imageUrl = imageUrl;
            shareBean.site = getString(StringResources.app_name); // 分享的平台名称
            shareBean.siteUrl = getString(StringResources.site_url); // 平台地址
        }
        //自定义分享面板
        sharePopup = new ShareDialog(getContext());
        sharePopup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        sharePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds an existing "&bf=" parameter so a later share replaces it instead of
                // appending a second one. Example: for "a?x=1&bf=P&y=2", indexBf is 5 and the rest
                // after "&bf=" is "P&y=2" with "&" at 1, so bfAndCh is substring(5, 10) = "&bf=P".
                // With no later "&" it runs to the end, and a match at index 0 is ignored.
                String bfAndCh = null;
                int indexBf = shareBean.url.indexOf("&bf=");
                if (indexBf>0) {
                    int indexCh = shareBean.url.substring(indexBf+4).indexOf("&");
                    if (indexCh<0) {
                        bfAndCh = shareBean.url.substring(indexBf);
                    } else {
                        bfAndCh = shareBean.url.substring(indexBf, indexBf+4+indexCh);
                    }
                }

                // Position 0 shares to the Wechat platform with title and description, position 1
                // shares to the WechatMoments platform with the moments title only, and position 2
                // copies the link.
                switch (position) {
                    case 0:
                        shareBean.title = shareTitle; // 分享显示的标题
                        shareBean.description = shareDescription; // 分享显示的描述信息
                        String wechatBf = "&bf="+ Wechat.NAME; // 分享的平台标示
                        if (TextUtils.isEmpty(bfAndCh)) {
                            shareBean.url += wechatBf;
                        }else {
                            shareBean.url = shareBean.url.replace(bfAndCh,wechatBf);
                        }
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                        ShareUtil.shareWechat(shareBean, shareListener);
                        break;
                    case 1:
                        String momentsBf = "&bf=" + WechatMoments.NAME;
                        if(TextUtils.isEmpty(bfAndCh)) {
                            shareBean.url += momentsBf;
                        }else {
                            shareBean.url = shareBean.url.replace(bfAndCh, momentsBf);
                        }
                        shareBean.title = momentsTitle;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                        ShareUtil.shareWechatMoments(shareBean, shareListener);
                        break;
                    case 2:
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies shareUrl, which never carries the bf parameter added to
                        // shareBean.url.
                        ClipData clipData = ClipData.newPlainText("Label", shareUrl);
                        clipboard.setPrimaryClip(clipData);
                        SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
                        break;
                }
                sharePopup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from login (request code 1) with a stored token reloads from the first page.
        // The result codes below are checked separately and apply to any request.
        super.onActivityResult(requestCode, resultCode, data);
        String userToken = UserSession.getUserToken();
        if (requestCode==1&&!TextUtils.isEmpty(userToken)){
            nextDay = "";
            userType = 0;
            page = 1;
            topicList.clear();
            presenter.loadRecommendList(nextDay, userType, page);
            presenter.loadRecommendUsers();
        }
        if (resultCode == 2) {
            // Type 1 means a question follow change, and every row with that qa id is toggled. Any
            // other type sets the user follow state to the "state" extra on all rows by that user
            // id.
            int type = data.getIntExtra("type", 0);
            String userId = data.getStringExtra("userid");
            String qaidExtra = data.getStringExtra("qaid");
            boolean followState = data.getBooleanExtra("state", false);
            // 处理回调
            if (type==1){
                if (!TextUtils.isEmpty(qaidExtra)){
                    for (TopicRecommendBean.DataBean.ListBean listBean : topicList) {
                        if (listBean.getQa_id() == Integer.parseInt(qaidExtra)) {
                            if (listBean.isIs_focus_qa()) {
                                listBean.setIs_focus_qa(false);
                            } else {
                                listBean.setIs_focus_qa(true);
                            }
                        }
                    }
                }
            }else {
                //关注用户
                if (!TextUtils.isEmpty(userId)){
                    if (followState){
                        for (TopicRecommendBean.DataBean.ListBean listBean : topicList) {
                            if (listBean.getDorvebex_id() == Integer.parseInt(userId)) {
                                listBean.setIs_focus_user(true);
                            }
                        }
                    }else {
                        for (TopicRecommendBean.DataBean.ListBean listBean : topicList) {
                            if (listBean.getDorvebex_id() == Integer.parseInt(userId)) {
                                listBean.setIs_focus_user(false);
                            }
                        }
                    }
                }
            }
            adapter.setItems(topicList);
        }else if (resultCode == 201) {
            // A missing extra yields 0 and is skipped by the check below.
            String contentId = data.getIntExtra("contentid",0)+"";
            // 处理回调
            if (!contentId.equals("0")){
                // Matches are gathered first and removed with removeAll, because removing from
                // topicList inside the for-each loop would throw ConcurrentModificationException.
                for (TopicRecommendBean.DataBean.ListBean listBean : topicList) {
                    if (listBean.getContent_id() == Long.parseLong(contentId)) {
                        removedList.add(listBean);
                    }
                }
                topicList.removeAll(removedList);
                adapter.setItems(topicList);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused, so the presenter, the adapter and the view flags
        // are set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_topic_recommend, container, false);
            // Registers the view with the pager under this page's position.
            if (pager != null) {
                pager.setObjectForPosition(rootView, getArguments().getInt("position", 0));
            }
        presenter = new TopicRecommendPresenter(this);
        initRecyclerView(rootView);
            viewCreated = true; // 标记视图已创建
            loadDataIfReady(); // 检查是否满足数据请求的条件
        }
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // reloadListsOnShow is a one-shot flag. It is cleared here, so only the first showing after it
        // is set reloads. The list is cleared and the cursor fields are reset to the first page.
        if (!hidden && AppConfig.reloadListsOnShow) {
            AppConfig.reloadListsOnShow = false;
            // 进入该界面，一般需要更新
            nextDay = "";
            userType = 0;
            page = 1;
            topicList.clear();
            // Same first-page reset as refreshData, but no layout is passed in, so finishRefresh
            // acts on whichever refresh layout was stored last.
            presenter.loadRecommendList(nextDay, userType, page);
            presenter.loadRecommendUsers();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadTopicFeedsOnShow is a one-shot flag consumed here. It triggers a full reload from the first
        // page.
        if (AppConfig.reloadTopicFeedsOnShow) {
            AppConfig.reloadTopicFeedsOnShow = false;
            // 进入该界面，一般需要更新
            nextDay = "";
            userType = 0;
            page = 1;
            topicList.clear();
            presenter.loadRecommendList(nextDay, userType, page);
            presenter.loadRecommendUsers();
        }
        // The login flag is refreshed on every resume, after any reload, so click handlers see the
        // current session.
        loginToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(loginToken)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

}
