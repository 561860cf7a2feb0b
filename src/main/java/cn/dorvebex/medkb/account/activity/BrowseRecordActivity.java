/*
 * Shows the user's browse history as a paged list grouped by time, with pull-to-refresh, load-more
 * and a delete-all action. BrowseRecordPresenter does the loading and deleting and reports back
 * through the BrowseRecordView callbacks. pageNum and dataList are the shared state: refresh and a
 * successful delete reset both to page 1 and an empty list, load-more moves to the next page, and
 * onError steps back a page after a failed load-more. Each page of groups is appended to dataList,
 * and a group whose time matches the current last group is merged into that group.
 */
package cn.dorvebex.medkb.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;
import view.BrowseRecordView;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.adapter.CollectAllAdapter;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.presenter.BrowseRecordPresenter;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordActivity extends BaseActivity implements BrowseRecordView {

    private BrowseRecordPresenter presenter;
    //返回按钮
    ImageView backButton;
    //列表
    RecyclerView recyclerView;
    //下拉刷新
    SmartRefreshLayout refreshLayout;
    //删除按钮
    TextView deleteButton;
    //空布局
    LinearLayout emptyLayout;
    /**
     * Receives the accumulated dataList after every successful page.
     */
    private CollectAllAdapter adapter;
    // 页码
    private int pageNum = 1;
    // 浏览记录数据
    private List<CollectAllBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_browse_record);
        presenter = new BrowseRecordPresenter(this);
        initViews();
        // The first request always asks for page 1.
        loadData();
    }

    private void loadData(){
        presenter.loadBrowseRecords(pageNum);
    }


    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        recyclerView = findViewById(ResourceIds.rv_list);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        deleteButton = findViewById(ResourceIds.tv_del);
        emptyLayout = findViewById(ResourceIds.layout_empty);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计事件
                StatService.onEvent(context, AnalyticsEvents.accountHistoryBackClick, "");
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计事件
                StatService.onEvent(context, AnalyticsEvents.accountHistoryDeleteClick, "");
                // After a successful delete, the list is reloaded from page 1 in onDeleteSuccess.
                presenter.deleteBrowseRecords();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 加载布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 创建adapter
        adapter = new CollectAllAdapter(this);
        // 加载adapter
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showBrowseRecords(CollectAllBean collectAllBean) {
        // Both animations are stopped whichever of refresh or load-more triggered the request, and
        // before the error code is checked.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Any non-zero err_code leaves the list and the empty view unchanged.
        if (collectAllBean.getErr_code() == 0) {
            List<CollectAllBean.DataBean> listBeans = collectAllBean.getData();
            // Each incoming group is compared with whatever group is last at that moment. Example:
            // held [A, B] and page [B, C] give B's items merged into the existing B, then C
            // appended, ending with [A, B, C].
            if (dataList.size() > 0) {
                for (CollectAllBean.DataBean dataBean : listBeans) {
                    // 若后一页数据与前一页数据时间一致，合并到原时间数据list里面
                    String date = dataBean.getTime();
                    if (date.equals(dataList.get(dataList.size() - 1).getTime())) {
                        dataList.get(dataList.size() - 1).getList().addAll(dataBean.getList());
                    } else {
                        dataList.add(dataBean);
                    }
                }
            } else {
                dataList.addAll(listBeans);
            }
            // The adapter gets the whole accumulated list, not just the new page.
            adapter.setData(dataList, "");
            if (dataList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDeleteSuccess(CommonBean commonBean) {
        if (commonBean.getErr_code() == 0){
            SnackbarHelper.showInfo(this,"");
            // Starts again from page 1 with an empty list, so stale entries are not merged with
            // the reloaded data.
            pageNum = 1;
            dataList.clear();
            presenter.loadBrowseRecords(pageNum);
        }
    }

    // 设置下拉刷新
    void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshContent) {
                // 加载数据
                pageNum = 1;
                // The list is emptied before the request, so the first page is not merged into old
                // groups.
                dataList.clear();
                presenter.loadBrowseRecords(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshContent) {
                // Incremented before the request; onError undoes this if the load fails.
                ++pageNum;
                presenter.loadBrowseRecords(pageNum);
            }
        });
    }

    @Override
    public void onError(String msg) {
        if (refreshLayout != null) {
            // Only a failed load-more rolls the page back, so the next attempt asks for the same
            // page again. A failed refresh keeps page 1.
            if (refreshLayout.isLoading()) {
                --pageNum;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
