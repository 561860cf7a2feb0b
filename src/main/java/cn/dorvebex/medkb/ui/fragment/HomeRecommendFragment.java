/*
 * Shows the home screen's recommend tab: a paged strip of entry cards with dot indicators above a
 * vertical feed list, both filled by a HomeListPresenter that calls back into the HomeView methods
 * here. onCreateView builds the view once, creates the presenter and asks for the entries and the
 * first list page. Refresh and load-more from an outer SmartRefreshLayout reset or advance
 * pageNumber and lastCursor and ask again. showHomeList merges each page into dataList, keeps the
 * last item's time as the next cursor and, when hosted in a parent pager, asks it to re-measure
 * after 300 ms. Feed clicks open a web daily-quiz page or a news detail screen and log analytics
 * events.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.home.view.HomeView;
import router.IntentRouter;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.common.widget.CustomViewPager;
import cn.dorvebex.medkb.presenter.HomeListPresenter;
import cn.dorvebex.medkb.ui.adapter.HomeRecommendAdapter;
import cn.dorvebex.medkb.ui.bean.CaseBean;
import cn.dorvebex.medkb.ui.bean.HomeEntryBean;
import cn.dorvebex.medkb.ui.bean.HomeListBean;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeRecommendFragment extends BaseFragment implements HomeView {

    private SmartRefreshLayout refreshLayout;
    LinearLayout indicatorLayout;

    RecyclerView recyclerView;

    CustomViewPager viewPager;

    /**
     * One ImageView per entry, index-aligned with entries; onPageSelected moves the line drawable
     * between them to mark the current page.
     */
    private List indicatorViews = new ArrayList<ImageView>();
    /**
     * Raw list of HomeEntryBean.DataBeanX from the last accepted showHomeEntry; null until then,
     * so getEntry returns null before the first response.
     */
    private List entries;
    /**
     * Last selected pager position; showIndicators resets it to 0 whenever the dots are rebuilt.
     */
    private int currentIndex = 0;
    private HomePagerAdapter pagerAdapter;
    /**
     * Zero-based page sent to the presenter; 0 means the next response replaces dataList instead
     * of appending to it.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    /**
     * Feed items gathered across pages; the whole list is handed to the adapter each time a page
     * arrives.
     */
    private List<HomeListBean.DataBean> dataList = new ArrayList<>();

    /**
     * Refreshed in onResume from whether UserSession holds a non-empty token; decides where a
     * daily_qa click goes.
     */
    private boolean loggedIn = false;
    public boolean enabled = true;
    public boolean refreshing = false;
    public boolean loaded = false;
    /**
     * Time of the last item in the most recent non-empty page, sent as the cursor with the next
     * request; the empty string starts from the top.
     */
    private String lastCursor = "";

    private HomeRecommendAdapter adapter;
    private HomeListPresenter presenter;

    // 父级 ViewPager 引用
    private ViewPagerForScrollView parentPager;

    /**
     * Cached inflated view; onCreateView reuses it, so setup and the first load run only once per
     * instance.
     */
    private View rootView;


    public HomeRecommendFragment() {
    }

    /**
     * Keeps the outer pager so this view can register with it and ask it to resize; with the
     * no-arg constructor it stays null and every parent-pager step is skipped.
     */
    public HomeRecommendFragment(ViewPagerForScrollView parentPager) {
        this.parentPager = parentPager;
    }

    /**
     * 加载入口数据和第一页列表
     */
    private void loadData() {
        // Both requests go out together; their results come back through showHomeEntry and
        // showHomeList.
        if (this.presenter != null) {
            this.presenter.loadRecommendEntry();
            this.presenter.loadHomeList("research", pageNumber, pageSize, lastCursor);
        }
    }

    private void showIndicators(List<HomeEntryBean.DataBeanX> entryList) {
        if (entryList == null || entryList.isEmpty() || indicatorLayout == null || getView() == null) {
            return;
        }
        Context context = indicatorLayout.getContext();
        if (context == null) return;

        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        // Rebuilding restarts selection at the first dot, which the loop below draws with the line
        // drawable.
        currentIndex = 0;

        for (int i = 0; i < entryList.size(); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // These margins are raw pixels, not dp.
            params.leftMargin = 4;
            params.rightMargin = 4;

            if (i == 0) {
                imageView.setImageResource(DrawableIds.banner_indicator_line_gray);
            } else {
                imageView.setImageResource(DrawableIds.banner_indicator_circle_gray);
            }

            indicatorViews.add(imageView);
            indicatorLayout.addView(imageView, params);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {

        indicatorLayout = view.findViewById(ResourceIds.indicator);
        recyclerView = view.findViewById(ResourceIds.rv_list);
        viewPager = view.findViewById(ResourceIds.view_pager);

        //初始化 RecyclerView
        initRecyclerView();

        //初始化 ViewPager
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //  ViewPager 监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                //改变小圆点选中的状态
                int oldIndex = (HomeRecommendFragment.this.currentIndex + entries.size()) % entries.size();
                int newIndex = (HomeRecommendFragment.this.entries.size() + position) % entries.size();
                ((ImageView) indicatorViews.get(oldIndex)).setImageResource(DrawableIds.banner_indicator_circle_gray);
                ((ImageView) indicatorViews.get(newIndex)).setImageResource(DrawableIds.banner_indicator_line_gray);
                // Stores the raw position, not the wrapped index; the next call wraps it again.
                HomeRecommendFragment.this.currentIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The position goes into arguments and is read in onCreateView to tell the parent pager which
     * slot this view fills.
     */
    public static HomeRecommendFragment newInstance(ViewPagerForScrollView parentPager, int position) {
        HomeRecommendFragment fragment = new HomeRecommendFragment(parentPager);

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Runs on every list response and every error. finishLoadMore is called each time a layout has
     * been supplied, so a load-more spinner stops; finishRefresh depends on the shared counter.
     */
    private void finishRefreshing() {
        // 计数到第 3 次时额外调用一次 finishRefresh()
        AppConfig.refreshResponseCount += 1;
        // refreshResponseCount is shared static state. The extra finishRefresh() call happens only on
        // the call that brings it to exactly 3.
        if (AppConfig.refreshResponseCount == 3) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors are only logged; the list, page number and cursor stay as they were.
        Log.d("a----", msg);
        finishRefreshing();
    }

    private void initRecyclerView() {
        // 创建 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        // 初始化 adapter
        adapter = new HomeRecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new HomeRecommendAdapter.RecommendClickListener() {
            @Override
            public void onRecommendClick(HomeListBean.DataBean dataBean, int position) {
                HashMap<String, String> detailMap = new HashMap<>();
                detailMap.put("detail", "推荐");
                StatService.onEvent(getContext(), AnalyticsEvents.homeInfoflowClick, "首页-信息流详情点击", 1, detailMap);

                HashMap<String, Object> eventMap = new HashMap<>();
                // Location is 1-based: adapter position 0 is reported as 1.
                eventMap.put("location", position + 1);
                eventMap.put("title", dataBean.getTitle());
                eventMap.put("product_id", dataBean.getContentid());
                // Only type daily_qa takes the quiz branch; every other type is opened as a news
                // article.
                if (dataBean.getType().equals("daily_qa")) {
                    // 未登录时走路由跳转
                    if (!loggedIn) {
                        // When not logged in, a routed intent is started for result with request
                        // code 1; no quiz page opens and eventMap gets no detail entry.
                        Intent loginIntent = IntentRouter.buildIntent(getContext(), "Mainactivty", null, null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        // 跳转到每日答题详情页
                        eventMap.put("detail", "每日答题");
                        Class<?> classZ = QuickWebLoader.class;

                        Intent intent = new Intent(getContext(), classZ);
                        // The content id is appended as a query parameter, then IntentUtil
                        // converts it to an app URL and adds its parameters before it is wrapped
                        // in a QuickBean for QuickWebLoader.
                        String url = "https://app.example/html/daily-qa?daily_qa_id=" + dataBean.getContentid();
                        String appUrl = IntentUtil.getAppUrl(activity, url);
                        url = IntentUtil.addUrlParam(activity, appUrl);
                        intent.putExtra("bean", new QuickBean(url));
                        startActivity(intent);

                    }

                } else {
                    // 跳转到资讯详情页
                    eventMap.put("detail", "最新进展");
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The content id string is parsed to a long here and sent as content_id
                    // together with the fixed research type and home source.
                    bundle.putLong("content_id", Long.parseLong(dataBean.getContentid()));
                    bundle.putString("article_type", "research");
                    bundle.putString("source", "home");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                // 每次点击都触发上报
                AnalyticsTracker.trackStatEvent(getContext(),
                        AnalyticsEvents.homeRecommendtabDetailClick,
                        "首页-推荐tab-内容详情点击（不含顶部知识库）",
                        eventMap);

            }
        });
    }

    @Override
    public void showHomeEntry(HomeEntryBean entryBean) {

        // Drops responses that arrive after the fragment is detached or its view is gone, and any
        // with a non-zero error code.
        if (!isAdded() || getView() == null || entryBean == null || entryBean.getErr_code() != 0) {
            return;
        }
        List data = entryBean.getData();
        // A null or empty list leaves the previous entries, pages and dots in place.
        if (data != null && data.size() > 0 && pagerAdapter != null) {
            entries = data;
            pagerAdapter.setItems(entries);
            showIndicators(entries);
        }

    }

    @Override
    public void showCase(CaseBean caseBean) {

    }

    /**
     * 根据索引获取 entry 数据
     */
    public HomeEntryBean.DataBeanX getEntry(int index) {
        // Out-of-range indices and calls made before any entries arrive both return null.
        if (entries != null && index >= 0 && index < entries.size()) {
            return (HomeEntryBean.DataBeanX) entries.get(index);
        }
        return null;
    }

    /**
     * Driven by the host's refresh layout: resets paging so the next list response replaces the
     * list, and reloads the entries too. The layout is stored so finishRefreshing can stop its
     * animations.
     */
    public void onRefresh(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        lastCursor = "";
        pageNumber = 0;
        dataList.clear();
        // Created lazily in case this runs before onCreateView has made the presenter.
        if (null == presenter) {
            presenter = new HomeListPresenter(this);
        }
        presenter.loadRecommendEntry();
        presenter.loadHomeList("research", pageNumber, pageSize, lastCursor);
    }

    /**
     * Advances the page and reuses lastCursor from the previous response; entries are not
     * reloaded.
     */
    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        pageNumber++;
        if (null == presenter) {
            presenter = new HomeListPresenter(this);
        }
        presenter.loadHomeList("research", pageNumber, pageSize, lastCursor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(LayoutIds.fragment_home_recommend, container, false);
            if (parentPager != null) {
                parentPager.setObjectForPosition(rootView, getArguments().getInt("position", 0));
            }

            // 初始化 Presenter
            presenter = new HomeListPresenter(this);

            // 初始化视图
            initViews(rootView);

            // 加载数据
            loadData();

        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 重新显示且带有标记时，清空标记并重新加载列表
            if (AppConfig.reloadListsOnShow == true ) {
                AppConfig.reloadListsOnShow = false;
                dataList.clear();
                pageNumber = 0;
                lastCursor = "";
                // Relies on the presenter made in onCreateView or a refresh; the flag is cleared
                // first, so one flag set triggers one reload, and only the list is reloaded, not
                // the entries.
                presenter.loadHomeList("research", pageNumber, pageSize, lastCursor);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a login made elsewhere applies when the user comes back.
        String token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    @Override
    public void showHomeList(HomeListBean homeListBean) {

        // Spinners are stopped before the error check, so a null or failed response still ends the
        // refresh.
        finishRefreshing();

        if (homeListBean == null || homeListBean.getErr_code() != 0) {
            return;
        }

        List<HomeListBean.DataBean> list = homeListBean.getData();

        // A first-page response replaces the gathered list; this also covers the initial load and
        // the reload from onHiddenChanged.
        if (pageNumber == 0) {
            dataList.clear();
        }

        if (list != null && list.size() > 0) {
            // The cursor is the time of the last item, e.g. a 10-item page takes it from index 9;
            // an empty page leaves the cursor unchanged.
            lastCursor = list.get(list.size() - 1).getTime();
            dataList.addAll(list);
            if (null != adapter) {
                adapter.setItems(dataList);
            }
            // 第一页加载完成后，自适应高度
            if (this.parentPager != null && pageNumber == 0) {
                // After 300 ms on the list's view, redraws the adapter, then asks the parent pager
                // to resize slot 0 and both views to lay out again, so the pager height follows
                // the list.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 强制 RecyclerView 重新加载数据
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        //请求 ViewPager 更新高度
                       parentPager.resizeForPosition(0);
                        //通知 ViewPager 重新测量
                        parentPager.requestLayout();
                        //通知 RecyclerView 重新布局
                        recyclerView.requestLayout();

                    }
                }, 300);
            }
        } else {
            // An empty first page still pushes the now-empty list to the adapter and resizes the
            // parent; an empty later page changes nothing, though pageNumber has already advanced.
            if (pageNumber == 0) {
                if (null != adapter) {
                    adapter.setItems(dataList);
                }
                if (this.parentPager != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 强制 RecyclerView 重新加载数据
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            //请求 ViewPager 更新高度
                            parentPager.resizeForPosition(0);
                            //通知 ViewPager 重新测量
                            parentPager.requestLayout();
                            //通知 RecyclerView 重新布局
                            recyclerView.requestLayout();

                        }
                    }, 300);
                }
            }
        }
    }


    /**
     * 内部 PagerAdapter 类
     */
    class HomePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts empty so getCount is 0 until setItems runs; setItems keeps the given list itself,
         * not a copy.
         */
        private List pageEntries = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page fragment is resumed; the others stay
            // started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setItems(List entries) {
            this.pageEntries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageEntries.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives only its index under the key pos; the entry data stays in this
            // fragment and is readable through getEntry.
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);

            HomeEntryFragment fragment = new HomeEntryFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
