/*
 * Shows a paged list of one user's dynamic posts inside HomePageActivity, fetched through
 * DynamicPresenter and drawn by DynamicAdapter, and lets the user like, delete, open or share each
 * item. Loading is lazy: both onCreateView and setUserVisibleHint call loadDataIfReady, which asks
 * for page 1 only once the view exists, the fragment is visible and no request has been made yet.
 * The presenter answers through the DynamicView callbacks, which change dataList, the one backing
 * list, and then push it back into the adapter. Sharing first copies the tapped item's fields into
 * the share* fields, then showShareDialog builds the ShareBean, and ShareSDK results reach the UI
 * through shareListener and shareHandler.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.share.ShareDialog;
import app.constants.AnalyticsEvents;
import app.ui.SnackbarHelper;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.adapter.DynamicAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.DynamicBean;
import cn.dorvebex.medkb.account.presenter.DynamicPresenter;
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

import view.DynamicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户动态列表
 */
public class DynamicFragment extends BaseFragment implements DynamicView {

    /**
     * Holds the total-count text; showDynamics sets it from the server total, not from the size of
     * dataList.
     */
    TextView countView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private DynamicAdapter adapter;

    //描述
    private String shareDescription;
    /**
     * 链接地址
     */
    private String shareUrl;
    /**
     * 分享标题
     */
    private String shareTitle,momentsTitle;
    /**
     * 分享缩略图
     */
    private String shareImageUrl;

    /**
     * 分享对象
     */
    private ShareBean shareBean;
    /**
     * A new dialog is built on every showShareDialog call, so the listeners always see the current
     * shareBean.
     */
    private ShareDialog sharePopup;
    /**
     * 页码
     */
    private int page = 1;
    /**
     * Taken from getActivity in initViews; every load request reads its userId, so this fragment
     * must be hosted by a HomePageActivity.
     */
    private HomePageActivity homeActivity;
    /**
     * 获取动态的类型
     */
    private String dynamicType = "dynamic";
    /**
     * 全部动态数据集合
     */
    private List dataList = new ArrayList<>();
    /**
     * 点赞请求的来源参数
     */
    private int sourceType = 2;
    /**
     * 点赞和删除的位置
     */
    private int likePosition,deletePosition;
    /**
     * Created in onCreateView before initViews, because the adapter and refresh listeners call it.
     */
    private DynamicPresenter presenter;

    /**
     * 删除确认弹窗
     */
    private Dialog confirmDialog;

    /**
     * 根布局
     */
    private View rootView;
    /**
     * Turns each ShareSDK outcome into a Message for shareHandler: what 1 with the platform name
     * on success, 2 on cancel, 3 with the error text on failure.
     */
    protected PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {shareHandler.sendEmptyMessage(2);}

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            shareHandler.sendMessage(msg);
        }
    };

    /**
     * 是否设置可见
     */
    public boolean visibleToUser = true;
    /**
     * 是否已经完成布局
     */
    public boolean viewCreated = false;

    /**
     * 是否已经请求过数据
     */
    public boolean dataRequested = false;
    private ViewPagerForScrollView viewPager;
    /**
     * Only what 1 is acted on, showing a success snackbar; cancel (2) and error (3) messages
     * arrive here but show nothing.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 成功
                    String text = "分享成功";
                    SnackbarHelper.showInfo(getActivity(), text);
                    break;
            }
        }
    };

    /**
     * With this constructor viewPager stays null, so onCreateView skips registering the root view
     * with a pager.
     */
    public DynamicFragment(){}

    public DynamicFragment(ViewPagerForScrollView viewPager){
        this.viewPager = viewPager;
    }

    /**
     * A result code of 201 carrying a "contentid" extra removes that item from the list, whatever
     * the request code was. For example, contentid 57 removes the first row whose content_id is
     * 57, while 0 (the default) removes nothing. The break right after the removal stops the
     * for-each loop before it can step on the changed list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 201){
            int topicContentId = data.getIntExtra("contentid",0);
            if (topicContentId != 0){
                for (DynamicBean.DataBean.ListBean b :  (List< DynamicBean.DataBean.ListBean >) dataList)
                {
                    if (b.getContent_id()==topicContentId){
                        dataList.remove(b);
                        adapter.setItems(dataList);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is cached, so when the pager rebuilds the view the old layout,
        // presenter and loaded rows are reused and setup runs only once.
        if (rootView == null){
            rootView = inflater.inflate(LayoutIds.fragment_dynamic, container, false);
            if(viewPager != null){
                // Reading the "position" argument assumes arguments were set, as newInstance does;
                // the pager gets this root view for that page index.
                viewPager.setObjectForPosition(rootView, getArguments().getInt("position", 0));
            }
            presenter = new DynamicPresenter(this);
            initViews(rootView);
            viewCreated = true;
            loadDataIfReady();
        }
        return rootView;
    }

    /**
     * Stores the page position in the arguments so that onCreateView can hand it to the pager.
     */
    public static DynamicFragment newInstance(ViewPagerForScrollView viewPager, int position) {
        DynamicFragment fragment = new DynamicFragment(viewPager);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All three flags must hold: a visibility hint that arrives before the view exists only
     * records the state, and onCreateView makes the request later. dataRequested is never reset,
     * so this path loads at most once; later loads come from pull-to-refresh and load-more.
     */
    private void loadDataIfReady() {

        if (viewCreated && !dataRequested && visibleToUser) {
            dataRequested = true;
            requestData();
        }
    }

    private void requestData() {
        // userId is turned into a string for the request; page is 1 here unless a refresh or
        // load-more has already changed it.
        presenter.loadDynamics(String.valueOf(homeActivity.userId),dynamicType,page);
    }

    private void initViews(View view) {
        countView = view.findViewById(ResourceIds.tv_count);
        recyclerView = view.findViewById(ResourceIds.rv_list);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        // Must be set before loadDataIfReady runs, because requestData reads homeActivity.userId.
        homeActivity = (HomePageActivity) getActivity();
        initAdapter();
        initRefresh();
    }

    private void initAdapter() {
       LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
       linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
       recyclerView.setLayoutManager(linearLayoutManager);
       adapter = new DynamicAdapter(getActivity());
       recyclerView.setAdapter(adapter);

       // Each callback either records a list position for a later presenter reply or starts a
       // request or a screen directly.
       adapter.setListener(new DynamicAdapter.DynamicActionListener() {
           @Override
           public void onLikeClick(int reply, int type, int contentId, boolean isLike, int position) {
               // Only one like request is tracked at a time. A second click before the first
               // result arrives overwrites likePosition, and onLikeSuccess then updates that newer
               // row.
               likePosition = position;
               String operate;
               // isLike is true when the item is already liked, so the request undoes the like.
               if (isLike){
                   //已点赞时传cancel
                   operate = "cancel";
               } else {
                   //未点赞时传yes
                   operate = "yes";
               }
               // sourceType is always 2 for likes made from this list; reply, type and contentId
               // are passed through unchanged from the adapter.
               presenter.likeContent(reply,type,contentId,operate,sourceType);
           }

           @Override
           public void onShareClick(DynamicBean.DataBean.ListBean bean) {
               // shareImageUrl is the item's first picture, or none when the item has no pictures.
               if (bean.getPic().size()>0){
                   shareImageUrl = bean.getPic().get(0);
               } else {
                   shareImageUrl = null;
               }
               // The friends title and the moments title are built the same way; showShareDialog
               // picks one depending on the target.
               shareTitle = bean.getUser_name()+"发布的动态-"+bean.getGroup_name();
               shareDescription = bean.getDynamic_content();
               momentsTitle = bean.getUser_name()+"发布的动态-"+bean.getGroup_name();
               // The link carries the item's content_id and the app version name; showShareDialog
               // later adds a bf parameter naming the target platform.
               shareUrl = "https://kb.example/html/dynamic-info?&app_name=medkb_android&dynamic_id="+bean.getContent_id()+"&scene=app_share&app_version="+ WebViewUtils.getVersionName(AppApplication.instance);
               // 显示分享popup
               showShareDialog();

           }

           @Override
           public void onCommentClick(DynamicBean.DataBean.ListBean bean) {
               // Logs an analytics event before opening the post detail page.
               StatService.onEvent(getContext(), AnalyticsEvents.personalpageBlogClick, "个人主页-动态详情点击");
               Intent detailIntent = new Intent(getActivity(),QuickWebLoader.class);
               String pageUrl = "https://kb.example/html/dynamic-info?dynamic_id="+bean.getContent_id();
               // The detail URL goes through getAppUrl and then addUrlParam before it is wrapped
               // in a QuickBean and passed as the "bean" extra.
               String url = IntentUtil.getAppUrl(activity,pageUrl);
               String finalUrl = IntentUtil.addUrlParam(activity,url);
               QuickBean webBean = new QuickBean(finalUrl);
               detailIntent.putExtra("bean", webBean);
               // Started for a result so that a deletion made on the detail page can come back
               // through onActivityResult with code 201.
               startActivityForResult(detailIntent,2);
           }

           @Override
           public void onDeleteClick(DynamicBean.DataBean.ListBean bean,int position) {
               // deletePosition is read in onDeleteSuccess to remove the row once the server
               // confirms the deletion.
               deletePosition = position;
               // Nothing is sent unless the user confirms; cancelling only closes the dialog,
               // leaving deletePosition set but unused.
               confirmDialog = DialogUtils.showMessageNewDialog(getContext(), "您确认删除当前内容？", "取消", "确认", new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (confirmDialog != null) confirmDialog.dismiss();
                   }
               }, new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (confirmDialog != null) confirmDialog.dismiss();
                       // Uses the tapped bean captured by this listener, and the row is removed
                       // only after onDeleteSuccess reports err_code 0.
                       presenter.deleteContent(bean.getContent_id(),bean.getType_en());
                   }
               });
               confirmDialog.show();
           }

           @Override
           public void onIllnessClick(DynamicBean.DataBean.ListBean bean) {
               // Opens the topic screen for the item's group, passed as the "group_id" extra.
               Intent intent = new Intent(getContext(), TopicDetailActivity.class);
               intent.putExtra("group_id",bean.getGroup_id());
               startActivity(intent);
           }
       });
    }

    /**
     * Must run after initViews has found refreshLayout; both listeners reuse the same userId and
     * dynamicType as requestData.
     */
    void initRefresh(){
        // 设置 Header 为 ClassicsHeader
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // 设置 Footer 为 ClassicsFooter
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshContent) {
                // Resetting page to 1 and clearing dataList before the request lets
                // showDynamics append to an empty list. The adapter keeps showing the old rows
                // until the response arrives.
                page = 1;
                dataList.clear();
                presenter.loadDynamics(String.valueOf(homeActivity.userId),dynamicType,page);

            }
        });
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshContent) {
                // page is incremented before the request and onError steps it back if the request
                // fails.
                page++;
                presenter.loadDynamics(String.valueOf(homeActivity.userId),dynamicType,page);
            }
        });
    }


    /**
     * This can be called before onCreateView; viewCreated is still false then, so only the flag is
     * saved.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
        loadDataIfReady();
    }

    @Override
    public void showDynamics(DynamicBean bean) {
        // Both finish calls are made because this callback can't tell whether a refresh or a
        // load-more started the request.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A non-zero err_code leaves both the list and the count text as they were.
        if (bean.getErr_code() == 0) {
            DynamicBean.DataBean data = bean.getData();
            if (data != null) {
                List<DynamicBean.DataBean.ListBean> dynamic = data.getList();
                    countView.setText("共 " + data.getTotal() + " 条动态");
                // An empty or missing list adds nothing and skips the adapter update.
                if (dynamic != null && dynamic.size() > 0) {
                    dataList.addAll(dynamic);
                    adapter.setItems(dataList);
                }
            }
        }
    }

    /**
     * isLoading is true only during a load-more, so only a failed load-more steps page back; for
     * example, a failed load of page 3 returns page to 2 and the next pull asks for page 3 again.
     */
    @Override
    public void onError(String errorMsg) {
        if (null != refreshLayout){
            if (refreshLayout.isLoading()) {
                page--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Flips the row's like state locally instead of reloading it: a liked row with 5 likes becomes
     * unliked with 4, and an unliked row with 5 becomes liked with 6.
     */
    @Override
    public void onLikeSuccess(CommonBean bean) {
        // 刷新数据
        if (bean.getErr_code() == 0){
            //点赞取消点赞成功后，刷新数据
            if (((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).isIs_like()){
               ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).setIs_like(false);
               int count =  ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).getLike_counts();
               ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).setLike_counts(count-1);
            } else {
                ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).setIs_like(true);
                int count =  ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).getLike_counts();
                ((DynamicBean.DataBean.ListBean)dataList.get(likePosition)).setLike_counts(count+1);
            }
            adapter.setItems(dataList);
        }
    }

    /**
     * Removes by the index saved in onDeleteClick, so the list must not have shifted between the
     * click and this reply.
     */
    @Override
    public void onDeleteSuccess(CommonBean bean) {
        if (bean.getErr_code() == 0){
            dataList.remove(deletePosition);
            adapter.setItems(dataList);
            ToastUtils.showToastCentered("已成功删除");
        }
    }

    /**
     * 分享popup
     */
    protected void showShareDialog()
    {
        // The bean is created once and reused; its site fields come from string resources, and
        // title and description start empty.
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.title = "";
            shareBean.description = "";
            shareBean.site = getString(StringResources.app_name);
            shareBean.siteUrl = getString(StringResources.site_url);
        }
        // url is reset from shareUrl each time the dialog opens, so a bf value added by an earlier
        // share doesn't carry over.
        shareBean.url = shareUrl;
        shareBean.imageUrl = shareImageUrl;
        sharePopup = new ShareDialog(getContext());
        sharePopup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        sharePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bf ends up holding an existing "&bf=..." segment of the URL, or stays null when
                // there is none.
                String bf = null;
                // 是否已添加 bf 参数
                int bfIndex = shareBean.url.indexOf("&bf=");
                if (bfIndex > 0){
                    // 分享链接已包含 bf 参数，取出原有参数用于替换
                    int bfEndIndex = shareBean.url.substring(bfIndex + 4).indexOf("&");
                    if (bfEndIndex < 0) {
                        bf = shareBean.url.substring(bfIndex);
                    } else {
                        bf = shareBean.url.substring(bfIndex, bfIndex + 4 + bfEndIndex);
                    }
                }

                // Dialog item 0 shares to WeChat friends, item 1 to Moments and item 2 copies the
                // link; any other position only dismisses the dialog.
                switch (position) {
                    case 0:
                        // 微信好友
                        shareBean.title = shareTitle;
                        shareBean.description = shareDescription;
                        // 添加 bf 参数
                        String bfValue = Wechat.NAME;
                        String bfAppend = "&bf=" + bfValue;
                        // Appends the bf parameter when none exists and otherwise swaps the old
                        // segment, so the URL never carries two bf values.
                        if (TextUtils.isEmpty(bf)) {
                            shareBean.url = shareBean.url + bfAppend;
                        } else {
                            shareBean.url = shareBean.url.replace(bf, bfAppend);
                        }
                        // The thumbnail sent is always the launcher icon bitmap, not the post's
                        // image.
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_launcher));
                        // 分享
                        ShareUtil.shareWechat(shareBean, shareListener);
                        break;
                    case 1:
                        // 微信朋友圈
                        String wm = WechatMoments.NAME;
                        String wmAppend = "&bf=" + wm;
                        if (TextUtils.isEmpty(bf)) {
                            shareBean.url = shareBean.url + wmAppend;
                        } else {
                            shareBean.url = shareBean.url.replace(bf, wmAppend);
                        }
                        // Moments shares use momentsTitle and a different logo bitmap.
                        shareBean.title = momentsTitle;
                        shareBean.imageData = BitmapUtil.drawableToBitmap(getResources().getDrawable(MipmapIds.ic_about_logo));
                        // 分享
                        ShareUtil.shareWechatMoments(shareBean, shareListener);

                        break;
                    case 2:
                        // 复制链接
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies shareUrl itself, so the copied link never has a bf parameter.
                        ClipData clipData = ClipData.newPlainText("Label", shareUrl);
                        cmb.setPrimaryClip(clipData);
                        SnackbarHelper.showInfo(getActivity(),"已复制到粘贴板");
                        break;
                }
                // Runs for every item position, closing the dialog after the action.
                sharePopup.dismiss();
            }
        });
    }
}
