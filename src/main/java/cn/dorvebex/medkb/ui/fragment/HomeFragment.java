/*
 * Runs the home screen: onCreateView creates a HomePresenter, builds the header blocks and a
 * four-page ViewPager of child fragments, then asks the presenter for banners, a search hint,
 * recent updates and the AI entry status. The presenter answers through the HomeDataView callbacks
 * (showBanner, showSearchHint, showRecentUpdate, showAi, showError), which fill the header.
 * Pull-to-refresh repeats those four loads and refreshes the selected tab; the footer, or
 * scrolling the nested view to its bottom, asks the selected tab's fragment for more. An AppBar
 * offset listener swaps the floating search bar, the status bar colour and MainActivity's home
 * button as the header collapses. Login state is read in onResume and gates several clicks, which
 * otherwise start a login intent with request code 1; AppConfig.refreshResponseCount,
 * AppConfig.refreshHomeOnShow and the static tabTitles are shared beyond this instance.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.constants.AnalyticsEvents;
import app.constants.AppConfig;

import app.util.DimenUtils;
import app.storage.PrefsStore;

import app.auth.AnalyticsTracker;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;

import app.ui.SnackbarHelper;

import app.home.view.HomeDataView;

import app.banner.BannerHolderCreator;
import wechat.WxPathConstants;
import router.IntentRouter;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.MiniProgramUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.UrlParamUtil;
import cn.dorvebex.android.widget.SimpleAutoScrollView;
import cn.dorvebex.drug.activity.DrugsHomeActivity;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.guideline.activity.GuidelineListActivity;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.presenter.HomePresenter;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.activity.SubscriptionActivity;
import cn.dorvebex.medkb.ui.adapter.ViewPagerAdapter;
import cn.dorvebex.medkb.ui.bean.AiBean;
import cn.dorvebex.medkb.ui.bean.HomeBannerBean;
import cn.dorvebex.medkb.ui.bean.HomeRecentUpdateBean;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import com.baidu.mobstat.StatService;
import com.google.android.material.appbar.AppBarLayout;
import com.ms.banner.Banner;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the click handler for every header shortcut and as a screen
 * tracker that reports a fixed page title.
 */
public class HomeFragment
extends BaseFragment
implements View.OnClickListener,
HomeDataView,
ScreenAutoTracker {
    /**
     * Created in onCreateView before initViews and loadHomeData; the listeners built in initViews
     * read it only when they fire, but loadHomeData needs it at once.
     */
    private HomePresenter presenter;

    /**
     * Written only in onResume, true when the session token is non-empty; clicks before the first
     * onResume see false and take the login path.
     */
    private boolean loggedIn;
    /**
     * Copied from UserSession in onResume; appended to banner paths whose is_need_token is 1.
     */
    private String userToken;
    /**
     * Host activity cast in initViews; used to switch bottom tabs, pick a knowledge tab and change
     * its home button.
     */
    private MainActivity mainActivity;
    /**
     * Last search hint stored by showSearchHint and passed to SearchActivity as the "hintData"
     * extra; null until a hint response with err_code 0 arrives.
     */
    private String hintData;

    /**
     * Bound in initViews from the fragment layout, except the department labels and header
     * entries, which initOtherView binds from the inflated header block.
     */
    MyHorizontalScrollTabView tabView;
    SmartRefreshLayout refreshLayout;
    ImageView dyImage;
    View bgView;
    AppBarLayout appBarLayout;
    LinearLayout headerLayout;
    LinearLayout layoutSearch;
    LinearLayout layoutSearch1;
    TextView tvSearchHint;
    TextView tvSearchHint1;
    /**
     * Department shortcuts; onClick maps each to a knowledge-tab index in MainActivity (tv_zl 1,
     * tv_xxg 2, tv_nfm 3, tv_qt 4, tv_sj 5, "more" 0).
     */
    TextView tvZl;
    TextView tvXxg;
    TextView tvDeptQt;
    TextView tvNfm;
    TextView tvSj;
    TextView tvKnowledgeMore;
    CoordinatorLayout rootLayout;
    /**
     * Visibility is set by showAi; onHiddenChanged re-requests the AI status only while this stays
     * GONE.
     */
    private RelativeLayout layoutAi;
    private RelativeLayout layoutDrug;
    private RelativeLayout layoutGuide;
    private RelativeLayout layoutMeeting;
    private RelativeLayout layoutToolbox;
    /**
     * Shown until the "is_show_new" preference becomes true, which happens when a logged-in user
     * taps the AI entry; onResume reapplies it.
     */
    private View aiBgView;
    /**
     * Custom pager told to resize in onPageSelected; its page order matches tabTitles and
     * currentTab.
     */
    ViewPagerForScrollView viewPager;
    NestedScrollView scrollView;
    /**
     * Kept as fields so refreshTab and loadMoreTab can call the page for the selected index
     * directly instead of asking the adapter.
     */
    private HomeRecommendFragment recommendFragment;
    private HomePharmacyFragment pharmacyFragment;
    private HomeGuideFragment guideFragment;
    private HomeCaseFragment caseFragment;
    private SimpleAutoScrollView recentUpdateView;
    /**
     * Index 0..3 of the selected page, set by tab clicks and page selection; it routes refresh and
     * load-more to one child fragment.
     */
    private int currentTab = 0;
    Banner banner;
    /**
     * Static, so every instance shares it; initViews clears and refills it, which also stops a
     * recreated view from doubling the titles.
     */
    public static List tabTitles = new ArrayList();
    private ViewPagerAdapter pagerAdapter;
    /**
     * Starts at -1 and holds the previous app bar offset so a repeated offset is ignored.
     */
    private int lastOffset = -1;
    /**
     * False once the header has scrolled past 350dp, true again when it comes back or scrollToTop
     * resets it.
     */
    public boolean showHome = true;
    /**
     * Set true by scrollToTop when it had to reset a collapsed header.
     */
    public boolean expandedReset = true;
    /**
     * Backing list handed to ViewPagerAdapter; setupPager adds the four pages through the adapter.
     */
    private List fragments = new ArrayList();
    RelativeLayout floatSearchLayout;
    /**
     * Label sent with a recent-update click; rebuilt from the clicked item each time.
     */
    private String wikiName = "";
    /**
     * Collapsing the header past 40dp shows the floating search bar and switches the status bar
     * and MainActivity background to white; past 350dp the home button turns into a back-to-top
     * button.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener(){

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The AppBar reports offsets on every layout pass; skipping an unchanged offset avoids
            // resetting colours, drawables and text each time.
            if (lastOffset == verticalOffset) {
                return;
            }
            // Offsets are zero when expanded and grow negative as the header collapses; if
            // dpToPx(40) gives 120 px, an offset of -130 shows the floating bar and -100 hides it.
            if (verticalOffset <= -DimenUtils.dpToPx(40.0f)) {
                floatSearchLayout.setVisibility(View.VISIBLE);
                HomeFragment.this.getActivity().getWindow().setStatusBarColor(HomeFragment.this.getResources().getColor(ColorResIds.white));
                // MainActivity.bgImage is a static view, so the colour change reaches the activity
                // without a reference to it.
                MainActivity.bgImage.setBackgroundResource(ColorResIds.white);
            } else {
                floatSearchLayout.setVisibility(View.GONE);
                HomeFragment.this.getActivity().getWindow().setStatusBarColor(HomeFragment.this.getResources().getColor(ColorResIds.colorF8F));
                MainActivity.bgImage.setBackgroundResource(ColorResIds.colorF8F);
            }
            // The same test with 350dp; when true the bottom home button gets the top icon and its
            // alternate label, and showHome records the state for others to read.
            if (verticalOffset <= -DimenUtils.dpToPx(350.0f)) {
                showHome = false;
                Drawable drawable = HomeFragment.this.getResources().getDrawable(MipmapIds.ic_home_top);
                mainActivity.tvHome.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mainActivity.tvHome.setText("\u56de\u9876\u90e8");
            } else {
                showHome = true;
                Drawable drawable = HomeFragment.this.getResources().getDrawable(MipmapIds.ic_home_sy_yes);
                mainActivity.tvHome.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mainActivity.tvHome.setText("\u9996\u9875");
            }
            // Stored last so the next callback can be compared against it.
            lastOffset = verticalOffset;
        }
    };

    /**
     * Inflated with attachToRoot false and then added, so the top block is appended to
     * headerLayout after removeAllViews and before initOtherView's block.
     */
    private void initTopView() {
        View view = this.getLayoutInflater().inflate(LayoutIds.home_top_view_layout, headerLayout, false);
        layoutSearch1 = view.findViewById(ResourceIds.layout_search_1);
        tvSearchHint1 = view.findViewById(ResourceIds.et_search_hint_1);
        headerLayout.addView(view);
    }

    /**
     * Starts four independent requests; their results come back through showBanner,
     * showSearchHint, showRecentUpdate and showAi.
     */
    private void loadHomeData() {
        // The banner position key the server is asked for; onRefresh sends the same key.
        presenter.loadBanners("index_banner_app");
        presenter.loadSearchHints();
        presenter.loadRecentUpdates();
        presenter.loadAiStatus();
    }

    /**
     * Order matters: views are found first, the header is cleared, the pager is built before the
     * tab view is bound to it, and both header blocks are inflated before their views get click
     * listeners, which would otherwise be null.
     */
    private void initViews(View rootView) {
        tabView = rootView.findViewById(ResourceIds.scroll_view);
        refreshLayout = rootView.findViewById(ResourceIds.srl_layout);
        dyImage = rootView.findViewById(ResourceIds.img_dy);
        bgView = rootView.findViewById(ResourceIds.view_bg);
        appBarLayout = rootView.findViewById(ResourceIds.app_bar);
        headerLayout = rootView.findViewById(ResourceIds.ll_header);
        floatSearchLayout = rootView.findViewById(ResourceIds.rl_float_search);
        layoutSearch = rootView.findViewById(ResourceIds.layout_search);
        tvSearchHint = rootView.findViewById(ResourceIds.et_search_hint);
        rootLayout = rootView.findViewById(ResourceIds.root_layout);
        viewPager = rootView.findViewById(ResourceIds.view_pager);
        scrollView = rootView.findViewById(ResourceIds.scrollView);

        // A host that is not MainActivity makes this cast throw ClassCastException.
        mainActivity = (MainActivity) getActivity();
        // Clears any header children so a recreated view does not stack a second copy of each
        // block.
        headerLayout.removeAllViews();

        this.setupPager();
        this.initTopView();
        this.initOtherView();
        // Added after floatSearchLayout is bound, because the first offset callback touches it.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        dyImage.setOnClickListener(this);
        layoutDrug.setOnClickListener(this);
        layoutGuide.setOnClickListener(this);
        layoutMeeting.setOnClickListener(this);
        layoutToolbox.setOnClickListener(this);
        layoutAi.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
        layoutSearch1.setOnClickListener(this);
        tvKnowledgeMore.setOnClickListener(this);
        tvZl.setOnClickListener(this);
        tvXxg.setOnClickListener(this);
        tvDeptQt.setOnClickListener(this);
        tvNfm.setOnClickListener(this);
        tvSj.setOnClickListener(this);
        // Titles are in the same order as the pages added in setupPager, so title index, page
        // index and currentTab agree.
        tabTitles.clear();
        tabTitles.add("\u63a8\u8350");
        tabTitles.add("\u7528\u836f");
        tabTitles.add("\u6307\u5357");
        tabTitles.add("\u75c5\u4f8b");
        tabView.setShowIndicator(true);
        tabView.setViewPager(viewPager);
        tabView.setAnim(true);
        tabView.setAllTitle(tabTitles, 8, 36);
        // A tab tap updates currentTab, records a button click keyed per tab, sends a StatService
        // event with a "detail" attribute and restyles the tab; an index outside 0..3 sends the
        // event with an empty map and leaves currentTab unchanged.
        tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener(){

            @Override
            public void onTabClick(int position) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.clear();
                switch(position) {
                    case 0: {
                        currentTab = 0;
                        hashMap.put("detail", "\u63a8\u8350");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_research");
                        break;
                    }
                    case 1: {
                        currentTab = 1;
                        hashMap.put("detail", "\u7528\u836f");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_druginfo");
                        break;
                    }
                    case 2: {
                        currentTab = 2;
                        hashMap.put("detail", "\u6307\u5357");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_guide");
                        break;
                    }
                    case 3: {
                        currentTab = 3;
                        hashMap.put("detail", "\u75c5\u4f8b");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_classical");
                    }
                }
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_TAB, "\u9996\u9875-\u9891\u9053\u70b9\u51fb", 1, hashMap);
                tabView.setTabStyle(position);
            }
        });
        recentUpdateView.setOnItemClickListener(new SimpleAutoScrollView.OnItemClickListener(){

            @Override
            public void onItemClick(HomeRecentUpdateBean.DataBean dataBean) {
                // Signed-out users get a login intent; if the router returns null nothing happens,
                // and the item is not opened even after login.
                if (!loggedIn) {
                    Intent loginIntent = IntentRouter.getLoginIntent(HomeFragment.this.getContext(), "KnowledgeFragment", null, null, null);
                    if (loginIntent != null) {
                        HomeFragment.this.startActivityForResult(loginIntent, 1);
                    }
                } else {
                    AnalyticsTracker.trackSimpleEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_RECENT_UPDATE, "\u9996\u9875-\u65b0\u589e\u77e5\u8bc6\u5e93\u70b9\u51fb");

                    // Type 1 uses the plain wiki name; other types append "-" and other_info, so
                    // name "Asthma" with other_info "update" becomes "Asthma-update".
                    if (dataBean.getType() == 1) {
                        wikiName = dataBean.getWiki_name();
                    } else {
                        wikiName = dataBean.getWiki_name() + "-" + dataBean.getOther_info();
                    }
                    HomeFragment.this.presenter.recordContentClick(dataBean.getWiki_id(), wikiName, dataBean.getType());
                    String finalUrl;
                    // wiki_classify 2 selects the hotspot page and any other value the entry page;
                    // within each, type 3 adds a chapter_name parameter, type 2 adds scene and
                    // jzsd_id, and other types send only the id. Every branch then passes through
                    // getAppUrl and addUrlParam.
                    if (dataBean.getWiki_classify() == 2) {
                        if (dataBean.getType() == 3) {
                            String urlWithParams = "https://kb.example/html/hotspot?id=" + dataBean.getWiki_id() + "&chapter_name=\u601d\u7ef4\u5bfc\u56fe";
                            String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                            finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                        } else if (dataBean.getType() == 2) {
                            String urlWithParams = "https://kb.example/html/hotspot?id=" + dataBean.getWiki_id() + "&scene=update_jzsd&jzsd_id=" + dataBean.getJzsd_id();
                            String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                            finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                        } else {
                            String urlWithParams = "https://kb.example/html/hotspot?id=" + dataBean.getWiki_id();
                            String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                            finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                        }
                    } else if (dataBean.getType() == 3) {
                        String urlWithParams = "https://kb.example/html/entry?id=" + dataBean.getWiki_id() + "&chapter_name=\u601d\u7ef4\u5bfc\u56fe";
                        String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                        finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                    } else if (dataBean.getType() == 2) {
                        String urlWithParams = "https://kb.example/html/entry?id=" + dataBean.getWiki_id() + "&scene=update_jzsd&jzsd_id=" + dataBean.getJzsd_id();
                        String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                        finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                    } else {
                        String urlWithParams = "https://kb.example/html/entry?id=" + dataBean.getWiki_id();
                        String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                        finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                    }
                    
                    // 统一处理Intent启动逻辑
                    Intent intent = new Intent(HomeFragment.this.getContext(), QuickWebLoader.class);
                    // QuickWebLoader reads the target page from the QuickBean stored under "bean".
                    intent.putExtra("bean", new QuickBean(finalUrl));
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
        // Must run after refreshLayout is bound, because it installs the header, footer and both
        // listeners on it.
        setupRefreshLayout();
        // Treats the exact bottom as a load-more trigger: with a 3000 px child in an 1800 px
        // viewport, scrollY 1200 calls loadMoreTab for the selected tab.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // NestedScrollView holds one child, so index 0 is the whole scrolled content.
                View childView = v.getChildAt(0);
                int scrollViewMeasuredHeight = v.getMeasuredHeight();
                if (scrollY == childView.getMeasuredHeight() - scrollViewMeasuredHeight) {
                    HomeFragment.this.loadMoreTab(currentTab);
                }
            }
        });
    }

    /**
     * Each page is created with the pager and its index; adding them in order 0..3 keeps them
     * aligned with tabTitles, currentTab and the switches in refreshTab and loadMoreTab.
     */
    private void setupPager() {
        recommendFragment = HomeRecommendFragment.newInstance(viewPager, 0);
        pharmacyFragment = HomePharmacyFragment.newInstance(viewPager, 1);
        guideFragment = HomeGuideFragment.newInstance(viewPager, 2);
        caseFragment = HomeCaseFragment.newInstance(viewPager, 3);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.addFragment(recommendFragment);
        pagerAdapter.addFragment(pharmacyFragment);
        pagerAdapter.addFragment(guideFragment);
        pagerAdapter.addFragment(caseFragment);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive, so switching tabs does not destroy a page that
        // refreshTab or loadMoreTab still calls through its field.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // A page change resizes the pager for the new page, then sets currentTab and logs the
            // same per-tab events as a tab tap; positions outside 0..3 leave currentTab unchanged.
            @Override
            public void onPageSelected(int position) {
                viewPager.resizeForPosition(position);
                viewPager.setCurrentItem(position);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.clear();
                switch (position) {
                    case 0: {
                        currentTab = 0;
                        hashMap.put("detail", "\u63a8\u8350");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_research");
                        break;
                    }
                    case 1: {
                        currentTab = 1;
                        hashMap.put("detail", "\u7528\u836f");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_druginfo");
                        break;
                    }
                    case 2: {
                        currentTab = 2;
                        hashMap.put("detail", "\u6307\u5357");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_guide");
                        break;
                    }
                    case 3: {
                        currentTab = 3;
                        hashMap.put("detail", "\u75c5\u4f8b");
                        HomeFragment.this.presenter.recordButtonClick("index_tab_classical");
                        break;
                    }
                }
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_TAB, "\u9996\u9875-\u9891\u9053\u70b9\u51fb", 1, hashMap);
            }
        });
    }

    /**
     * Sends load-more to the fragment for the index, passing refreshLayout so that fragment can
     * finish the footer; the recommend page uses onLoadMore and the others loadMore, and an
     * unknown index or null field does nothing.
     */
    private void loadMoreTab(int tabPosition) {
        switch(tabPosition) {
            case 0: {
                if (this.recommendFragment != null) {
                    this.recommendFragment.onLoadMore(this.refreshLayout);
                }
                return;
            }
            case 1: {
                if (this.pharmacyFragment != null) {
                    this.pharmacyFragment.loadMore(this.refreshLayout);
                }
                return;
            }
            case 2: {
                if (this.guideFragment != null) {
                    this.guideFragment.loadMore(this.refreshLayout);
                }
                return;
            }
            case 3: {
                if (this.caseFragment != null) {
                    this.caseFragment.loadMore(this.refreshLayout);
                }
            }
        }
    }

    /**
     * Mirror of loadMoreTab for refresh: onRefresh on the recommend page, refresh on the others,
     * each given refreshLayout.
     */
    private void refreshTab(int tabPosition) {
        switch(tabPosition) {
            case 0: {
                if (this.recommendFragment != null) {
                    this.recommendFragment.onRefresh(this.refreshLayout);
                }
                return;
            }
            case 1: {
                if (this.pharmacyFragment != null) {
                    this.pharmacyFragment.refresh(this.refreshLayout);
                }
                return;
            }
            case 2: {
                if (this.guideFragment != null) {
                    this.guideFragment.refresh(this.refreshLayout);
                }
                return;
            }
            case 3: {
                if (this.caseFragment != null) {
                    this.caseFragment.refresh(this.refreshLayout);
                }
            }
        }
    }

    // Ends the refresh once the third home request has reported back.
    private void finishRefresh() {
        // The counter lives in AppConfig and is reset to 0 only by onRefresh; showBanner,
        // showSearchHint and showError each add one, so a banner, a hint and one error reach 3 and
        // end the spinner, while a fourth call (4) does not finish again.
        ++AppConfig.refreshResponseCount;
        if (AppConfig.refreshResponseCount == 3 && this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Resolves a path to the app's page URL, adds the shared URL parameters and opens it in
     * QuickWebLoader, the same steps the other click handlers write out inline.
     */
    private void openWebPage(String path) {
        Intent intent = new Intent(getActivity(), QuickWebLoader.class);
        String onlineUrl = IntentUtil.getAppUrl(activity, path);
        String finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
        intent.putExtra("bean", new QuickBean(finalUrl));
        startActivity(intent);
    }

    /**
     * Appends the second header block below the top block and binds the department labels, entry
     * tiles, AI badge, recent-update ticker and banner; initViews wires their listeners only after
     * this runs.
     */
    private void initOtherView() {
        View view = this.getLayoutInflater().inflate(LayoutIds.home_other_layout, headerLayout, false);
        tvKnowledgeMore = view.findViewById(ResourceIds.tv_knowledge_more);
        tvZl = view.findViewById(ResourceIds.tv_zl);
        tvXxg = view.findViewById(ResourceIds.tv_xxg);
        tvDeptQt = view.findViewById(ResourceIds.tv_qt);
        tvNfm = view.findViewById(ResourceIds.tv_nfm);
        tvSj = view.findViewById(ResourceIds.tv_sj);
        layoutAi = view.findViewById(ResourceIds.layout_ai);
        layoutDrug = view.findViewById(ResourceIds.layout_drug);
        layoutGuide = view.findViewById(ResourceIds.layout_guide);
        layoutMeeting = view.findViewById(ResourceIds.layout_meeting);
        layoutToolbox = view.findViewById(ResourceIds.layout_toolbox);
        aiBgView = view.findViewById(ResourceIds.img_ai_bg);
        recentUpdateView = view.findViewById(ResourceIds.autoScrollView);
        banner = view.findViewById(ResourceIds.banner);
        headerLayout.addView(view);
    }

    /**
     * Called by the presenter with banner data; finishRefresh runs first so error responses also
     * count toward ending a refresh.
     */
    @Override
    public void showBanner(HomeBannerBean homeBean) {
        finishRefresh();
        // err_code 0 means success; any other code goes to SessionErrorHandler as a string (401
        // becomes "401") and err_msg is shown in a snackbar, leaving the banner as it was.
        if (homeBean.getErr_code() == 0) {
            List<HomeBannerBean.DataBean> banners = homeBean.getData();
            // A null or empty list hides the banner instead of showing blank pages.
            if (banners != null && banners.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                banner.setPages(banners, new BannerHolderCreator()).setAutoPlay(true).setIndicatorRes(DrawableIds.banner_indicator_line, DrawableIds.banner_indicator_circle).setOffscreenPageLimit(6);
                // The handler reads the captured banners list, not its list argument, so position
                // indexes the data passed to setPages.
                banner.setOnBannerClickListener(new com.ms.banner.listener.OnBannerClickListener(){

                    @Override
                    public void onBannerClick(List list, int position) {
                        // Signed-out users get a login intent and the click ends there.
                        if (!loggedIn) {
                            Intent loginIntent = IntentRouter.getLoginIntent(HomeFragment.this.getActivity(),
                                    "AccountHomeActivity", "\u9996\u9875-banner\u70b9\u51fb", null, null);
                            if (loginIntent != null) {
                                HomeFragment.this.startActivityForResult(loginIntent, 1);
                            }
                            return;
                        }
                        StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_BANNER, "\u9996\u9875-banner\u70b9\u51fb");
                        String openWay = banners.get(position).getOpen_way();
                        int loginRequired = banners.get(position).getIs_need_token();
                        // The banner's numeric type is recorded as text, so type 5 is logged as
                        // "5".
                        HomeFragment.this.presenter.recordButtonClick("" + banners.get(position).getType());
                        // open_way picks the target: "external" opens a web page, "yzy_mini"
                        // launches a mini program with the path, "native" opens a screen in this
                        // app; an empty or other value does nothing beyond the analytics above. An
                        // empty external path also does nothing.
                        if (!TextUtils.isEmpty(openWay) && openWay.equals("external")) {
                            String path = banners.get(position).getPath();
                            if (!TextUtils.isEmpty(path)) {
                                // Hotspot paths are opened as given; entry paths are rebuilt from
                                // their id parameter alone, so any other query parameters in the
                                // banner path are dropped.
                                if (path.contains("html/hotspot")) {
                                    Intent intent = new Intent(HomeFragment.this.getContext(), QuickWebLoader.class);
                                    String onlineUrl = IntentUtil.getAppUrl(activity, path);
                                    String finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                                    intent.putExtra("bean", new QuickBean(finalUrl));
                                    HomeFragment.this.startActivity(intent);

                                } else if (path.contains("html/entry")) {
                                    Intent intent = new Intent(HomeFragment.this.getContext(), QuickWebLoader.class);
                                    Map params = UrlParamUtil.parseParams(path);
                                    String wikiId = (String) params.get("id");
                                    String urlWithParams = "https://kb.example/html/entry?id=" + wikiId;
                                    String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                                    String finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                                    intent.putExtra("bean", new QuickBean(finalUrl));
                                    HomeFragment.this.startActivity(intent);
                                } else {
                                    // When is_need_token is 1 the token and app_name are appended,
                                    // with "&" if the path already has a query and "?" otherwise:
                                    // "/page?x=1" becomes "/page?x=1&token=...". loggedIn is true
                                    // here, so the token was non-empty at the last onResume.
                                    if (loginRequired == 1) {
                                        if (path.contains("?")) {
                                            path = path + "&token=" + userToken + "&app_name=medkb_android";
                                        } else {
                                            path = path + "?token=" + userToken + "&app_name=medkb_android";
                                        }
                                    }
                                    // Question, reply and dynamic pages go through openWebPage and
                                    // return; other paths take the same steps inline.
                                    if (path.contains("qa-detail") || path.contains("reply-detail") || path.contains("dynamic-info")) {
                                        HomeFragment.this.openWebPage(path);
                                        return;
                                    }
                                    Intent intent = new Intent(HomeFragment.this.getContext(), QuickWebLoader.class);
                                    String onlineUrl = IntentUtil.getAppUrl(activity, path);
                                    String finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                                    intent.putExtra("bean", new QuickBean(finalUrl));
                                    HomeFragment.this.startActivity(intent);
                                }
                            }
                        } else if (!TextUtils.isEmpty(openWay) && openWay.equals("yzy_mini")) {
                            MiniProgramUtils.launchMiniProgram(HomeFragment.this.getContext(), banners.get(position).getPath());
                        } else if (!TextUtils.isEmpty(openWay) && openWay.equals("native")) {
                            String path = banners.get(position).getPath();
                            String bizId = banners.get(position).getBiz_id();
                            int targetId;
                            int target;
                            // Maps the native path name to 0..3 first; an unknown name gives -1,
                            // which the second switch ignores.
                            switch (path) {
                                case "yzyMinePage":
                                    target = 0;
                                    break;
                                case "yzyTopicCircleHomePage":
                                    target = 1;
                                    break;
                                case "yzyTopicDetails":
                                    target = 2;
                                    break;
                                case "yzyKnowledgeBase":
                                    target = 3;
                                    break;
                                default:
                                    target = -1;
                                    break;
                            }
                            switch (target) {
                                case 0: {
                                    HomeFragment.this.mainActivity.switchToMine();
                                    break;
                                }
                                case 1: {
                                    HomeFragment.this.mainActivity.switchToTopic();
                                    break;
                                }
                                case 2: {
                                    targetId = 0;
                                    // biz_id becomes the group id; empty leaves 0, and
                                    // Integer.parseInt throws NumberFormatException on a
                                    // non-numeric id.
                                    if (!TextUtils.isEmpty(bizId)) {
                                        targetId = Integer.parseInt(bizId);
                                    }
                                    Intent it = new Intent(HomeFragment.this.getContext(), TopicDetailActivity.class);
                                    it.putExtra("group_id", targetId);
                                    HomeFragment.this.startActivity(it);
                                    break;
                                }
                                case 3: {
                                    targetId = 0;
                                    if (!TextUtils.isEmpty(bizId)) {
                                        targetId = Integer.parseInt(bizId);
                                    }
                                    // Passes the parsed biz_id as the knowledge tab to select, 0
                                    // when biz_id is empty.
                                    HomeFragment.this.mainActivity.selectKnowledgeTab(targetId);

                                    break;
                                }
                            }
                        }
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }
        } else {
            String msg = homeBean.getErr_msg();
            int errCode = homeBean.getErr_code();
            SessionErrorHandler.handleErrorCode("" + errCode);
            SnackbarHelper.showInfo(HomeFragment.this.getActivity(), msg);
        }
    }

    /**
     * Installs the classic header and footer; refresh resets the shared response counter, repeats
     * the four home requests and refreshes the selected tab, while load-more only forwards to the
     * selected tab.
     */
    void setupRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Must be zeroed before the requests go out, otherwise callbacks from this round
                // would add to the previous count and the spinner would end at the wrong time.
                AppConfig.refreshResponseCount = 0;
                presenter.loadBanners("index_banner_app");
                presenter.loadSearchHints();
                presenter.loadRecentUpdates();
                presenter.loadAiStatus();
                refreshTab(currentTab);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreTab(currentTab);
            }
        });
    }

    @Override
    public void showError(String msg) {
        // A failed request still counts as a response, so the refresh spinner can end after
        // failures.
        finishRefresh();
    }

    /**
     * Returns the home screen to its top: a collapsed header has its behaviour offset reset to 0
     * with the floating bar hidden and showHome and expandedReset set, then the nested view jumps
     * up and the app bar expands with animation.
     */
    public void scrollToTop() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)this.appBarLayout.getLayoutParams()).getBehavior();
        // Only an AppBarLayout.Behavior exposes the offset; with any other behaviour the offset
        // reset is skipped and only the scroll and expand below run.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior)behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                this.floatSearchLayout.setVisibility(View.GONE);
                this.showHome = true;
                this.expandedReset = true;
            }
        }
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.appBarLayout.setExpanded(true, true);
    }

    /**
     * Shows the AI entry when err_code is 0, data is present and ai_qa is 1, and hides it for any
     * other ai_qa; an error or missing data leaves the visibility unchanged. It does not call
     * finishRefresh, so it is not counted toward ending a refresh.
     */
    @Override
    public void showAi(AiBean aibean) {
        if (aibean.getErr_code() == 0) {
            AiBean.DataBean data = aibean.getData();
            if (data != null) {
                int isShowAi = data.getAi_qa();
                if (isShowAi == 1) {
                    layoutAi.setVisibility(View.VISIBLE);
                } else {
                    layoutAi.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A non-empty list is shown from index 0 and an empty one hides the ticker; an error response
     * changes nothing, and this callback is not counted by finishRefresh.
     */
    @Override
    public void showRecentUpdate(HomeRecentUpdateBean recentUpdateBean) {
        if (recentUpdateBean.getErr_code() == 0) {
            List<HomeRecentUpdateBean.DataBean> materials = recentUpdateBean.getData();
            if (materials.size() > 0) {
                recentUpdateView.setVisibility(View.VISIBLE);
                recentUpdateView.setDataList(materials, 0);
            } else {
                recentUpdateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ScreenAutoTracker hooks: no screen URL is reported, and the properties carry only a fixed
     * title.
     */
    @Override
    public String getScreenUrl() {
        return "";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject sensorsData = new JSONObject();
        sensorsData.put("title", "\u9996\u9875");
        return sensorsData;
    }

    /**
     * One handler for every header click: hashMap holds StatService attributes and analyticsMap
     * the AnalyticsTracker ones. Department labels select a knowledge tab; the other views log and
     * then open search, the AI assistant, a mini program, drug or guideline lists, or
     * subscriptions.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, String> analyticsMap = new HashMap<String, String>();
        hashMap.clear();
        if (view.getId() == ResourceIds.tv_knowledge_more) {
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u66f4\u591a");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb");
            HomeFragment.this.presenter.recordButtonClick("index_wiki");
            this.mainActivity.selectKnowledgeTab(0);
        } else if (view.getId() == ResourceIds.tv_zl) {
            hashMap.put("detail", "\u80bf\u7624");
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u80bf\u7624");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb", 1, hashMap);
            this.mainActivity.selectKnowledgeTab(1);
        } else if (view.getId() == ResourceIds.tv_xxg) {
            hashMap.put("detail", "\u5fc3\u8840\u7ba1");
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u5fc3\u8840\u7ba1");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb", 1, hashMap);
            this.mainActivity.selectKnowledgeTab(2);
        } else if (view.getId() == ResourceIds.tv_qt) {
            hashMap.put("detail", "\u524d\u5ead");
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u524d\u5ead");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb", 1, hashMap);
            this.mainActivity.selectKnowledgeTab(4);
        } else if (view.getId() == ResourceIds.tv_nfm) {
            hashMap.put("detail", "\u5185\u5206\u6ccc");
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u5185\u5206\u6ccc");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb", 1, hashMap);
            this.mainActivity.selectKnowledgeTab(3);
        } else if (view.getId() == ResourceIds.tv_sj) {
            hashMap.put("detail", "\u795e\u7ecf");
            analyticsMap.put("detail", "\u9996\u9875");
            analyticsMap.put("department", "\u795e\u7ecf");
            AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.KB_DEPARTMENT_CLICK, "\u77e5\u8bc6\u5e93\u79d1\u5ba4\u70b9\u51fb", analyticsMap);
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_WIKI, "\u9996\u9875-\u77e5\u8bc6\u5e93\u70b9\u51fb", 1, hashMap);
            this.mainActivity.selectKnowledgeTab(5);
        } else {
            String deviceId;
            // The header box and the floating box both open search with the current hint, which
            // may still be null.
            if (view.getId() == ResourceIds.layout_search || view.getId() == ResourceIds.layout_search_1) {
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_SEARCH, "\u9996\u9875-\u641c\u7d22\u70b9\u51fb");
                presenter.recordButtonClick("index_search");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), SearchActivity.class).putExtra("hintData", hintData));
            } else if (view.getId() == ResourceIds.layout_ai) {
                // Signed in, the "is_show_new" flag is committed synchronously so the next
                // onResume hides the AI badge, then the assistant page opens with the app name and
                // a fixed section in its query.
                if (this.loggedIn) {
                    SharedPreferences.Editor appConfigEdit = PrefsStore.appConfig.edit();
                    appConfigEdit.putBoolean("is_show_new", true);
                    appConfigEdit.commit();

                    Intent intent = new Intent(HomeFragment.this.getContext(), QuickWebLoader.class);
                    String urlWithParams = "https://assistant.example/m/?from=" + AppConfig.appName + "&section=medkbapp_function&section_title=\u91d1\u521a\u533a";
                    String onlineUrl = IntentUtil.getAppUrl(activity, urlWithParams);
                    String finalUrl = IntentUtil.addUrlParam(activity, onlineUrl);
                    intent.putExtra("bean", new QuickBean(finalUrl));
                    HomeFragment.this.startActivity(intent);
                    HashMap<String, String> trackSectionParams = new HashMap<String, String>();
                    trackSectionParams.put("app_name", AppConfig.appName);
                    trackSectionParams.put("dorvebex_userid", String.valueOf(UserSession.getUserId()));
                    trackSectionParams.put("name", "\u9996\u9875-MedSeeker\u70b9\u51fb");
                    AnalyticsTracker.trackStatEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_MED_SEEKER, "\u9996\u9875-MedSeeker\u70b9\u51fb", trackSectionParams);
                } else {
                    Intent loginIntent = IntentRouter.getLoginIntent(HomeFragment.this.getActivity(), "AccountHomeActivity", "\u9996\u9875-ai\u95ee\u7b54\u70b9\u51fb", null, null);
                    if (loginIntent != null) {
                        HomeFragment.this.startActivityForResult(loginIntent, 1);
                    }
                }
                // Runs in both the signed-in and signed-out branches, so every AI tap reports the
                // device id and section to the presenter.
                deviceId = DeviceUtils.getDeviceId(this.activity);
                this.presenter.trackSection(deviceId, "\u91d1\u521a\u533a", "medkbapp_function");
            } else if (view.getId() == ResourceIds.layout_meeting) {
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_MEETING, "\u9996\u9875-\u4f1a\u8bae\u4e13\u9898\u70b9\u51fb");
                AnalyticsTracker.trackSimpleEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_MEETING, "\u9996\u9875-\u4f1a\u8bae\u4e13\u9898\u70b9\u51fb");
                HomeFragment.this.presenter.recordButtonClick("index_meeting");
                MiniProgramUtils.launchMiniProgram(HomeFragment.this.getContext(), WxPathConstants.meetingPath);
            } else if (view.getId() == ResourceIds.layout_drug) {
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_DRUG, "\u9996\u9875-\u7528\u836f\u53c2\u8003\u70b9\u51fb");
                AnalyticsTracker.trackSimpleEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_DRUG, "\u9996\u9875-\u7528\u836f\u53c2\u8003\u70b9\u51fb");
                HomeFragment.this.presenter.recordButtonClick("index_drug");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), DrugsHomeActivity.class));

            } else if (view.getId() == ResourceIds.layout_toolbox) {
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_TOOLBOX, "\u9996\u9875-\u5de5\u5177\u7bb1\u70b9\u51fb");
                AnalyticsTracker.trackSimpleEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_TOOLBOX, "\u9996\u9875-\u5de5\u5177\u7bb1\u70b9\u51fb");
                HomeFragment.this.presenter.recordButtonClick("index_toolbox");
                MiniProgramUtils.launchMiniProgram(HomeFragment.this.getContext(), WxPathConstants.toolboxPath);
            } else if (view.getId() == ResourceIds.img_dy) {
                HomeFragment.this.presenter.recordButtonClick("index_tab_subscribe");
                // The click is recorded first; signed-out users then get a login intent instead of
                // the subscription screen.
                if (!this.loggedIn) {
                    Intent loginIntent = IntentRouter.getLoginIntent(HomeFragment.this.getActivity(), "AccountHomeActivity", "\u9996\u9875-\u8ba2\u9605\u9891\u9053\u70b9\u51fb", null, null);
                    if (loginIntent != null) {
                        HomeFragment.this.startActivityForResult(loginIntent, 1);
                    }
                } else {
                    HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), SubscriptionActivity.class));
                }
            } else if (view.getId() == ResourceIds.layout_guide) {
                StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_GUIDE, "\u9996\u9875-\u4e34\u5e8a\u6307\u5357\u70b9\u51fb");
                AnalyticsTracker.trackSimpleEvent(HomeFragment.this.getContext(), AnalyticsEvents.HOME_GUIDE, "\u9996\u9875-\u4e34\u5e8a\u6307\u5357\u70b9\u51fb");
                HomeFragment.this.presenter.recordButtonClick("index_guide");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), GuidelineListActivity.class));
            }
        }
        // Every click, matched or not, is also handed to the Sensors auto-track helper after the
        // branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds a fresh view each time: the presenter is created before initViews and loadHomeData,
     * which both need it, and the initial load does not reset the refresh counter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_home, container, false);
        presenter = new HomePresenter(this);
        initViews(rootView);
        loadHomeData();
        return rootView;
    }

    /**
     * When the fragment is shown again it logs a browse event, performs a pending tab refresh once
     * by clearing AppConfig.refreshHomeOnShow, and re-requests the AI status only if the entry is
     * hidden and a token exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatService.onEvent(HomeFragment.this.getContext(), AnalyticsEvents.STAT_HOME_BROWSE, "\u9996\u9875-\u6d4f\u89c8");
            if (AppConfig.refreshHomeOnShow) {
                AppConfig.refreshHomeOnShow = false;
                refreshTab(currentTab);
            }
            if (layoutAi.getVisibility() == View.GONE) {
                String token = UserSession.getUserToken();
                if (!TextUtils.isEmpty(token)) {
                    presenter.loadAiStatus();
                }
            }
        }
    }

    /**
     * Recomputes login state from the session token on every resume, so a return from the login
     * screen unlocks the gated clicks; it shares the refreshHomeOnShow flag with onHiddenChanged,
     * and whichever runs first clears it, so the tab refreshes once.
     */
    @Override
    public void onResume() {
        super.onResume();
        String token = UserSession.getUserToken();
        userToken = token;
        if (!TextUtils.isEmpty(token)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        if (AppConfig.refreshHomeOnShow) {
            AppConfig.refreshHomeOnShow = false;
            refreshTab(currentTab);
        }
        // The badge stays until the AI entry has been opened while signed in, which sets
        // "is_show_new" to true.
        if (!PrefsStore.appConfig.getBoolean("is_show_new", false)) {
            aiBgView.setVisibility(View.VISIBLE);
        } else {
            aiBgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("HomeFragment", "onStart");
    }

    /**
     * Counts toward finishing a refresh; the assignment inside the condition runs only when
     * err_code is 0, so an error keeps the old hint, while an empty hint is stored but not applied
     * to either search box.
     */
    @Override
    public void showSearchHint(HomeSearchHintBean homeSearchHintBean) {
        finishRefresh();
        if (homeSearchHintBean.getErr_code() == 0 && !TextUtils.isEmpty(hintData = homeSearchHintBean.getData())) {
            tvSearchHint.setHint(hintData);
            tvSearchHint1.setHint(hintData);
        }
    }

}
