/*
 * Runs the topic-circle home screen. A collapsing app bar holds the followed-topic strip (full and
 * shrunk rows) and a paged two-column grid of recommended topics, and below it sits a three-tab
 * ViewPager of child feeds. onCreateView creates the presenter, wires the views and asks for
 * followed topics. The presenter answers through showTopicHome, which may trigger
 * showCircleRecommend, and follow toggles come back through showCommonResult. Pull-to-refresh and
 * load-more go to the child fragment matching currentTab. Actions that need login start the login
 * screen with request code 1, and onActivityResult reloads once a token exists.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.topic.activity.AllTopicActivity;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;
import cn.dorvebex.medkb.topic.adapter.ConcernedTopicAdapter;
import cn.dorvebex.medkb.topic.adapter.ConcernedTopicShrinkAdapter;
import cn.dorvebex.medkb.topic.adapter.TopicChooseAdapter;
import cn.dorvebex.medkb.topic.bean.TopicCircleRecommendBean;
import cn.dorvebex.medkb.topic.bean.TopicHomeBean;
import cn.dorvebex.medkb.topic.fragment.TopicHomeAttentionFragment;
import cn.dorvebex.medkb.topic.fragment.TopicRecommendFragment;
import cn.dorvebex.medkb.topic.presenter.TopicHomePresenter;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.adapter.ViewPagerAdapter;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.util.DimenUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import router.IntentRouter;

import topic.view.TopicHomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 介绍：话题圈页面
 */
public class TopicFragment extends BaseFragment implements TopicHomeView, View.OnClickListener,ScreenAutoTracker {
    /**
     * Created in onCreateView before any view is wired, because the listeners installed in
     * initViews and the first loadData call all go through it.
     */
    private TopicHomePresenter presenter;
    TextView tvRefresh;//换一批
    TextView tvInto;//进入话题圈
    TextView tvDynamic;//发动态
    TextView tvQuiz;//提问
    TextView tvEmpty;
    RecyclerView rvTopicChoose;
    RecyclerView rvConcernedTopic;
    RecyclerView rvConcernedTopicShrink;
    MyHorizontalScrollTabView tabScrollView;
    ViewPagerForScrollView viewPager;
    ImageView imgIssue;//发布内容
    SmartRefreshLayout refreshLayout;//下拉刷新
    RelativeLayout layoutAllTopic;//跳转全部话题
    LinearLayout layoutEmpty;
    LinearLayout layout;
    RelativeLayout layoutDialog;
    View viewBlack;
    LinearLayout layoutChoose;
    AppBarLayout appBar;
    NestedScrollView scrollView;
    Toolbar toolbar;
    RelativeLayout layoutShrink;
    /**
     * Static and shared by every instance, so initViews clears and refills it; otherwise each view
     * creation would append another three titles.
     */
    public static List tabTitles = new ArrayList();
    private int currentTab = 0;             // 当前选中的标签页0:推荐 1:关注的人 2:关注的问题

    //推荐话题
    private TopicChooseAdapter chooseAdapter;
    /**
     * Sublist views of listAll with at most six beans each, built by splitIntoPages; read by the
     * 换一批 click and by showCommonResult through pageIndex.
     */
    private List<List<TopicCircleRecommendBean.DataBean>> pages;
    private List<TopicCircleRecommendBean.DataBean> listAll;
    /**
     * Reset to 0 on every recommendation response; the 换一批 branch wraps it back to 0 past the last
     * page.
     */
    private int pageIndex;//当前页
    /**
     * Set only by a logged-in focus click, then read and flipped by showCommonResult when the
     * follow request succeeds.
     */
    private TopicCircleRecommendBean.DataBean focusBean;//关注的话题

    //关注的话题
    private ConcernedTopicAdapter concernedAdapter;
    private ConcernedTopicShrinkAdapter shrinkAdapter;

    private ViewPagerAdapter pagerAdapter;
    private TopicHomeAttentionFragment fragmentUser;
    private TopicHomeAttentionFragment fragmentGroup;
    private TopicRecommendFragment recommendFragment;
    private List<BaseFragment> fragmentList = new ArrayList<>();


    private String token;
    /**
     * Refreshed only in onResume from whether the stored token is non-empty; click handlers use it
     * to choose between acting and opening login.
     */
    private boolean isLogin;

    private int scrollRange; //计算最大折叠的范围值
    /**
     * Starts at -1 so the first offset callback, normally 0 when the bar is expanded, is not
     * skipped by the duplicate check.
     */
    private int currentOffSet = -1; //初始值，折叠时改变
    private MainActivity mainActivity;

    /**
     * isAll is true while the app bar has moved less than 180dp and the host's topic button reads
     * 话题圈; scrollToTop resets both flags to true.
     */
    public boolean isExpand = true;
    public boolean isAll = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_topic, container, false);
        // Must precede initViews and loadData, which both use the presenter.
        presenter = new TopicHomePresenter(this);
        initViews(view);
        // Only followed topics are requested here; recommendations are requested later by
        // showTopicHome when the response marks a first click.
        loadData();
        return view;
    }


    // 加载数据
    private void loadData() {
        presenter.loadMyGroups();
    }

    // 初始化控件
    private void initViews(View view) {
        tvRefresh = view.findViewById(ResourceIds.tv_refresh);
        tvInto = view.findViewById(ResourceIds.tv_into);
        rvTopicChoose = view.findViewById(ResourceIds.rv_list_topic);//推荐话题
        layoutChoose = view.findViewById(ResourceIds.layout_choose);
        rvConcernedTopic = view.findViewById(ResourceIds.rv_list_concerned_topic);//关注的话题
        rvConcernedTopicShrink = view.findViewById(ResourceIds.rv_list_concerned_topic_shrink);
        tabScrollView = view.findViewById(ResourceIds.scroll_view);
        viewPager = view.findViewById(ResourceIds.view_pager);
        imgIssue = view.findViewById(ResourceIds.img_issue);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        layoutAllTopic = view.findViewById(ResourceIds.layout_all_topic);
        layoutEmpty = view.findViewById(ResourceIds.layout_empty);
        layoutDialog = view.findViewById(ResourceIds.layout_dialog);
        viewBlack = view.findViewById(ResourceIds.view_black);
        layout = view.findViewById(ResourceIds.layout);
        tvDynamic = view.findViewById(ResourceIds.tv_dynamic);
        tvQuiz = view.findViewById(ResourceIds.tv_quiz);
        appBar = view.findViewById(ResourceIds.app_bar);
        scrollView = view.findViewById(ResourceIds.scrollView);
        tvEmpty = view.findViewById(ResourceIds.tv_empty);
        toolbar = view.findViewById(ResourceIds.toolbar);
        layoutShrink = view.findViewById(ResourceIds.layout_shrink);
        // Cast to the host activity because the offset and scroll listeners rewrite its tvTopic
        // label and icon.
        mainActivity = (MainActivity) getActivity();

        initChooseList();
        // The recommendation grid stays hidden until showCircleRecommend receives a successful
        // response.
        layoutChoose.setVisibility(View.GONE);
        //关注的话题
        initConcernedList();
        initConcernedShrinkList();
        // 标签页
        tabTitles.clear();
        tabTitles.add("推荐");
        tabTitles.add("关注的人");
        tabTitles.add("关注的问题");
        tabScrollView.setShowIndicator(true);
        tabScrollView.setViewPager(viewPager);
        tabScrollView.setAnim(true);
        tabScrollView.setAllTitle(tabTitles, 8, 30);
        initViewPager();

        imgIssue.setOnClickListener(this);
        layoutAllTopic.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        tvInto.setOnClickListener(this);
        tvDynamic.setOnClickListener(this);
        tvQuiz.setOnClickListener(this);
        viewBlack.setOnClickListener(this);
        // Even a null listener makes the view clickable, so taps on the dialog content are
        // consumed by it and are not passed to the views underneath.
        layout.setOnClickListener(null);

        //AppBarLayout监听折叠偏移
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollRange = appBarLayout.getTotalScrollRange(); //计算可以折叠的范围值
                //防止重复计算
                if (currentOffSet == verticalOffset) {
                    return;
                }
                //根据是否有关注的话题切换展开/收起布局
                if (concernedTopics.size() > 0) {
                    // Offsets are zero or negative as the bar collapses; on a density of 3, 90dp
                    // is 270px, so an offset of -300 shows the shrunk row and -200 keeps the full
                    // row.
                    if (verticalOffset <= -DimenUtils.dpToPx(90.0F)) {
                        layoutShrink.setVisibility(View.VISIBLE);
                        rvConcernedTopic.setVisibility(View.INVISIBLE);
                    } else {
                        layoutShrink.setVisibility(View.INVISIBLE);
                        rvConcernedTopic.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no followed topics the switch happens earlier, at 40dp, between the
                    // compact empty text and the larger empty layout.
                    if (verticalOffset <= -DimenUtils.dpToPx(40.0F)) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        layoutEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        tvEmpty.setVisibility(View.INVISIBLE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                }
                // Independent of the branches above; past 180dp of collapse the host's topic
                // button turns into a back-to-top button.
                if (verticalOffset <= -DimenUtils.dpToPx(180.0F)) {
                    // 已往下滑动180dp就让其变成回顶部
                    isAll = false;
                    Drawable drawable = getResources().getDrawable(MipmapIds.ic_home_top);
                    mainActivity.tvTopic.setCompoundDrawablesWithIntrinsicBounds(null,
                            drawable, null, null);
                    mainActivity.tvTopic.setText("回顶部");
                } else {
                    isAll = true;
                    Drawable drawable = getResources().getDrawable(MipmapIds.ic_home_ht_yes);
                    mainActivity.tvTopic.setCompoundDrawablesWithIntrinsicBounds(null,
                            drawable, null, null);
                    mainActivity.tvTopic.setText("话题圈");
                }
                //记录本次折叠值
                currentOffSet = verticalOffset;
            }
        });
        initRefresh();
        //NestedScrollView滚动监听
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only reapplies the 回顶部 label and icon when the offset listener has already
                // cleared isAll; while isAll is true this listener changes nothing.
                if (!isAll) {
                    isAll = false;
                    isExpand = true;
                    Drawable drawable = getResources().getDrawable(MipmapIds.ic_home_top);
                    mainActivity.tvTopic.setCompoundDrawablesWithIntrinsicBounds(null,
                            drawable, null, null);
                    mainActivity.tvTopic.setText("回顶部");
                }
            }
        });
    }

    // 设置ViewPager
    private void initViewPager() {
        // Each child gets the pager and its own tab index, the same indexes that currentTab,
        // loadTab and attachTabRefresh switch on.
        recommendFragment = TopicRecommendFragment.newInstance(viewPager, 0);
        fragmentUser = TopicHomeAttentionFragment.newInstance(viewPager, 1);
        fragmentGroup = TopicHomeAttentionFragment.newInstance(viewPager, 2);

        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        pagerAdapter.addFragment(recommendFragment);
        pagerAdapter.addFragment(fragmentUser);
        pagerAdapter.addFragment(fragmentGroup);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resizes the pager for the selected page before currentTab is updated; positions
                // outside 0 to 2 leave currentTab as it was.
                viewPager.resizeForPosition(position);
                viewPager.setCurrentItem(position);
                switch (position) {
                    case 0:
                        currentTab = 0;
                        break;
                    case 1:
                        currentTab = 1;
                        break;
                    case 2:
                        currentTab = 2;
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    private void initChooseList() {
        // Two columns with 20dp gaps both ways, matching the page size of six used by
        // splitIntoPages (three rows per page).
        int spacing = DimenUtils.dpToPx(20.0F);
        rvTopicChoose.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvTopicChoose.addItemDecoration(new GridSpaceItemDecoration(2, spacing, spacing));
        chooseAdapter = new TopicChooseAdapter(getActivity());
        rvTopicChoose.setAdapter(chooseAdapter);
        //关注取消关注
        chooseAdapter.setListener(new TopicChooseAdapter.OnAttentionClickListener() {
            @Override
            public void onFocusClick(int position, TopicCircleRecommendBean.DataBean dataBean) {
                if (isLogin) {
                    // Remembers the clicked bean so showCommonResult can flip it. A followed
                    // topic sends "cancel" and an unfollowed one sends "yes".
                    focusBean = dataBean;
                    String focusAction = dataBean.isIs_focus() ? "cancel" : "yes";
                    presenter.attentionGroup(dataBean.getGroup_id(), focusAction);
                } else {
                    Intent loginIntent = IntentRouter.getLoginIntent(getActivity(), "TopicFragment", "话题圈首页-关注话题点击", null, null);
                    if (loginIntent != null) {
                        // Request code 1 is the one onActivityResult reacts to; if the router
                        // gives no intent, the click does nothing.
                        startActivityForResult(loginIntent, 1);
                    }
                }
            }
        });
    }

    private List<TopicHomeBean.DataBean.InfoBean> concernedTopics = new ArrayList<>(); //关注的话题集合

    @Override
    public void showTopicHome(TopicHomeBean topicHome) {
        // Any non-zero error code leaves the lists, the empty layout and the recommendation grid
        // unchanged.
        if (topicHome.getErr_code() == 0) {
            TopicHomeBean.DataBean dataBean = topicHome.getData();
            // Replaces the list read by the offset listener, so the next offset callback picks
            // expanded/shrunk or empty views from this data.
            concernedTopics = dataBean.getInfo();
            concernedAdapter.setItems(concernedTopics);//关注的话题
            shrinkAdapter.setItems(concernedTopics);
            // Both adapters get the same list; only the empty layout depends on its size here.
            if (concernedTopics.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
            // Without the first-click flag no recommendation request is made and the grid stays
            // hidden.
            if (dataBean.isFirst_click()) {
                presenter.loadRecommendGroups();
            }
        }
    }

    @Override
    public void showCircleRecommend(TopicCircleRecommendBean groupRecommend) {//推荐话题
        if (groupRecommend.getErr_code() == 0) {
            layoutChoose.setVisibility(View.VISIBLE);
            listAll = groupRecommend.getData();
            // For 14 topics this yields pages of 6, 6 and 2; an empty response yields no pages and
            // the grid is shown with its previous items.
            pages = splitIntoPages(listAll);
            pageIndex = 0;
            // Page 0 is shown only when the response carries at least one topic.
            if (pages.size() > 0) {
                chooseAdapter.setItems(pages.get(0));
            }
        }
    }

    @Override
    public void showCommonResult(CommonBean data) {
        // Failed requests, and results with no stored click, leave the beans and the grid
        // untouched.
        if (data.getErr_code() != 0 || focusBean == null) {
            return;
        }
        AppConfig.reloadFollowedTopics = true;
        // focusBean is the bean stored by the focus click, so "换一批" in between does not change
        // which bean is flipped. AppConfig.reloadFollowedTopics is raised here as a pending flag,
        // so the next onResume or "进入话题圈" reloads the followed topics once.
        if (focusBean.isIs_focus()) {
            focusBean.setIs_focus(false);
        } else {
            focusBean.setIs_focus(true);
        }
        // pages is set here because focusBean can only come from an item shown from a page;
        // resetting the current page redraws the flipped follow state.
        chooseAdapter.setItems(pages.get(pageIndex));
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Called from initViews after the offset listener is added; both listeners use currentTab at
     * the moment of the gesture.
     */
    void initRefresh() {
        //设置 Header 为 经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer 为 经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Resets AppConfig.refreshResponseCount, reloads the followed topics and refreshes only the
        // selected tab.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refresh) {
                AppConfig.refreshResponseCount = 0;
                presenter.loadMyGroups();
                loadTab(currentTab);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refresh) {
                // Load-more asks only the visible tab's child for its next page and hands it the
                // refresh layout.
                attachTabRefresh(currentTab);
            }
        });
    }

    /**
     * Positions 0 to 2 map to the three children; any other value, or a child not yet created,
     * does nothing.
     */
    private void attachTabRefresh(int pos){
        switch (pos) {
            case 0:
                if (recommendFragment != null) {
                    recommendFragment.loadMoreData(refreshLayout);
                }
                break;
            case 1:
                if (fragmentUser != null) {
                    fragmentUser.loadMore(refreshLayout);
                }
                break;
            case 2:
                if (fragmentGroup != null) {
                    fragmentGroup.loadMore(refreshLayout);
                }
                break;
        }
    }
    /**
     * The refresh counterpart of attachTabRefresh, used by pull-to-refresh and by the login
     * result; same position mapping.
     */
    private void loadTab(int pos) {
        switch (pos) {
            case 0:
                if (recommendFragment != null) {
                    recommendFragment.refreshData(refreshLayout);
                }
                break;
            case 1:
                if (fragmentUser != null) {
                    fragmentUser.refresh(refreshLayout);
                }
                break;
            case 2:
                if (fragmentGroup != null) {
                    fragmentGroup.refresh(refreshLayout);
                }
                break;
        }
    }

    /**
     * Horizontal strip of followed topics; tapping one opens TopicDetailActivity with its
     * group_id.
     */
    private void initConcernedList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//设置横向
        rvConcernedTopic.setLayoutManager(linearLayoutManager);//关注的话题
        concernedAdapter = new ConcernedTopicAdapter(getActivity());
        rvConcernedTopic.setAdapter(concernedAdapter);
        concernedAdapter.setListener(new ConcernedTopicAdapter.ConcernedTopicListener() {
            @Override
            public void onItemClick(int position, TopicHomeBean.DataBean.InfoBean infoBean) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("group_id",infoBean.getGroup_id());
                startActivity(intent);
            }
        });

    }

    /**
     * Same data and click behaviour as the full strip; the offset listener shows this row instead
     * once the bar collapses past 90dp.
     */
    private void initConcernedShrinkList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//设置横向
        rvConcernedTopicShrink.setLayoutManager(linearLayoutManager);
        shrinkAdapter = new ConcernedTopicShrinkAdapter(getActivity());
        rvConcernedTopicShrink.setAdapter(shrinkAdapter);
        shrinkAdapter.setListener(new ConcernedTopicShrinkAdapter.ShrinkTopicListener() {
            @Override
            public void onItemClick(int position, TopicHomeBean.DataBean.InfoBean infoBean) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("group_id",infoBean.getGroup_id());
                startActivity(intent);
            }
        });
    }


    /**
     * Returns subList views backed by listAll, so a bean flipped through a page is the same object
     * seen in listAll by the 进入话题圈 count.
     */
    private List<List<TopicCircleRecommendBean.DataBean>> splitIntoPages(List<TopicCircleRecommendBean.DataBean> listAll) {
        int total = listAll.size();
        int pageSize = 6; //每页的数量
        List<List<TopicCircleRecommendBean.DataBean>> pagedLists = new ArrayList<>();
        // Steps by six: for 14 items i is 0, 6 and 12, giving ranges [0,6), [6,12) and [12,14); an
        // empty list gives no pages.
        for (int i = 0; i < listAll.size(); i += pageSize) {
            int endIndex = Math.min(i + pageSize, total);
            pagedLists.add(listAll.subList(i, endIndex));
        }
        return pagedLists;
    }

    /**
     * Shows a full-screen popup over the activity's decor view with a message and two buttons; the
     * left button closes it and hides the recommendation grid, and the right one only closes it.
     */
    private void showHintPopup(String result, String left, String right) {

        View view = View.inflate(getContext(), LayoutIds.item_hint_pop_topic, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Set before showAtLocation because a popup's focusability only takes effect when it is
        // shown or updated.
        popup.setFocusable(true);
        popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tvNo = view.findViewById(ResourceIds.no);
        TextView tvYes = view.findViewById(ResourceIds.yes);
        TextView tvResult = view.findViewById(ResourceIds.message);
        tvResult.setText(result);
        tvNo.setText(left);
        tvYes.setText(right);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // From the 进入话题圈 hint, the left button means entering the circle anyway, so the
                // grid is hidden just as after following.
                layoutChoose.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //跳转登录 返回刷新数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String userToken = UserSession.getUserToken();
        // Only the login flows started from this fragment use code 1; resultCode is not checked,
        // and a non-empty token alone decides the reload.
        if (requestCode == 1) { //调起登录页面的回调
            if (!TextUtils.isEmpty(userToken)) {
                // Same reload as pull-to-refresh: counter reset, followed topics, then the
                // selected tab.
                AppConfig.refreshResponseCount = 0;
                presenter.loadMyGroups();
                loadTab(currentTab);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id; every branch, and any unmatched id, ends at the tracking
        // call at the bottom.
        int id = v.getId();
        if (id == ResourceIds.img_issue) {
            AnalyticsTracker.trackSimpleEvent(getContext(), AnalyticsEvents.topiccircleWriteFloatingButtonClick, "话题圈-发内容悬浮按钮点击");
            // Opens the publish menu; tapping viewBlack closes it, as do the dynamic and question
            // entries before they act.
            layoutDialog.setVisibility(View.VISIBLE);
        } else if (id == ResourceIds.view_black) {
            layoutDialog.setVisibility(View.GONE);
        } else if (id == ResourceIds.tv_dynamic) {//发动态
            HashMap<String, String> paramsDynamic = new HashMap<>();
            paramsDynamic.put("detail", "话题圈首页");
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.topiccirclePostupdatesClick, "话题圈-发动态点击", paramsDynamic);
            layoutDialog.setVisibility(View.GONE);
            if (isLogin) {
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                // The from extra tells ReleaseDynamicActivity which kind of post to make: 1 here
                // for a dynamic, 2 in the question branch.
                intent.putExtra("from", 1);
                startActivity(intent);
            } else {
                Intent loginIntent = IntentRouter.getLoginIntent(getActivity(), "TopicFragment", "话题圈首页-发动态点击", null, null);
                if (loginIntent != null) {
                    startActivityForResult(loginIntent, 1);
                }
            }
        } else if (id == ResourceIds.tv_quiz) {//我要提问
            HashMap<String, String> paramsQuiz = new HashMap<>();
            paramsQuiz.put("detail", "话题圈首页");
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.topiccircleAskClick, "话题圈-提问点击", paramsQuiz);
            layoutDialog.setVisibility(View.GONE);
            if (isLogin) {
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            } else {
                Intent loginIntent = IntentRouter.getLoginIntent(getActivity(), "TopicFragment", "话题圈首页-提问点击", null, null);
                if (loginIntent != null) {
                    startActivityForResult(loginIntent, 1);
                }
            }
        } else if (id == ResourceIds.layout_all_topic) {//全部话题
            AnalyticsTracker.trackSimpleEvent(getContext(), AnalyticsEvents.topiccircleAlltopicClick, "话题圈-全部话题点击");
            if (isLogin) {
                Intent intent = new Intent(getContext(), AllTopicActivity.class);
                // Sent only on the logged-in path; anonymous taps go to login with code 1 instead.
                intent.putExtra("isFirst", true);
                startActivity(intent);
            } else {
                Intent loginIntent = IntentRouter.getLoginIntent(getActivity(), "TopicFragment", "话题圈首页-全部话题点击", null, null);
                if (loginIntent != null) {
                    startActivityForResult(loginIntent, 1);
                }
            }
        } else if (id == ResourceIds.tv_refresh) {//换一批
            // Advances to the next page and wraps after the last one. With 3 pages, pageIndex 2
            // becomes 3 and then resets to 0. When there are no pages, pageIndex still grows but
            // is never read.
            pageIndex += 1;
            if (pages.size() > 0) {
                if (pageIndex >= pages.size()) {
                    pageIndex = 0;
                }
                chooseAdapter.setItems(pages.get(pageIndex));
            }
        } else if (id == ResourceIds.tv_into) {//进入话题圈
            //判断是否有关注的话题
            int focusCount = 0;
            for (TopicCircleRecommendBean.DataBean dataBean : listAll) {
                if (dataBean.isIs_focus()) {
                    focusCount += 1;
                }
            }
            // With nothing followed the hint popup decides whether the grid is closed; otherwise
            // the grid is closed directly.
            if (focusCount == 0) {
                showHintPopup("您还没有关注话题！", "进入话题圈", "去关注");
            } else {
                // Consumes the flag raised by showCommonResult here, so the followed-topic strip
                // shows the new follows now and onResume does not reload again.
                if (AppConfig.reloadFollowedTopics) {
                    AppConfig.reloadFollowedTopics = false;
                    presenter.loadMyGroups();
                }
                layoutChoose.setVisibility(View.GONE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        // The pending-reload check runs before isLogin is refreshed, and does not depend on login
        // state.
        super.onResume();
        // AppConfig.reloadFollowedTopics acts as a pending-reload flag, set by showCommonResult. It is
        // consumed here so the list is reloaded once.
        if (AppConfig.reloadFollowedTopics) {
            AppConfig.reloadFollowedTopics = false;
            presenter.loadMyGroups();
        }
        // Recomputed on every resume, including the return from the login screen.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
    }


    /**
     * scrollView置顶
     */
    public void scrollToTop() {
        // Expands the app bar by resetting its behavior offset to 0, then scrolls the
        // NestedScrollView to the top; the flags are reset only when the bar was actually
        // collapsed.
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                isAll = true;
                isExpand = true;
            }
        }
        // Runs even when the bar was already expanded, so the inner content is always scrolled to
        // the top.
        scrollView.fullScroll(View.FOCUS_UP);

    }

    private boolean titleShown = true;
    private boolean atTop = true;

    @Override
    public String getScreenUrl() {
        return "";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("title", "话题圈首页");
        return object;
    }
}
