/*
 * Shows the user's whole-VIP purchase orders as a paged, pull-to-refresh list. The first request
 * is lazy: it fires once the view exists and the fragment is visible, and it fires only once.
 * Refresh and load-more call the presenter with an offset that starts at 0 and steps by 10. The
 * presenter answers through showWholeVipOrders or onError, which end the refresh animations,
 * append rows to dataList, and undo the offset step after a failure.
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

import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.adapter.GoodsBuyAdapter;
import cn.dorvebex.medkb.account.bean.GoodsBuyBean;
import cn.dorvebex.medkb.account.presenter.GoodsBuyRecordPersenter;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import view.GoodsBuyRecordView;

import java.util.ArrayList;
import java.util.List;

public class GoodsBuyUniteVipFragment extends BaseFragment implements GoodsBuyRecordView {
    private View rootView;
    /**
     * Defaults to true, so a fragment whose visibility hint is never set still loads once its view
     * is created.
     */
    public boolean userVisible = true;
    public boolean viewCreated = false;
    /** 需要懒加载的数据是否已加载过*/
    public boolean dataLoaded = false;

    RecyclerView recyclerView;
    private GoodsBuyAdapter adapter;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;

    private GoodsBuyRecordPersenter presenter;
    private int offset;
    /**
     * Holds every page loaded so far and is handed whole to the adapter. Only a refresh clears it.
     */
    private List dataList = new ArrayList();

    private void initViews(View view) {
        recyclerView = view.findViewById(app.res.ResourceIds.rv_list);
        refreshLayout = view.findViewById(app.res.ResourceIds.srl_layout);
        emptyLayout = view.findViewById(app.res.ResourceIds.layout_empty);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GoodsBuyAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        presenter.loadWholeVipOrders(offset);
    }

    /** 懒加载，只有在数据第一次加载时才去真正的请求网络数据 */
    private void lazyLoad() {
        // setUserVisibleHint can run before or after onCreateView, so both call this method and
        // the later call starts the load. dataLoaded is set before the request, so a failed first
        // load is not retried here.
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so the presenter, views and refresh listeners are
        // set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_goods_buy, container, false);
            presenter = new GoodsBuyRecordPersenter(this);
            initViews(rootView);
            //viewCreated加载完成
            viewCreated = true;
            lazyLoad();

            //初始化刷新控件
            initRefreshLayout();
        }
        return rootView;
    }

    void initRefreshLayout() {
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新监听事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshContent) {
                // Resetting the offset and clearing the list makes the new first page replace old
                // rows rather than add to them.
                offset = 0;
                dataList.clear();
                presenter.loadWholeVipOrders(offset);
            }
        });

        //加载更多，偏移量每次增加10
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshContent) {
                // For example, two load-mores after a refresh ask for offset 20.
                offset += 10;
                presenter.loadWholeVipOrders(offset);
            }
        });
    }

    @Override
    public void showMedkbOrders(GoodsBuyBean bean) {

    }

    @Override
    public void showWholeVipOrders(GoodsBuyBean result) {
        // Both animations are stopped because this callback cannot tell whether a refresh or a
        // load-more made the request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        emptyLayout.setVisibility(View.GONE);
        // A non-empty error message leaves the list as it is and keeps the empty view hidden.
        if (TextUtils.isEmpty(result.getError_msg())) {
            List<GoodsBuyBean.DataBean> list = result.getData();
            if (list.size()>0) {
                dataList.addAll(list);
                adapter.setItems(dataList);
            }
            // A refresh that returns no rows leaves dataList empty, so the empty view shows. An
            // empty extra page keeps existing rows visible.
            if (dataList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Undoes the load-more step so the next attempt asks for the same page again, for example
        // 20 back to 10. The guard keeps a failed first page at 0.
        if (offset >= 10) {
            offset -= 10;
        }
    }
}
