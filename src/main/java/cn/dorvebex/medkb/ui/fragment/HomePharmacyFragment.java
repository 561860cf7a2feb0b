/*
 * Shows a paged, vertical list of "druginfo" articles loaded through the shared home-list
 * presenter. onCreateView inflates the view once, creates the presenter, binds the RecyclerView
 * and requests page 0. Results arrive in showHomeList, which appends them to dataList and hands
 * that list to the adapter; the other HomeView callbacks do nothing here. refresh and loadMore are
 * called from outside with the SmartRefreshLayout that finishLoading closes. Each tap logs two
 * analytics events and opens the news detail screen, with no login check.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.home.view.HomeView;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.presenter.HomeListPresenter;
import cn.dorvebex.medkb.ui.adapter.HomeRecommendAdapter;
import cn.dorvebex.medkb.ui.bean.CaseBean;
import cn.dorvebex.medkb.ui.bean.HomeEntryBean;
import cn.dorvebex.medkb.ui.bean.HomeListBean;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePharmacyFragment extends BaseFragment implements HomeView {

    RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private long lastUpdate = 0;
    private View rootView;
    private HomeListPresenter presenter;
    private HomeRecommendAdapter adapter;
    /**
     * Zero-based page number sent with each request; refresh and a reload on show set it back to
     * 0.
     */
    private int pageIndex = 0; //分页
    private int pageSize = 10; //分页
    /**
     * Collects every page received; the adapter is given this same list after each append, and it
     * is cleared before any page-0 request.
     */
    private List dataList = new ArrayList();
    private ViewPagerForScrollView viewPager;
    public boolean loadMoreEnabled = true;
    public boolean dirty = false;
    public boolean reloadPending = false;

    public HomePharmacyFragment(){}
    /**
     * Without a pager (no-argument constructor), view registration and the delayed resize are
     * skipped.
     */
    public HomePharmacyFragment(ViewPagerForScrollView viewPager){
        this.viewPager = viewPager;
    }
    /**
     * The position is stored in the arguments and read in onCreateView; e.g. position 1 registers
     * the root view at pager index 1.
     */
    public static HomePharmacyFragment newInstance(ViewPagerForScrollView viewPager, int position){
        HomePharmacyFragment fragment = new HomePharmacyFragment(viewPager);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showHomeEntry(HomeEntryBean bean){

    }

    @Override
    public void showHomeList(HomeListBean bean){
        // Runs before the error-code check, so the loading indicators close for both successful
        // and error responses.
        finishLoading();
        if (bean.getErr_code() == 0){
            List<HomeListBean.DataBean> data = bean.getData();
            // A null or empty page changes nothing, so a load past the last page leaves the list
            // as it is.
            if (data != null && data.size() > 0){

                dataList.addAll(data);
                adapter.setItems(dataList);
            }

            // 在数据更新后调整ViewPager
            // 只在加载第一页时调整
            if (viewPager != null && pageIndex == 0) {
                // 延迟调整
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新通知适配器
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 触发ViewPager重新计算高度
                        if (viewPager != null) {
                            viewPager.resizeForPosition(1);
                            viewPager.requestLayout();
                        }
                        // 强制RecyclerView也重新布局
                        recyclerView.requestLayout();
                    }
                }, 300); // 延迟300ms
            }
        }
    }

    @Override
    public void showCase(CaseBean bean) {

    }

    @Override
    public void onError(String s) {
        // A failed request for page 3 sets pageIndex back to 2; a failure on page 0 leaves it at
        // 0.
        if (pageIndex > 0){
            pageIndex--;
        }
        finishLoading();
    }

    public void loadMore(SmartRefreshLayout refreshLayout) {
        // Kept so that finishLoading can close this layout once the response arrives.
        this.refreshLayout = refreshLayout;
        // Advanced before the request and rolled back on error.
        pageIndex++;
        // Uses the same "druginfo" channel and empty last argument as the first load, so each page
        // continues the same list.
        presenter.loadHomeList("druginfo", pageIndex, pageSize, "");
    }

    public void refresh(SmartRefreshLayout refreshLayout){

        this.refreshLayout = refreshLayout;
        if (pageIndex != 0){
            pageIndex = 0;
        }
        // The list is emptied before the request, so the page-0 result replaces the old rows
        // instead of being appended.
        dataList.clear();
        presenter.loadHomeList("druginfo", pageIndex, pageSize, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // The flag is shared with other fragments and cleared first, so only the first one
            // shown reloads. The list is reloaded from the first page.
            if(AppConfig.reloadListsOnShow){
                AppConfig.reloadListsOnShow = false;
                pageIndex = 0;
                dataList.clear();
                presenter.loadHomeList("druginfo", pageIndex, pageSize, "");
            }
        }
    }

    /**
     *UI初始化
     */
    private void bindViews(View root){

        recyclerView = root.findViewById(ResourceIds.rv_list);
        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeRecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new HomeRecommendAdapter.RecommendClickListener() {
            @Override
            public void onRecommendClick(HomeListBean.DataBean bean, int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("detail", "用药");
                StatService.onEvent(getContext(), AnalyticsEvents.HOME_FEED_DETAIL_CLICK, "首页-信息流详情点击", 1, map);

                HashMap<String, Object> params = new HashMap<>();
                params.put("location", position + 1);//第几条item
                params.put("title", bean.getTitle()); //文章标题
                // The content id is logged as a string, while the detail screen below gets it
                // parsed to a long.
                params.put("product_id", bean.getContentid());
                AnalyticsTracker.trackStatEvent(getContext(),  AnalyticsEvents.HOME_DRUG_DETAIL_CLICK, "首页-用药tab-内容详情点击", params);
                //跳转页面
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Long.parseLong throws NumberFormatException if the content id is null or not a
                // number, e.g. "1057" becomes 1057L.
                bundle.putLong("content_id", Long.parseLong(bean.getContentid()));
                bundle.putString("article_type", "druginfo");
                bundle.putString("source", "home");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 避免重新创建：
         * 使用 if (rootView == null) 确保视图只创建一次
         * 防止 Fragment 重复加载
         */
        if (rootView == null) {
            // Because rootView is kept, later onCreateView calls reuse this view, and the
            // presenter, adapter and first fetch are created only once per instance.
            rootView = inflater.inflate(LayoutIds.fragment_home_pharmacy, container, false);
            /**
             * setObjectForPosition 参数：视图对象，位置索引
             */
            if (viewPager != null){
                // Defaults to index 1 when the arguments lack a "position" key.
                viewPager.setObjectForPosition(rootView, getArguments().getInt("position", 1));
            }

            // The presenter must exist before loadData, and bindViews must create the adapter
            // before showHomeList can receive data.
            presenter = new HomeListPresenter(this);
            bindViews(rootView);
            loadData();
        }

        return rootView;

    }

    private void loadData(){
        if (presenter != null){
            presenter.loadHomeList("druginfo", pageIndex, pageSize, "");
        }
    }
    /**
     * 关闭下拉刷新
     */
    private void finishLoading(){
        // The shared static counter goes up on every response or error; finishRefresh fires only
        // on the call that brings it to exactly 3, while finishLoadMore fires each time.
        AppConfig.refreshResponseCount++;
        if (AppConfig.refreshResponseCount == 3){
            if (refreshLayout != null){
                refreshLayout.finishRefresh();
            }
        }
        if (refreshLayout != null){
            refreshLayout.finishLoadMore();
        }
    }
}
