/*
 * Shows one user's question-and-answer posts in a paged list with pull-to-refresh, and handles
 * like, follow, delete, open and share actions on each row. Requests go out through a
 * QuestionsPresenter built with this fragment as its QuestionsView, and results come back through
 * the show* methods, which change the shared items list and hand it to the adapter again. Row
 * positions are saved when a row is tapped and read when the matching reply arrives. pageIndex is
 * shared by refresh, load-more and showError. The share fields are filled by onShareClick before
 * showShareDialog reads them.
 */
package cn.dorvebex.medkb.account.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.adapter.QuestionsAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.QuestionsBean;
import cn.dorvebex.medkb.account.presenter.QuestionsPresenter;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import views.QuestionsView;

import app.constants.AnalyticsEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.SnackbarHelper;

import app.share.ShareDialog;
import app.util.WebViewUtils;

public class QuestionsFragment extends BaseFragment implements QuestionsView {
    RecyclerView recyclerView;
    TextView countView;
    private QuestionsAdapter adapter;
    private QuestionsPresenter presenter;
    /**
     * Sent as the content type with every page request.
     */
    private String contentType = "question";
    /**
     * One-based page number: refresh sets it to 1, load-more adds one, and showError takes one
     * back when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Indices into items, saved when a row is tapped and read by showLikeResult,
     * showAddFollowResult and showDeleteContentResult.
     */
    private int likePosition, targetPosition, deletePosition;
    /**
     * Holds every page loaded so far; after each change the adapter is given this same list.
     */
    private List<QuestionsBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Passed with like and follow requests, not with page loads.
     */
    private int pageSize = 2;
    SmartRefreshLayout refreshLayout;
    private HomePageActivity homeActivity;
    private ViewPagerForScrollView pager;
    /**
     * The three flags gate tryLoadData; dataLoaded keeps the first page from being requested
     * twice.
     */
    public boolean userVisible = true;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;
    /**
     * Cached so onCreateView inflates and sets up the view only once for each fragment instance.
     */
    private View rootView;
    /**
     * shareUrl, shareTitle, shareDescription, shareMomentsTitle and shareImageUrl are written in
     * onShareClick and read when a share target is chosen.
     */
    private String shareUrl;
    private String shareTitle;
    private ShareBean shareBean;
    private String shareDescription;
    private ShareDialog sharePopup;
    private String shareMomentsTitle;
    private String shareImageUrl;
    /**
     * The delete confirmation dialog; its button listeners dismiss it through this field.
     */
    private Dialog dialog;

    /**
     * With this constructor pager stays null, so onCreateView skips registering the root view with
     * a pager.
     */
    public QuestionsFragment(){}

    public QuestionsFragment(ViewPagerForScrollView pager){
        this.pager = pager;
    }

    /**
     * Requests the first page only after the view exists and the fragment is visible. It is called
     * from onCreateView and from setUserVisibleHint, so whichever meets the last condition starts
     * the load. dataLoaded is set first, so later visibility changes don't reload.
     */
    private void tryLoadData() {
        if(viewCreated && userVisible && dataLoaded == false) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Reads userId from homeActivity, so initViews must have run before this.
     */
    private void loadData(){
        presenter.loadDynamics(homeActivity.userId + "", contentType, pageIndex);
    }

    private void initViews(View view) {
        countView = view.findViewById(ResourceIds.tv_count);
        recyclerView = view.findViewById(ResourceIds.rv_list);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        // Casts the host to HomePageActivity; every page request builds its user id from it.
        homeActivity = (HomePageActivity) getActivity();
        initRecyclerView();
        initRefresh();

    }

    /**
     * Stores the tab position in the arguments. onCreateView reads it, defaulting to 1, to
     * register the root view with the pager.
     */
    public static QuestionsFragment newInstance(ViewPagerForScrollView pager, int pos) {
        QuestionsFragment fragment = new QuestionsFragment(pager);
        Bundle args = new Bundle();
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new QuestionsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new QuestionsAdapter.QuestionsListener() {
            @Override
            public void onLikeClick(int qaId, int type, int replyId, boolean isCancel, int position) {
                // Only the most recent tap is remembered. showLikeResult applies the result to
                // whatever row this holds when the reply arrives.
                likePosition = position;
                String action = "yes";
                if (isCancel) {
                    action = "cancel";
                }
                // The action string is "cancel" when undoing and "yes" otherwise; onFocusClick
                // below uses the same mapping.
                presenter.like(qaId, type, replyId, action, pageSize);
            }

            @Override
            public void onFocusClick(int qaId, boolean isCancel, int position) {
                // showAddFollowResult reads the qa id from the row at this index.
                targetPosition = position;
                String action = "yes";
                if (isCancel) {
                    action = "cancel";
                }
                presenter.addFollow(qaId, pageSize, action);
            }

            @Override
            public void onItemClick(QuestionsBean.DataBean.ListBean bean) {
                StatService.onEvent(getContext(), AnalyticsEvents.personalpageQAdetailClick, "个人主页-问答详情点击");
                // Type 1 opens the reply detail page by content id and type 2 the question detail
                // page by qa id; other types do nothing. onActivityResult looks only at the result
                // code, not at request code 2.
                if(bean.getType() == 1) {
                    Intent intent = new Intent(getActivity(), QuickWebLoader.class);
                    String pageUrl = "https://qa.example/html/reply-detail?reply_id=" + bean.getContent_id();
                    String url = IntentUtil.getAppUrl(activity, pageUrl);
                    url = IntentUtil.addUrlParam(activity, url);
                    QuickBean quickBean = new QuickBean(url);
                    intent.putExtra("bean", quickBean);
                    startActivityForResult(intent, 2);
                } else if (bean.getType() == 2){
                    Intent intent = new Intent(getActivity(), QuickWebLoader.class);
                    String pageUrl = "https://qa.example/html/qa-detail?qa_id=" + bean.getQa_id();
                    String url = IntentUtil.getAppUrl(activity, pageUrl);
                    url = IntentUtil.addUrlParam(activity, url);
                    QuickBean quickBean = new QuickBean(url);
                    intent.putExtra("bean", quickBean);
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onDeleteClick(QuestionsBean.DataBean.ListBean bean, int position) {
                // showDeleteContentResult removes by this index, so the list must not change between the
                // tap and the server reply.
                deletePosition = position;
                dialog = DialogUtils.showMessageNewDialog(getContext(), "您确认删除当前内容", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog != null)
                            dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog != null)
                            dialog.dismiss();
                        // The delete request goes out only from the confirm button; the cancel
                        // button just closes the dialog.
                        presenter.deleteContent(bean.getContent_id(), bean.getType_en());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                dialog.show();

            }

            @Override
            public void onIllnessClick(QuestionsBean.DataBean.ListBean bean) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                // Opens the topic page for the row's group.
                intent.putExtra("group_id", bean.getGroup_id());
                startActivity(intent);
            }

            @Override
            public void onShareClick(QuestionsBean.DataBean.ListBean bean) {

                // The image is the item's first picture, or none when the item has no pictures.
                if (bean.getPic().size() > 0) {
                    shareImageUrl = bean.getPic().get(0);
                } else {
                    shareImageUrl = null;
                }

                // A reply (type 1) shares its reply text as the description, and a question (type
                // 2) shares its question text. Any other type keeps the values from the previous
                // share. The moments title joins the question title and group name with "-".
                if(bean.getType() == 1) {
                    shareTitle = bean.getQa_title();
                    shareDescription = bean.getReply_content();
                    shareMomentsTitle = bean.getQa_title() + "-" + bean.getGroup_name();
                    // For content id 55 this gives
                    // ".../reply-detail?&reply_id=55&app_name=medkb_android&scene=app_share&app_version="
                    // plus the version name, with no bf parameter yet.
                    shareUrl = "https://qa.example/html/reply-detail?&reply_id=" + bean.getContent_id() + "&app_name=medkb_android&scene=app_share&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                } else if (bean.getType() == 2) {
                    shareTitle = bean.getQa_title();
                    shareDescription = bean.getQa_desc();
                    shareMomentsTitle = bean.getQa_title() + "-" + bean.getGroup_name();
                    shareUrl = "https://qa.example/html/qa-detail?&qa_id=" + bean.getQa_id() + "&app_name=medkb_android&scene=app_share&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                }
                showShareDialog();
            }
        });
    }



    /**
     * 分享
     */
    protected void showShareDialog() {
        // The bean is built once; site and siteUrl are set only here, and title and description
        // start empty until a target fills them.
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.url = shareUrl;
            shareBean.imageUrl = shareImageUrl;
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }
        // the bean is reused, so point it at the item being shared now
        shareBean.url = shareUrl;
        shareBean.imageUrl = shareImageUrl;


        // A new popup is built on every call; the listeners below use the sharePopup field to
        // close it.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds any existing "&bf=..." parameter so the chosen platform replaces it rather
                // than adding a second one. For ".../x?a=1&bf=P&c=2" the text after "&bf=" is
                // "P&c=2", the next "&" is at 1, and originBfParam becomes "&bf=P". With no later
                // "&" it runs to the end. A match at index 0 is ignored because the test is
                // greater than 0.
                String originBfParam = null;
                int bfStartIndex = shareBean.url.indexOf("&bf=");
                if (bfStartIndex > 0) {
                    int bfEndIndex = shareBean.url.substring(bfStartIndex + 4).indexOf("&");
                    if (bfEndIndex < 0) {
                        originBfParam = shareBean.url.substring(bfStartIndex);
                    } else {
                        originBfParam = shareBean.url.substring(bfStartIndex, bfStartIndex + 4 + bfEndIndex);
                    }
                }
                switch (position) {
                    case 0:// 微信好友
                        shareBean.title = shareTitle;
                        shareBean.description = shareDescription;
                        // Appends "&bf=" and the platform name, or swaps it in for the bf
                        // parameter found above.
                        String bfParamWechat = "&bf=" + Wechat.NAME;
                        if (TextUtils.isEmpty(originBfParam)) {
                            shareBean.url += bfParamWechat;
                        } else {
                            shareBean.url = shareBean.url.replace(originBfParam, bfParamWechat);
                        }
                        // Friends get the launcher icon as image data and moments get the about
                        // logo. Friends use the plain title and description, while moments use the
                        // combined moments title.
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                        ShareUtil.shareWechat(shareBean, shareListener);


                        break;
                    case 1:// 微信朋友圈
                        String bfParamMoments = "&bf=" + WechatMoments.NAME;
                        if (TextUtils.isEmpty(originBfParam)) {
                            shareBean.url += bfParamMoments;
                        } else {
                            shareBean.url = shareBean.url.replace(originBfParam, bfParamMoments);
                        }

                        shareBean.title = shareMomentsTitle;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                        ShareUtil.shareWechatMoments(shareBean, shareListener);
                        break;
                    case 2:// 复制链接
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies shareUrl rather than shareBean.url, so the copied link carries no
                        // bf parameter.
                        ClipData clipData = ClipData.newPlainText("Label", shareUrl);
                        cmb.setPrimaryClip(clipData);
                        SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
                        break;

                }

                // Runs for every position, including ones no case handles.
                sharePopup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void showDynamics(QuestionsBean bean) {
        // Ends both indicators, since this reply may answer either a refresh or a load-more.
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Only err_code 0 updates the screen; any other code just stops the indicators.
        if (bean.getErr_code() == 0) {
            QuestionsBean.DataBean data = bean.getData();
            if (data != null) {
                List<QuestionsBean.DataBean.ListBean> newItems = data.getList();
                // The count comes from the server total, not from the number of loaded rows.
                countView.setText("共 " + data.getTotal() + " 条动态");
                // An empty or missing page adds nothing and leaves the adapter as it is.
                if (newItems != null && newItems.size() > 0) {
                    items.addAll(newItems);
                    adapter.setData(items);
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        if(refreshLayout != null) {
            // isLoading is true only during a load-more, so only that case rolls the page back; a
            // failed refresh leaves pageIndex at 1.
            if (refreshLayout.isLoading()) {
                pageIndex -= 1;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLikeResult(CommonBean bean) {
        if(bean.getErr_code() == 0) {
            // Flips the saved row on its own instead of reloading it. For example, a row with
            // is_like false and like_counts 4 becomes true and 5.
            if(items.get(likePosition).isIs_like()) {
                items.get(likePosition).setIs_like(false);
                int likeCount = items.get(likePosition).getLike_counts();
                items.get(likePosition).setLike_counts(likeCount - 1);

            } else {
                items.get(likePosition).setIs_like(true);
                int likeCount = items.get(likePosition).getLike_counts();
                items.get(likePosition).setLike_counts(likeCount + 1);

            }
            adapter.setData(items);
        }
    }

    @Override
    public void showAddFollowResult(CommonBean bean) {
        if(bean.getErr_code() == 0) {
            // Every row with the same qa id as the tapped row is flipped, so rows tied to one
            // question stay in step.
            for(QuestionsBean.DataBean.ListBean item : items) {
                if(item.getQa_id() == items.get(targetPosition).getQa_id()) {
                    if(item.isIs_focus_qa()) {
                        item.setIs_focus_qa(false);
                    } else {
                        item.setIs_focus_qa(true);

                    }
                }

            }

            adapter.setData(items);
        }
    }

    @Override
    public void showDeleteContentResult(CommonBean bean) {
        if(bean.getErr_code() == 0) {
            // Removes by the saved index; removing by index would throw if the list had shrunk
            // below it since the tap.
            items.remove(deletePosition);
            adapter.setData(items);
            ToastUtils.showToastCentered("已成功删除");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes back from a detail page. With type 1 and a qaid, every row with that
        // qa id has its follow flag flipped, as in showAddFollowResult. A non-numeric qaid makes
        // parseInt throw NumberFormatException.
        if(resultCode == 2) {
            int type = data.getIntExtra("type", 0);
            String userId = data.getStringExtra("userid");
            String qaId = data.getStringExtra("qaid");
            boolean focusState = data.getBooleanExtra("state", false);

            if(type == 1 && !TextUtils.isEmpty(qaId)) {
                for(QuestionsBean.DataBean.ListBean item : items) {
                    if(item.getQa_id() == Integer.parseInt(qaId)) {
                        if(item.isIs_focus_qa()) {
                            item.setIs_focus_qa(false);
                        } else {
                            item.setIs_focus_qa(true);

                        }
                    }

                }
            }
            // The adapter is refreshed for every result code 2, even when no row matched.
            adapter.setData(items);
        } else if (resultCode == 201) {
            int contentId = data.getIntExtra("contentid", 0);
            if (contentId != 0) {
                for(QuestionsBean.DataBean.ListBean item : items) {

                    if(item.getContent_id() == contentId) {

                        items.remove(item);
                        adapter.setData(items);
                        // Leaving the loop right after the remove is needed, because going on
                        // through a for-each after changing the list would throw
                        // ConcurrentModificationException.
                        break;
                    }

                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is requested again the cached root is returned and setup is skipped, so
        // the presenter, adapter and listeners are created only once.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_question, container, false);
            // getArguments() is not null when the fragment comes from newInstance.
            if(pager != null)
                pager.setObjectForPosition(rootView, getArguments().getInt("position", 1));
            presenter = new QuestionsPresenter(this);
            initViews(rootView);
            // Set before tryLoadData so the first page can load here; userVisible starts true, so
            // a fragment that never gets a visibility hint still loads.
            viewCreated = true;
            tryLoadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onCreateView. viewCreated is then still false, and the load waits
        // for onCreateView.
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    void initRefresh() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));// 刷新头部
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));// 刷新尾部
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resets the page and empties the list before requesting, so showDynamics
                // appends page 1 to an empty list.
                pageIndex = 1;
                items.clear();
                presenter.loadDynamics(homeActivity.userId + "", contentType, pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the request. A failed load-more rolls it back in
                // showError.
                pageIndex += 1;
                presenter.loadDynamics(homeActivity.userId + "", contentType, pageIndex);
            }
        });
    }

    /**
     * Turns share callbacks into Handler messages: 1 carries the platform name on success, 2 marks
     * a cancel and 3 carries the error message. Posting through toastHandler runs the UI work on
     * that Handler's looper thread rather than the thread the callback came on.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
            toastHandler.sendEmptyMessage(2);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            toastHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            toastHandler.sendMessage(msg);
        }
    };
    /**
     * Only message 1 shows anything; cancel (2) and error (3) reach the default branch and show
     * nothing.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SnackbarHelper.showInfo(getActivity(), "分享成功");
                    break;
                default:
                    break;
            }


        }
    };
}
