/*
 * Shows the search results for the keyword typed in the hosting SearchActivity as six tabbed
 * pages, along with an AI question entry. onCreateView binds the views, then doSearch asks
 * SearchAllPresenter for the combined results and the module status. The presenter answers through
 * onAllSearchSuccess, onFailure, onNoData and showAiStatus. A successful search saves its data to
 * user preferences and builds the pager pages. The AI entry is visible only when the module status
 * allows it. Clicking it starts login or opens a web page with the keyword, depending on the login
 * state that onResume refreshes.
 */
package cn.dorvebex.medkb.search.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import router.IntentRouter;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.GsonUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.ViewPagerStateAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.presenter.SearchAllPresenter;
import cn.dorvebex.medkb.ui.bean.AiBean;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import views.SearchAllView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment implements SearchAllView, ScreenAutoTracker {
    MyHorizontalScrollTabView tabView;
    public ViewPager viewPager;
    TextView aiQuestionView;
    ImageView aiBgView;
    RelativeLayout aiLayout;
    ProgressBar progressBar;
    public ViewPagerStateAdapter pagerAdapter;
    /**
     * Child pages in the same order as tabTitles, so tab index i selects page i; rebuilt on each
     * successful search.
     */
    private final List fragments = new ArrayList();
    private SearchActivity searchActivity;
    private SearchAllPresenter presenter;
    private SearchAllBean.DataBeanX searchData;
    /**
     * Static, so every instance shares it; initViews clears it before refilling so a new view does
     * not duplicate titles, and the tab click listener reads titles from it by position.
     */
    public static List tabTitles = new ArrayList();
    private String userToken;
    /**
     * Recomputed in every onResume from the stored token, so returning from the login screen
     * opened by the AI click picks up the new state.
     */
    private boolean loggedIn = false;
    /**
     * Static flag set once the AI web page has been opened from here; nothing in this class resets
     * it.
     */
    public static boolean aiWebOpened = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_search_result, container, false);

        // The presenter must exist before doSearch runs, and initViews must come first because
        // doSearch reads the keyword through searchActivity.
        presenter=new SearchAllPresenter(this);
        initViews(view);
        doSearch();

        return view;
    }
    public void doSearch(){
        // Hidden again by onAllSearchSuccess, or by onFailure, which either request below can
        // trigger.
        progressBar.setVisibility(View.VISIBLE);
         // The keyword is read from the activity's edit text at call time, so calling doSearch
         // again searches whatever text it holds now.
         presenter.searchAll(searchActivity.searchEditText.getText().toString());
         presenter.getModuleStatus();
    }
    private void initViews(View view) {
        tabView = view.findViewById(ResourceIds.scroll_view);
        viewPager = view.findViewById(ResourceIds.view_pager);
        aiBgView = view.findViewById(ResourceIds.img_ai_bg);
        aiQuestionView = view.findViewById(ResourceIds.tv_ai);
        aiLayout = view.findViewById(ResourceIds.layout_ai);
        progressBar = view.findViewById(ResourceIds.search_progress);
        // Cast without a check, so this fragment must be hosted by SearchActivity.
        searchActivity = (SearchActivity) getActivity();

        tabTitles.clear();
        tabTitles.add("全部");
        tabTitles.add("资讯");
        tabTitles.add("知识库");
        tabTitles.add("病例");
        tabTitles.add("用药");
        tabTitles.add("指南");

        // Records the first tab as a tab event once, when the views are built.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tab_type", "全部");
        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultTabClick, "首页-检索结果tab点击", maps);

        tabView.setShowIndicator(true);
        tabView.setViewPager(viewPager);
        tabView.setAnim(true);
        tabView.setAllTitle(tabTitles, 5, 35);

        tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
            @Override
            public void onTabClick(int pos) {
                // pos indexes tabTitles directly, so it must stay within the six titles; the same
                // title goes to two analytics calls under different keys, detail for StatService
                // and tab_type for AnalyticsTracker.
                HashMap<String, String> map = new HashMap<>();
                HashMap<String, String> analyticsMap = new HashMap<>();
                map.put("detail", (String) tabTitles.get(pos));
                analyticsMap.put("tab_type", (String) tabTitles.get(pos));
                StatService.onEvent(getContext(), AnalyticsEvents.searchResultTabClick, "搜索结果-tab点击", 1, map);
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultTabClick, "首页-检索结果tab点击", analyticsMap);
            }
        });
        aiQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login route instead of the AI page; if the router
                // returns null nothing opens, but the search tracking below still runs.
                if (!loggedIn) {
                    Intent loginIntent = IntentRouter.buildIntent(getContext(), "SearchResultFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);

                    }
                } else {
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("app_name", AppConfig.appName);
                    maps.put("dorvebex_userid", UserSession.getUserId() + "");
                    maps.put("name", "首页-检索-MedSeeker-去提问点击");
                    AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchMedSeekerAskClick, "首页-检索-MedSeeker-去提问点击", maps);
                    // Setting is_show_new makes onResume hide aiBgView on later resumes; commit
                    // writes synchronously before the web page starts.
                    SharedPreferences.Editor edit = PrefsStore.appConfig.edit();
                    edit.putBoolean("is_show_new", true);
                    edit.commit();
                    Intent intent = new Intent(getContext(), QuickWebLoader.class);
                    try {
                        // The search text is URL-encoded as UTF-8 so spaces or Chinese characters
                        // survive in the q parameter; the URL then passes through
                        // IntentUtil.addUrlParam before QuickBean carries it to QuickWebLoader
                        // under the bean extra.
                        String url = IntentUtil.getAppUrl(activity, "https://assistant.example/m/?from="+AppConfig.appName+"&q="
                                + URLEncoder.encode(getSearchActivity(SearchResultFragment.this).searchEditText.getText().toString(), "UTF-8") + "&section=medkbapp_search_result&section_title=检索（去提问）");

                        url = IntentUtil.addUrlParam(activity, url);
                        QuickBean bean = new QuickBean(url);
                        intent.putExtra("bean", bean);
                    } catch (UnsupportedEncodingException e) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        throw new RuntimeException(e);
                    }
                    startActivity(intent);
                    aiWebOpened = true;
                }
                // Runs after both branches, so every click is reported to the tracking endpoint
                // whether or not the user was logged in.
                String deviceId = DeviceUtils.getDeviceId(activity);
                presenter.trackSearch(deviceId,"检索（去提问）","medkbapp_search_result");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    private static SearchActivity getSearchActivity(SearchResultFragment searchResultFragment) {
        return searchResultFragment.searchActivity;
    }

    /**
     * Builds six new child pages and a fresh adapter each time; the add order below must match
     * tabTitles: all, news, knowledge, case, drug, guideline.
     */
    private void setupViewPager() {
        // A search answered after this page was taken off the screen has no child pages to hold.
        if (!isAdded()) {
            return;
        }
        // Cleared first so a repeated search replaces the pages instead of appending six more.
        fragments.clear();
        SearchAllFragment allFragment = new SearchAllFragment(viewPager);
        SearchKnowledgeFragment searchKnowledgeFragment = new SearchKnowledgeFragment();
        SearchCaseFragment searchCaseFragment = new SearchCaseFragment();
        SearchNewsFragment searchNewsFragment = new SearchNewsFragment();
        SearchDrugFragment searchDrugFragment = new SearchDrugFragment();
        SearchGuidelineFragment searchGuidelineFragment = new SearchGuidelineFragment();

        fragments.add(allFragment);
        fragments.add(searchNewsFragment);
        fragments.add(searchKnowledgeFragment);
        fragments.add(searchCaseFragment);
        fragments.add(searchDrugFragment);
        fragments.add(searchGuidelineFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ViewPagerStateAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onFailure(String err_msg) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAllSearchSuccess(SearchAllBean bean) {
        progressBar.setVisibility(View.GONE);
        // On err_code 0 the data is saved as JSON under search_result in user preferences before
        // the pages are built; any other code shows err_msg as a centered toast when it is not
        // empty.
        if (bean.getErr_code() == 0) {
            searchData = bean.getData();
            SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
            editor.putString("search_result", GsonUtils.toJson(searchData)).commit();
            setupViewPager();
        } else {
            if (!TextUtils.isEmpty(bean.getErr_msg())) {
                ToastUtils.showToastCentered(bean.getErr_msg());
            }
        }
    }

    @Override
    public void onNoData(CommonBean bean) {
        // Only a non-empty err_msg is shown.
        if (!TextUtils.isEmpty(bean.getErr_msg())) {
            ToastUtils.showToastCentered(bean.getErr_msg());
        }
    }

    @Override
    public void showAiStatus(AiBean aiBean) {
        // Visibility changes only when err_code is 0 and data is present: ai_qa 1 shows the AI
        // layout and any other value hides it, otherwise the layout keeps its current visibility.
        int errCode = aiBean.getErr_code();
        if (errCode == 0) {
            AiBean.DataBean data = aiBean.getData();
            if (data!=null) {
                int aiQa = data.getAi_qa();
                if(aiQa==1){
                    aiLayout.setVisibility(View.VISIBLE);
                }else {
                    aiLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A non-empty token counts as logged in; a null or empty one means logged out.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        // aiBgView stays visible until the AI question has been opened once while logged in, which
        // sets is_show_new.
        boolean hasShowAi = PrefsStore.appConfig.getBoolean("is_show_new", false);
        if (!hasShowAi) {
            aiBgView.setVisibility(View.VISIBLE);
        } else {
            aiBgView.setVisibility(View.GONE);
        }
    }


    @Override
    public String getScreenUrl() {
        return "";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Screen properties for the auto-tracker, holding only a fixed title naming the search
        // results page.
        JSONObject properties = new JSONObject();

        properties.put("title", "首页检索结果页");
        return properties;
    }
}
