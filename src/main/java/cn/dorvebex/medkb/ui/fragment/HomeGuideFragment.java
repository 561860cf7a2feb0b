/*
 * Shows a paged, vertical list of guideline entries and reloads or extends it on request.
 * onCreateView inflates the view once, creates the presenter, binds the RecyclerView and asks for
 * page 0. Results come back through showHomeGuide, which appends them to dataList and passes that
 * list to the adapter; onError rolls back the page. refresh and loadMore are called from outside
 * with the SmartRefreshLayout that finishLoading later closes. A tap logs analytics, then either
 * opens the login screen (using the login state read in onResume) or opens the guideline detail
 * screen.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.home.view.HomeGuideView;
import router.IntentRouter;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.presenter.HomeGuidePresenter;
import cn.dorvebex.medkb.ui.adapter.HomeGuideAdapter;
import cn.dorvebex.medkb.ui.bean.HomeGuideListBean;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeGuideFragment extends BaseFragment implements HomeGuideView {

    RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View rootView;
    private HomeGuidePresenter presenter;
    private HomeGuideAdapter adapter;
    /**
     * Zero-based page number sent with every fetch; it is reset to 0 by refresh and by a reload on
     * show.
     */
    private int pageIndex = 0; //分页
    private int pageSize = 10; //分页
    /**
     * Holds every page received so far; the adapter is handed this same list after each append,
     * and it is cleared before every page-0 request.
     */
    private List dataList = new ArrayList();
    /**
     * Written only in onResume, so it stays false until the fragment first resumes.
     */
    private boolean loggedIn = false;
    private ViewPagerForScrollView viewPager;  // ViewPager引用
    public boolean loadMoreEnabled = true;
    public HomeGuideFragment(){}

    public boolean dirty = false;
    public boolean reloadPending = false;

    /**
     * Keeps the pager so onCreateView can register the root view and showHomeGuide can ask for a
     * resize; the no-argument constructor leaves it null and those steps are skipped.
     */
    public HomeGuideFragment(ViewPagerForScrollView viewPager){
        this.viewPager = viewPager;
    }

    /**
     * The position goes into the arguments, where onCreateView reads it; e.g. newInstance(pager,
     * 2) registers the root view at index 2.
     */
    public static HomeGuideFragment newInstance(ViewPagerForScrollView viewPager, int position){
        HomeGuideFragment fragment = new HomeGuideFragment(viewPager);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only called after the presenter is created, so the null check matters only if the call order
     * changes.
     */
    private void loadData(){
        if (presenter != null){
            presenter.fetchGuideList(pageIndex, pageSize);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and the shared flag is set; clearing the
        // flag first stops a repeat reload on the next show, and clearing dataList makes the next
        // append start from empty.
        if(!hidden) {
            if(AppConfig.reloadListsOnShow){
                AppConfig.reloadListsOnShow = false;
                pageIndex = 0;
                dataList.clear();
                presenter.fetchGuideList(pageIndex, pageSize);
            }
        }
    }
    /**
     *UI初始化
     */
    private void bindViews(View root){

        recyclerView = root.findViewById(ResourceIds.rv_list);
        //初始化RecyclerView
        initRecyclerView();

    }

    private void initRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HomeGuideAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new HomeGuideAdapter.GuideClickListener() {
            @Override
            public void onGuideClick(HomeGuideListBean.DataBean bean, int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("detail", "指南");
                StatService.onEvent(getContext(), AnalyticsEvents.HOME_FEED_DETAIL_CLICK, "首页-信息流详情点击", 1, map);
                // Uses the state cached at the last onResume; when logged out, only the first
                // event is logged, the login screen is started with request code 1, and no detail
                // screen opens.
                if (!isLoggedIn()){
                    Intent loginIntent = IntentRouter.buildIntent(getContext(), "Mainactivty", null, null, null);
                    if (loginIntent != null) startActivityForResult(loginIntent, 1);
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // The adapter position is zero-based, so a tap on the third row logs location 3.
                params.put("location", position + 1);//第几条item
                params.put("title", bean.getTitle()); //文章标题
                params.put("product_id", bean.getId() + "");
                AnalyticsTracker.trackStatEvent(getContext(),  AnalyticsEvents.HOME_GUIDE_DETAIL_CLICK, "首页-指南tab-内容详情点击", params);

                Intent intent = new Intent(getActivity(), GuidelineDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into text and parsed back to a long, e.g. 42 becomes "42" and
                // then 42L; text that is not a number throws NumberFormatException here.
                bundle.putLong("guideline_id", Long.parseLong(bean.getId() + ""));
                bundle.putString("article_type", "guide");
                bundle.putString("source", "home");
                bundle.putInt("sub_type", bean.getSub_type());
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
            // rootView survives view recreation, so inflation, presenter creation, binding and the
            // first fetch run once per fragment instance; later calls return the same view.
            rootView = inflater.inflate(LayoutIds.fragment_home_guide, container, false);
            /**
             * setObjectForPosition 参数：视图对象，位置索引
             */
            if (viewPager != null){
                // Falls back to index 2 when the arguments have no "position" key.
                viewPager.setObjectForPosition(rootView, getArguments().getInt("position", 2));
            }

            // The presenter must exist before loadData, and bindViews must create the adapter
            // before any result reaches showHomeGuide.
            presenter = new HomeGuidePresenter(this);
            bindViews(rootView);
            loadData();
        }
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null token counts as logged out; any other value counts as logged in.
        if (!TextUtils.isEmpty(UserSession.getUserToken())){
            loggedIn = true;
        }else {
            loggedIn = false;
        }
    }

    @Override
    public void showHomeGuide(HomeGuideListBean bean){
        // Runs before the error-code check, so the refresh and load-more indicators are closed
        // even when the response reports an error.
        finishLoading();
        if (bean.getErr_code() == 0){

            List<HomeGuideListBean.DataBean> data = bean.getData();
            // A null or empty page leaves dataList and the adapter unchanged, so loading past the
            // last page adds nothing.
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
                            viewPager.resizeForPosition(2);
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
    public void onError(String s) {
        // Undoes the advance made by loadMore: a failed request for page 2 brings pageIndex back
        // to 1, and a failure on page 0 leaves it at 0.
        if (pageIndex > 0){
            pageIndex--;
        }
        finishLoading();
    }

    public void loadMore(SmartRefreshLayout refreshLayout) {
        // Stored so that finishLoading can close this layout when the response arrives.
        this.refreshLayout = refreshLayout;
        // pageIndex moves forward before the request is sent and onError steps it back if the
        // request fails.
        pageIndex++;
        presenter.fetchGuideList(pageIndex, pageSize);
    }

    /**
     * 关闭下拉刷新
     */
    private void finishLoading(){
        // The counter is a shared static that every response or error increments; finishRefresh
        // fires only on the call that brings it to exactly 3, while finishLoadMore fires on every
        // call.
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

    public void refresh(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Clearing dataList before the fetch means the page-0 result replaces the list instead of
        // extending it.
        if (pageIndex != 0){
            pageIndex = 0;
        }
        dataList.clear();
        presenter.fetchGuideList(pageIndex, pageSize);
    }

    private boolean isLoggedIn(){
        return loggedIn;
    }
}
