/*
 * Shows a paged list of knowledge-VIP purchase records, fetched through GoodsBuyRecordPersenter
 * and drawn by GoodsBuyAdapter, with pull-to-refresh, load-more and an empty-state view. The first
 * load waits until the view exists and the fragment is visible, and it happens at most once;
 * refresh and load-more handle every later load. pageIndex is an offset that starts at 0 and moves
 * in steps of 10, and showMedkbOrders adds each result to dataList.
 */
package cn.dorvebex.medkb.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.adapter.GoodsBuyAdapter;
import cn.dorvebex.medkb.account.bean.GoodsBuyBean;
import cn.dorvebex.medkb.account.presenter.GoodsBuyRecordPersenter;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import view.GoodsBuyRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识vip购买记录
 */
public class GoodsBuyKnowledgeVipFragment extends BaseFragment implements GoodsBuyRecordView {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyView;

    private GoodsBuyRecordPersenter presenter;
    /**
     * Offset sent to loadMedkbOrders: 0 for the first page, then 10, 20 and so on as more pages
     * load.
     */
    private int pageIndex;;
    private GoodsBuyAdapter adapter;

    /**
     * Called from initViews, once recyclerView has been found in the layout.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GoodsBuyAdapter(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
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

    /**
     * 购买记录数据集合
     */
    private List dataList = new ArrayList<>();
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up once; later calls return the cached view with the
        // records already loaded.
        if (rootView == null){
            rootView = inflater.inflate(LayoutIds.fragment_goods_buy, container, false);
            presenter = new GoodsBuyRecordPersenter(this);
            initViews(rootView);
            viewCreated = true;
            loadDataIfReady();
            // The refresh listeners are attached after the first load starts; refreshLayout was
            // already found in initViews.
            initRefresh();
        }
        return rootView;
    }

    private void loadDataIfReady() {

        if (viewCreated && !dataRequested && visibleToUser) {
            dataRequested = true;
            requestData();
        }
    }

    private void requestData() {
        //加载
        presenter.loadMedkbOrders(pageIndex);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(ResourceIds.rv_list);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        emptyView = view.findViewById(ResourceIds.layout_empty);
        initRecycler();

    }

    /**
     * 上拉下拉刷新
     */
    void initRefresh(){
        // 设置 Header 为 ClassicsHeader
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 设置 Footer 为 ClassicsFooter
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshContent) {
                // Clearing dataList before the request means the empty-view check in
                // showMedkbOrders reflects only the new result.
                pageIndex = 0;
                dataList.clear();
                presenter.loadMedkbOrders(pageIndex);

            }
        });
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshContent) {
                // Each load-more moves the offset forward by one page of 10: 0, then 10, then 20.
                pageIndex = pageIndex+10;
                //加载
                presenter.loadMedkbOrders(pageIndex);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
        loadDataIfReady();
    }

    @Override
    public void onError(String errorMsg) {
        // Only a load-more leaves pageIndex above 0, so a failed load-more is stepped back.
        if (pageIndex >= 10) {
            pageIndex = pageIndex - 10;
        }
        // Both finish calls are made because this callback can't tell which gesture started the
        // request.
        if (null != refreshLayout){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showMedkbOrders(GoodsBuyBean bean) {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        //重置空页面
        emptyView.setVisibility(View.GONE);
        // An empty error message counts as success; when there is an error, the list stays as it
        // was and the empty view stays hidden.
        if (TextUtils.isEmpty(bean.getError_msg())) {
            List<GoodsBuyBean.DataBean> data = bean.getData();
            if (data.size() > 0) {
                dataList.addAll(data);
                adapter.setItems(dataList);
            }
            // The empty view shows only when nothing at all has been loaded, for example when a
            // first page or a refresh returns no records.
            if (dataList.size()==0){
                //显示空页面
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has no body; whole-VIP orders are not shown in this list.
     */
    @Override
    public void showWholeVipOrders(GoodsBuyBean bean) {

    }
}
