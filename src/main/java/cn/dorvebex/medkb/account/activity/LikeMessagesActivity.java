/*
 * Shows the user's like notifications as a paged list that can be pulled to refresh and loaded
 * further. Requests go through NoticeListPresenter with the fixed type "like" and the current page
 * number. Results come back through the NoticeListView callbacks: showNotices on a reply and
 * showError on failure. The refresh listeners and these callbacks share the page counter and the
 * messages list. Tapping a row opens the liked content in QuickWebLoader, chosen by the message's
 * type, and tapping the user opens HomePageActivity with that user's id.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.adapter.LikeMessagesAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.MsgListBean;
import cn.dorvebex.medkb.account.presenter.NoticeListPresenter;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import views.NoticeListView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞消息列表页面
 */
public class LikeMessagesActivity extends BaseActivity implements NoticeListView {

    TextView titleView;
    ImageView backButton;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyView;

    private LikeMessagesAdapter adapter;
    private NoticeListPresenter presenter;

    /**
     * Sent unchanged with every loadNotices call. Inside onMessageClick, a local variable of the
     * same name holds the message's own type instead.
     */
    private String type = "like";
    /**
     * Page number for the next request. Pull-to-refresh resets it to 1 and each load-more adds
     * one, taken back again if that load fails.
     */
    private int page = 1;
    /**
     * Holds the items of every page loaded so far. Pull-to-refresh clears it and showNotices
     * appends to it. The whole list is handed to the adapter after each successful load.
     */
    private List messages = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_like_messages);

        presenter = new NoticeListPresenter(this);
        // Views and the adapter must exist before the first load, because showNotices writes
        // to them.
        initViews();
        loadMessages();
    }

    /**
     * Only onCreate calls this, so it always asks for the page held at that moment, which is 1 on
     * first load.
     */
    private void loadMessages() {
        presenter.loadNotices(type, page);
    }

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        recyclerView = findViewById(ResourceIds.rv_list_like);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        emptyView = findViewById(ResourceIds.layout_empty);

        titleView.setText("通知");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the click is passed to the analytics tracker.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before the first reply arrives, because showNotices calls
        // adapter.setData without a null check.
        adapter = new LikeMessagesAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new LikeMessagesAdapter.LikeMessageListener() {

            @Override
            public void onMessageClick(MsgListBean.DataBean msg) {
                String type = msg.getType();
                Intent intent = new Intent(LikeMessagesActivity.this, QuickWebLoader.class);
                // Types not listed in any case fall through without any action. Each listed case
                // either shows a toast for deleted content and returns, or opens one page.
                switch (type) {
                    case "reply_like":
                    case "comment_like":
                        // If the content has been deleted, only a toast is shown and the method
                        // returns, so no Intent is started for it.
                        if (msg.isIs_reply_del()) {
                            ToastUtils.showToastCentered("该回答已被删除");
                            return;
                        }
                        // The content id is appended to the detail URL. The result is passed
                        // through getAppUrl and then addUrlParam, and finally handed to
                        // QuickWebLoader inside a QuickBean under the "bean" extra.
                        String replyUrl = IntentUtil.addUrlParam(context, IntentUtil.getAppUrl(context, "https://web.example/html/reply-detail?reply_id=" + msg.getContent_id()));
                        QuickBean replyBean = new QuickBean(replyUrl);
                        intent.putExtra("bean", replyBean);
                        startActivity(intent);
                        break;
                    case "dynamic_comment_like":
                    case "dynamic_like":
                        if (msg.isIs_dynamic_del()) {
                            ToastUtils.showToastCentered("该动态已被删除");
                            return;
                        }
                        String dynamicUrl = IntentUtil.addUrlParam(context, IntentUtil.getAppUrl(context, "https://web.example/html/dynamic-info?dynamic_id=" + msg.getContent_id()));
                        QuickBean dynamicBean = new QuickBean(dynamicUrl);
                        intent.putExtra("bean", dynamicBean);
                        startActivity(intent);
                        break;
                    case "qa_like":
                        if (msg.isIs_qa_del()) {
                            ToastUtils.showToastCentered("该提问已被删除");
                            return;
                        }
                        String qaUrl = IntentUtil.addUrlParam(context, IntentUtil.getAppUrl(context, "https://web.example/html/qa-detail?qa_id=" + msg.getContent_id()));
                        QuickBean qaBean = new QuickBean(qaUrl);
                        intent.putExtra("bean", qaBean);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onUserClick(MsgListBean.DataBean msg) {
                DorvebexUser user = new DorvebexUser();
                // Concatenating with "" turns whatever getDorvebex_id returns into text before
                // parsing. A non-numeric value makes Long.parseLong throw NumberFormatException.
                user.userid = Long.parseLong("" + msg.getDorvebex_id());
                Intent intent = new Intent(LikeMessagesActivity.this, HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showNotices(MsgListBean resultBean) {
        // This runs on success and failure alike (see showError), before the error code is
        // checked.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // An error code of 0 is treated as success. On any other code, the page counter is rolled
        // back the same way showError does. For example, a load-more that requested page 3 and got
        // a nonzero code resets page to 2, so the next load-more asks for page 3 again.
        if (resultBean.getErr_code() == 0) {
            List<MsgListBean.DataBean> noticeData = resultBean.getData();
            messages.addAll(noticeData);
            adapter.setData(messages);

            // The empty view is hidden first and shown again only when the accumulated list is
            // empty. An empty later page therefore leaves the view hidden while earlier items are
            // on screen.
            emptyView.setVisibility(View.GONE);
            if (messages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void showError(String errorCode) {
        // Page 1 is never decremented, so a failed first load or refresh keeps page at 1.
        if (page > 1) {
            page--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Required by NoticeListView; this screen takes no action on like results.
     */
    @Override
    public void showLikeResult(CommonBean commonBean) {
    }

    /**
     * Required by NoticeListView; this screen takes no action on follow results.
     */
    @Override
    public void showFollowResult(CommonBean commonBean) {
    }

    void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshContent) {
                // The counter is reset and the list cleared before the request, so the reply for
                // page 1 replaces the old contents instead of being added to them.
                page = 1;
                messages.clear();
                presenter.loadNotices(type, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshContent) {
                // The next page's items are appended to messages in showNotices.
                page++;
                presenter.loadNotices(type, page);
            }
        });
    }
}
