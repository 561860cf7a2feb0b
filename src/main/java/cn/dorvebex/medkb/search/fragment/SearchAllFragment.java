/*
 * Shows the "all" tab of a search screen by reading one cached search result from preferences and
 * laying it out as stacked sections: knowledge, news, guidelines, cases, drug instructions, drug
 * notices and treatment plans. Each section has its own vertical RecyclerView and adapter. A
 * section is shown only when its list has items, and the empty view appears when none do. "More"
 * links switch the host ViewPager to another page. Item clicks send analytics events and open a
 * detail screen. Every section except news first requires a login, and the login state is
 * refreshed from the stored user token on each resume.
 */
package cn.dorvebex.medkb.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.MiniProgramUtils;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;

import config.MiniProgramConfig;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchAllCaseAdapter;
import cn.dorvebex.medkb.search.adapter.SearchAllDrugAdapter;
import cn.dorvebex.medkb.search.adapter.SearchAllGuideAdapter;
import cn.dorvebex.medkb.search.adapter.SearchAllNewsAdapter;
import cn.dorvebex.medkb.search.adapter.SearchAllNoticeAdapter;
import cn.dorvebex.medkb.search.adapter.SearchAllSchemeAdapter;
import cn.dorvebex.medkb.search.adapter.SearchKnowledgeAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.ui.bean.SearchCase;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import app.api.DrugApi;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;

import app.constants.AnalyticsEvents;

import app.util.IntentUtils;
import app.storage.PrefsStore;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索全部Fragment
 */
public class SearchAllFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the inflated layout so onCreateView inflates and binds only on the first call; later
     * calls return this same view with its adapters and data intact.
     */
    private View rootView;
    LinearLayout knowledgeLayout;
    LinearLayout newsLayout;
    LinearLayout guideLayout;
    LinearLayout drugLayout;
    LinearLayout caseLayout;
    LinearLayout noticeLayout, schemeLayout;
    RecyclerView knowledgeList;
    RecyclerView newsList;
    RecyclerView guideList;
    RecyclerView drugList;
    RecyclerView caseList;
    RecyclerView noticeList, schemeList;
    /**
     * Only news, drug, case, notice and guide sections have a "more" link; the knowledge and
     * scheme sections have none.
     */
    TextView newsMoreView;
    TextView drugMoreView;
    TextView caseMoreView;
    TextView noticeMoreView;
    TextView guideMoreView;
    private SearchKnowledgeAdapter knowledgeAdapter;
    private SearchAllNewsAdapter newsAdapter;
    private SearchAllGuideAdapter guideAdapter;
    private SearchAllDrugAdapter drugAdapter;
    private SearchAllCaseAdapter caseAdapter;
    private SearchAllNoticeAdapter noticeAdapter;
    private SearchAllSchemeAdapter schemeAdapter;
    /**
     * Set only by the one-argument constructor. It stays null after the no-argument constructor,
     * and onClick then ignores the "more" links.
     */
    private ViewPager viewPager;
    LinearLayout emptyLayout;
    private String token;
    private EditText searchEditText;
    /**
     * Recomputed from the user token in every onResume. The guide, case, drug, notice and scheme
     * click handlers read it to decide between the login screen and the detail screen.
     */
    private boolean isLogin = false;

    /**
     * These three flags are only read and written by updateLoadState and its two callers;
     * isDataLoaded becomes true once both the view exists and the page is visible.
     */
    public boolean isVisibleToUser = false;
    public boolean isViewCreated = false;
    public boolean isDataLoaded = false;

    /**
     * Builds the knowledge section. No click listener is attached, so knowledge rows are
     * display-only here.
     */
    private void initKnowledgeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        knowledgeList.setLayoutManager(layoutManager);
        knowledgeAdapter = new SearchKnowledgeAdapter(getActivity());
        knowledgeList.setAdapter(knowledgeAdapter);
    }

    /**
     * Builds the news section. Unlike the other sections, its click handler does not check isLogin
     * before opening the detail screen.
     */
    private void initNewsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        newsAdapter = new SearchAllNewsAdapter(getActivity());
        newsList.setAdapter(newsAdapter);
        newsAdapter.setListener(new SearchAllNewsAdapter.NewsClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.NewsBean newsBean, int position) {
                String tab = "全部";
                HashMap<String, String> attr = new HashMap<>();
                // attr has string values for StatService; analyticsMap has object values for
                // AnalyticsTracker and carries the row's position and identity.
                HashMap<String, Object> analyticsMap = new HashMap<>();
                attr.put("detail", "资讯");
                attr.put("detail_form", "搜索结果-全部");
                analyticsMap.put("tab_type", tab);
                // The reported location is 1-based: the adapter's position 0 is sent as 1,
                // position 4 as 5.
                analyticsMap.put("location", position + 1);
                analyticsMap.put("title", newsBean.getTitle());
                analyticsMap.put("product_id", "" + newsBean.getContentid());
                analyticsMap.put("detail", "资讯");
                StatService.onEvent(getContext(), AnalyticsEvents.SEARCH_DETAIL_CLICK, "搜索结果-详情点击", 1, attr);
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.HOME_SEARCH_DETAIL_CLICK, "首页-检索结果详情点击", analyticsMap);

                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into text and back into a long. Text that is not a plain
                // decimal integer makes parseLong throw NumberFormatException.
                bundle.putLong("content_id", Long.parseLong("" + newsBean.getContentid()));
                // News rows open with article type "research"; case rows open the same activity
                // with "classical".
                bundle.putString("article_type", "research");
                bundle.putString("source", "search");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Finds every view and takes the search box from the host activity. It then wires the "more"
     * links, creates each section's adapter and fills the sections from the cached result, in that
     * order.
     */
    private void bindViews(View view) {
        emptyLayout = view.findViewById(ResourceIds.layout_empty);
        knowledgeList = view.findViewById(ResourceIds.rv_knowledge_list);
        newsList = view.findViewById(ResourceIds.rv_news_list);
        guideList = view.findViewById(ResourceIds.rv_guide_list);
        caseList = view.findViewById(ResourceIds.rv_case_list);
        drugList = view.findViewById(ResourceIds.rv_drug_list);
        noticeList = view.findViewById(ResourceIds.rv_notice_list);
        schemeList = view.findViewById(ResourceIds.rv_scheme_list);
        knowledgeLayout = view.findViewById(ResourceIds.layout_knowledge);
        newsLayout = view.findViewById(ResourceIds.layout_news);
        guideLayout = view.findViewById(ResourceIds.layout_guide);
        caseLayout = view.findViewById(ResourceIds.layout_case);
        noticeLayout = view.findViewById(ResourceIds.layout_notice);
        drugLayout = view.findViewById(ResourceIds.layout_drug);
        schemeLayout = view.findViewById(ResourceIds.layout_scheme);
        newsMoreView = view.findViewById(ResourceIds.tv_news_more);
        drugMoreView = view.findViewById(ResourceIds.tv_drug_more);
        noticeMoreView = view.findViewById(ResourceIds.tv_notice_more);
        guideMoreView = view.findViewById(ResourceIds.tv_guide_more);
        caseMoreView = view.findViewById(ResourceIds.tv_case_more);

        // Casts the host to SearchActivity, so hosting this fragment in any other activity throws
        // ClassCastException. The box's current text is passed to every adapter's setData below.
        searchEditText = ((SearchActivity) getActivity()).searchEditText;

        newsMoreView.setOnClickListener(this);
        drugMoreView.setOnClickListener(this);
        noticeMoreView.setOnClickListener(this);
        guideMoreView.setOnClickListener(this);
        caseMoreView.setOnClickListener(this);
        // Adapters are created here, before the data block below calls setData on them. Moving the
        // data block above these calls would hit null adapters.
        initKnowledgeList();
        initNewsList();
        initGuideList();
        initCaseList();
        initDrugList();
        initNoticeList();
        initSchemeList();

        // Reads the cached result under key "search_result". A missing or empty value shows only
        // the empty view and leaves every section as inflated.
        String json = PrefsStore.userConfig.getString("search_result", "");
        if (TextUtils.isEmpty(json)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            Gson gson = new Gson();
            // Gson parses the JSON straight into the inner data type. If Gson returns null, the
            // outer else branch shows the empty view.
            SearchAllBean.DataBeanX searchAllBeanX = gson.fromJson(json, SearchAllBean.DataBeanX.class);
            if (searchAllBeanX != null) {
                List<SearchAllBean.DataBeanX.WikiBean> wikiBean = searchAllBeanX.getWiki();
                List<SearchAllBean.DataBeanX.NewsBean> newsBean = searchAllBeanX.getNews();
                List<SearchAllBean.DataBeanX.GuideBean> guideBean = searchAllBeanX.getGuide();
                // Cases are read from the public classical field rather than through a getter.
                List<SearchCase> caseBean = searchAllBeanX.classical;
                SearchAllBean.DataBeanX.DrugBean drugBean = searchAllBeanX.getDrug();
                // Drug instructions and notices both come from the single drug object. When that
                // object is null, both lists become null and both sections stay hidden.
                List<SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean> drugItems = drugBean != null ? drugBean.getInstructionItems() : null;
                List<SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean> noticeItems = drugBean != null ? drugBean.getNoticeItems() : null;
                List<SearchAllBean.DataBeanX.DrugTreatPlanBean> schemeItems = searchAllBeanX.getDrug_treat_plan();
                // Hides the knowledge, news, guide, case, notice and drug sections first; each
                // block below makes its section visible again only when its list is non-null and
                // non-empty.
                knowledgeLayout.setVisibility(View.GONE);
                newsLayout.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                caseLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
                drugLayout.setVisibility(View.GONE);
                if (wikiBean != null && wikiBean.size() > 0) {
                    knowledgeLayout.setVisibility(View.VISIBLE);
                    // The knowledge adapter takes two extra arguments, 0 and false, that the other
                    // adapters' setData calls do not take.
                    knowledgeAdapter.setData(wikiBean, searchEditText.getText().toString(), 0, false);
                }

                if (newsBean != null && newsBean.size() > 0) {
                    //判断3条以上时展示更多、展示全部列表
                    if (newsBean.size() > 3) {
                        newsMoreView.setVisibility(View.VISIBLE);
                    } else {
                        newsMoreView.setVisibility(View.GONE);
                    }
                    newsLayout.setVisibility(View.VISIBLE);
                    newsAdapter.setData(newsBean, searchEditText.getText().toString());
                }
                if (guideBean != null && guideBean.size() > 0) {
                    //判断4条以上时展示更多、展示全部列表
                    if (guideBean.size() > 4) {
                        guideMoreView.setVisibility(View.VISIBLE);
                    } else {
                        guideMoreView.setVisibility(View.GONE);
                    }
                    guideLayout.setVisibility(View.VISIBLE);
                    guideAdapter.setData(guideBean, searchEditText.getText().toString());
                }
                // Cases use the same threshold as guides: 4 cases hide the "more" link and 5 show
                // it.
                if (caseBean != null && caseBean.size() > 0) {
                    if (caseBean.size() > 4) {
                        caseMoreView.setVisibility(View.VISIBLE);
                    } else {
                        caseMoreView.setVisibility(View.GONE);
                    }
                    caseLayout.setVisibility(View.VISIBLE);
                    caseAdapter.setData(caseBean, searchEditText.getText().toString());
                }
                // Drug instructions show the "more" link above 3 items: 3 items hide it and 4 show
                // it.
                if (drugItems != null && drugItems.size() > 0) {
                    if (drugItems.size() > 3) {
                        drugMoreView.setVisibility(View.VISIBLE);
                    } else {
                        drugMoreView.setVisibility(View.GONE);
                    }
                    drugLayout.setVisibility(View.VISIBLE);
                    drugAdapter.setData(drugItems, searchEditText.getText().toString());
                }
                // Notices use the same threshold of 3 as drug instructions.
                if (noticeItems != null && noticeItems.size() > 0) {
                    if (noticeItems.size() > 3) {
                        noticeMoreView.setVisibility(View.VISIBLE);
                    } else {
                        noticeMoreView.setVisibility(View.GONE);
                    }
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeAdapter.setData(noticeItems, searchEditText.getText().toString());
                }
                // Treatment plans have no "more" link, so only the list's visibility and data are
                // set.
                if (schemeItems != null && schemeItems.size() > 0) {
                    schemeLayout.setVisibility(View.VISIBLE);
                    schemeAdapter.setData(schemeItems, searchEditText.getText().toString());
                }
                // The empty view is made visible only when all seven lists are null or empty. With
                // any one list non-empty this block does nothing.
                if ((wikiBean == null || wikiBean.size() == 0) && (newsBean == null || newsBean.size() == 0)
                        && (guideBean == null || guideBean.size() == 0) && (caseBean == null || caseBean.size() == 0)
                        && (drugItems == null || drugItems.size() == 0)
                        && (noticeItems == null || noticeItems.size() == 0) && (schemeItems == null || schemeItems.size() == 0)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the notice section. A logged-in click opens a web page built from the notice id;
     * otherwise it opens the login screen.
     */
    private void initNoticeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noticeList.setLayoutManager(layoutManager);
        noticeAdapter = new SearchAllNoticeAdapter(getActivity());
        noticeList.setAdapter(noticeAdapter);
        noticeAdapter.setListener(new SearchAllNoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean noticeBean, int position) {
                if (!isLogin) {
                    // The login intent is started for result with request code 1. No result is
                    // handled in this class, so a completed login takes effect through the isLogin
                    // refresh in the next onResume.
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    // createLoginIntent may return null; in that case the click does nothing.
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    String tab = "全部";
                    HashMap<String, Object> analyticsMap = new HashMap<>();
                    analyticsMap.put("tab_type", tab);
                    analyticsMap.put("location", position + 1);
                    analyticsMap.put("title", noticeBean.getGenericName());
                    analyticsMap.put("product_id", "" + noticeBean.getId());
                    analyticsMap.put("detail", "用药须知");
                    AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.HOME_SEARCH_DETAIL_CLICK, "首页-检索结果详情点击", analyticsMap);
                    // The page address is the NOTICE_URL prefix followed directly by the id. For
                    // example, id 57 gives NOTICE_URL + "57".
                    String url = DrugApi.NOTICE_URL + noticeBean.getId();
                    // Uses the activity field from the base class, not getActivity(). A null
                    // intent from createQuickIntent makes the click a no-op.
                    Intent intent = IntentUtils.createQuickIntent(activity, url, "SearchAllFragment");
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sets isDataLoaded the first time the view exists and the page is visible, and returns early
     * otherwise. It loads nothing itself; the data is already bound synchronously in bindViews.
     */
    private void updateLoadState() {
        if (!isViewCreated || isDataLoaded || !isVisibleToUser) return;
        isDataLoaded = true;
    }

    /**
     * Builds the case section. Logged-in clicks choose the destination by the case's typeid.
     */
    private void initCaseList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        caseList.setLayoutManager(layoutManager);
        caseAdapter = new SearchAllCaseAdapter(getActivity());
        caseList.setAdapter(caseAdapter);
        caseAdapter.setListener(new SearchAllCaseAdapter.OnCaseClickListener() {
            @Override
            public void onCaseClick(SearchCase searchCase) {
                if (!isLogin) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    // Cases with typeid 33 open their h5_url through IntentUtils. Every other
                    // typeid opens NewsDetailActivity with the case's contentid.
                    if (searchCase.typeid == 33) {
                        Intent intent = IntentUtils.createIntent(activity, searchCase.h5_url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("content_id", searchCase.contentid);
                        bundle.putString("article_type", "classical");
                        bundle.putString("source", "search");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Builds the treatment-plan section. Its listener gets no position, so only the StatService
     * event is sent, without the AnalyticsTracker event the other sections send.
     */
    private void initSchemeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        schemeList.setLayoutManager(layoutManager);
        schemeAdapter = new SearchAllSchemeAdapter(getActivity());
        schemeList.setAdapter(schemeAdapter);
        schemeAdapter.setListener(new SearchAllSchemeAdapter.SchemeClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.DrugTreatPlanBean schemeBean) {
                if (!isLogin) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put("detail", "药物治疗方案");
                    attr.put("detail_form", "搜索结果-全部");
                    StatService.onEvent(getContext(), AnalyticsEvents.SEARCH_DETAIL_CLICK, "搜索结果-详情点击", 1, attr);
                    // The mini-program path is the plan page, then "-id." with the disease id,
                    // "-source.5-title." and the disease name. For example, id 12 and name N give
                    // TREAT_PLAN_PAGE + "-id.12-source.5-title.N".
                    MiniProgramUtils.launchMiniProgram(getContext(), MiniProgramConfig.TREAT_PLAN_PAGE + "-id." + schemeBean.getDisease_id() + "-source.5-title." + schemeBean.getDisease_name());
                }
            }
        });
    }

    /**
     * Builds the drug-instruction section. Logged-in clicks log analytics and open
     * DrugsDetailMoreActivity.
     */
    private void initDrugList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drugList.setLayoutManager(layoutManager);
        drugAdapter = new SearchAllDrugAdapter(getActivity());
        drugList.setAdapter(drugAdapter);
        drugAdapter.setListener(new SearchAllDrugAdapter.OnDrugClickListener() {
            @Override
            public void onDrugClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean drugItemBean, int position) {
                if (!isLogin) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    String tab = "全部";
                    HashMap<String, String> attr = new HashMap<>();
                    HashMap<String, Object> analyticsMap = new HashMap<>();
                    attr.put("detail", "用药");
                    attr.put("detail_form", "搜索结果-全部");
                    analyticsMap.put("tab_type", tab);
                    analyticsMap.put("location", position + 1);
                    analyticsMap.put("title", drugItemBean.getGenericName());
                    analyticsMap.put("product_id", "" + drugItemBean.getId());
                    // The AnalyticsTracker detail here is "说明书", while the StatService attr above
                    // uses "用药".
                    analyticsMap.put("detail", "说明书");
                    StatService.onEvent(getContext(), AnalyticsEvents.SEARCH_DETAIL_CLICK, "搜索结果-详情点击", 1, attr);
                    AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.HOME_SEARCH_DETAIL_CLICK, "首页-检索结果详情点击", analyticsMap);
                    Bundle bundle = new Bundle();
                    // The id is passed as a string under "detailId". The bundle is filled both
                    // before and after the intent is created and attached as one unit by
                    // putExtras.
                    bundle.putString("detailId", drugItemBean.getId());
                    Intent intent = new Intent(getActivity(), DrugsDetailMoreActivity.class);
                    bundle.putString("source", "search");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the guideline section. Logged-in clicks open GuidelineDetailActivity with the
     * guideline id and sub type.
     */
    private void initGuideList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        guideList.setLayoutManager(layoutManager);
        guideAdapter = new SearchAllGuideAdapter(getActivity());
        guideList.setAdapter(guideAdapter);
        guideAdapter.setListener(new SearchAllGuideAdapter.OnGuideClickListener() {
            @Override
            public void onGuideClick(SearchAllBean.DataBeanX.GuideBean guideBean, int position) {
                if (!isLogin) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    String tab = "全部";
                    HashMap<String, String> attr = new HashMap<>();
                    HashMap<String, Object> analyticsMap = new HashMap<>();
                    attr.put("detail", "指南");
                    attr.put("detail_form", "搜索结果-全部");
                    analyticsMap.put("tab_type", tab);
                    analyticsMap.put("location", position + 1);
                    analyticsMap.put("title", guideBean.getTitle());
                    analyticsMap.put("product_id", "" + guideBean.getId());
                    // sub_type is sent as biz_id in analytics and also passed in the bundle below.
                    analyticsMap.put("biz_id", guideBean.getSub_type());
                    analyticsMap.put("detail", "指南");
                    StatService.onEvent(getContext(), AnalyticsEvents.SEARCH_DETAIL_CLICK, "搜索结果-详情点击", 1, attr);
                    AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.HOME_SEARCH_DETAIL_CLICK, "首页-检索结果详情点击", analyticsMap);
                    Intent intent = new Intent(getActivity(), GuidelineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Same string round trip as the news id: a non-numeric id makes parseLong
                    // throw NumberFormatException.
                    bundle.putLong("guideline_id", Long.parseLong("" + guideBean.getId()));
                    bundle.putString("source", "search");
                    bundle.putInt("sub_type", guideBean.getSub_type());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps each "more" link to a pager page: news to 1, case to 3, drug and notice both to 4,
     * guide to 5. Any other view id changes nothing.
     */
    @Override
    public void onClick(View view) {
        if (viewPager == null) {
            // No pager after the framework recreates the fragment; the links do nothing.
        } else if (view.getId()  == ResourceIds.tv_news_more) {
            viewPager.setCurrentItem(1);
        } else if (view.getId()  == ResourceIds.tv_drug_more) {
            viewPager.setCurrentItem(4);
        } else if (view.getId()  == ResourceIds.tv_notice_more) {
            viewPager.setCurrentItem(4);
        } else if (view.getId()  == ResourceIds.tv_guide_more) {
            viewPager.setCurrentItem(5);
        } else if (view.getId()  == ResourceIds.tv_case_more) {
            viewPager.setCurrentItem(3);
        }
        // Runs for every click, including when viewPager is null and no page change happens.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only on the first call. After that, isViewCreated is set before
        // updateLoadState runs so the check in that method can pass.
        if (rootView == null){
            rootView = inflater.inflate(LayoutIds.fragment_search_all, container, false);
            bindViews(rootView);
            isViewCreated = true;
            updateLoadState();
        }
        return rootView;
    }

    /**
     * Used when the framework recreates the fragment. It leaves viewPager null, which disables the
     * "more" links.
     */
    public SearchAllFragment() {
    }

    /**
     * Keeps the host's pager so onClick can switch pages. The pager is held only in memory, not in
     * the arguments bundle.
     */
    public SearchAllFragment(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty token counts as logged in. Returning from the login screen resumes the
        // fragment and re-reads the token here.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
    }

    /**
     * Records visibility and retries updateLoadState, so isDataLoaded is set when the page becomes
     * visible after its view was created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        updateLoadState();
    }
}
