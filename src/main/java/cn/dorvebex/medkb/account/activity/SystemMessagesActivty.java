package cn.dorvebex.medkb.account.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.constants.AnalyticsEvents;
import views.SystemMessageView;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.adapter.SystemMessageAdapter;
import cn.dorvebex.medkb.account.bean.SystemMessageBean;
import cn.dorvebex.medkb.account.presenter.SystemMessagePresenter;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessagesActivty extends BaseActivity implements SystemMessageView {

    android.widget.ImageView imgBack;
    android.widget.TextView tvTitle;
    android.widget.TextView tvFeedback;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private SystemMessageAdapter adapter;
    private SystemMessagePresenter presenter;
    private int page = 1;
    private List<SystemMessageBean.DataBean> dataList = new ArrayList<>();


    private void initViews() {
        imgBack = (android.widget.ImageView) findViewById(ResourceIds.img_back);
        tvTitle = (android.widget.TextView) findViewById(ResourceIds.tv_title);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        recyclerView = findViewById(ResourceIds.rv_list);
        tvFeedback = (android.widget.TextView) findViewById(ResourceIds.tv_feedback);
        tvTitle.setText("示例应用官方");
        tvFeedback.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                StatService.onEvent(SystemMessagesActivty.this, AnalyticsEvents.messageFeedbackClick, "我的通知-意见反馈点击");
                Intent intent = new Intent(SystemMessagesActivty.this, FeedbackActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imgBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        presenter.loadSystemMessages(page);
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new SystemMessageAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new SystemMessageAdapter.SystemMessageListener() {

        });

    }

    void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // 下拉刷新：从第一页重新加载
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                dataList.clear();
                presenter.loadSystemMessages(page);
            }
        });
        // 上拉加载下一页
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page++;
                presenter.loadSystemMessages(page);
            }
        });
    }

    @Override
    public void showError(String s) {
        if (page > 1) {
            page--;
        }
        if (refreshLayout != null) {
            //结束刷新
            refreshLayout.finishRefresh();
            //结束加载更多
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showSystemMessages(SystemMessageBean bean) {
        if (refreshLayout != null) {
            //结束刷新
            refreshLayout.finishRefresh();
            //结束加载更多
            refreshLayout.finishLoadMore();
        }
        if (bean.getErr_code() == 0) {
            List<SystemMessageBean.DataBean> data = bean.getData();
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
                adapter.setData(dataList);
            }
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_system_messages);

        presenter = new SystemMessagePresenter(this);
        initViews();
    }
}
