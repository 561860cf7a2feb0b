/*
 * Shows a medical knowledge list in two modes: entries grouped under index letters with a side
 * IndexView, or entries grouped by specialty. KnowledgePresenter does the loading and answers
 * through the KnowledgeView callbacks showLetters, showSpecialties and showMessage. viewMode picks
 * which list a header tap, a pull to refresh or a return to view works with. Responses are cached
 * in letterGroups and specialtyGroups, so switching modes can reuse them without a request. Entry
 * taps open the login screen when no token was found at the last onResume, and otherwise open the
 * entry page in QuickWebLoader.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.knowledge.adapter.KnowledgeLetterAdapter;
import app.knowledge.adapter.KnowledgeSpecialtyAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.DimenUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.common.widget.IndexView;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgePresenter;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.KnowledgeView;

/**
 * Acts as its own presenter view, click handler for the classify text and back arrow, and listener
 * for taps on the side letter index.
 */
public class KnowledgeWikiListFragment extends BaseFragment implements
    KnowledgeView, View.OnClickListener, IndexView.OnWordsChangeListener {
    /**
     * The view fields are bound in initViews from the inflated layout and are null before
     * onCreateView runs.
     */
    ExpandableListView letterList;
    ExpandableListView specialtyList;
    LinearLayout letterLayout;
    ImageView classifyBackButton;
    TextView classifyText;
    IndexView indexView;
    RelativeLayout listContainer;
    SmartRefreshLayout refreshLayout;
    NestedScrollView scrollView;

    private KnowledgeLetterAdapter letterAdapter;
    private KnowledgeSpecialtyAdapter specialtyAdapter;
    private KnowledgePresenter presenter;
    /**
     * Holds the data list of the latest successful letter response, copied into letterGroups when
     * it is non-empty.
     */
    private List letterData;
    private List specialtyData;
    /**
     * Refreshed from the stored user token on every onResume; until the first onResume it stays
     * false, so entry taps lead to login.
     */
    private boolean isLogin = false;
    private String userToken;
    /**
     * 1 shows the letter list, and 2 shows the specialty list. It is also passed as the mode
     * argument of letter requests and of specialty requests made after a tap or pull.
     */
    private int viewMode = 1;
    /**
     * One title per letter group with a non-empty name, in group order. It feeds IndexView, and
     * its size sets the index height. Its positions match group positions only while every earlier
     * group has a name.
     */
    private List<String> indexTitleList = new ArrayList<>();
    /**
     * Group names interleaved with the non-empty initials of their entries, e.g. group "A" with
     * entries "ab" and "ac" gives ["A", "ab", "ac"].
     */
    private List<String> indexSearchList = new ArrayList<>();
    /**
     * Every entry of every letter group, flattened in display order. The tap handlers search it to
     * report a list position.
     */
    private List<KnowledgeLetterBean.DataBean.ListBean> allListBeanData = new ArrayList<>();
    private List<KnowledgeLetterBean.DataBean> letterGroups = new ArrayList<>();
    private List<KnowledgeSpecialtyBean.DataBean> specialtyGroups = new ArrayList<>();
    private MainActivity mainActivity;
    private boolean isPull = false;
    /**
     * Index position last tapped on the side index; syncIndexWithScroll reads it and resets it to
     * 0.
     */
    private int currentIndex;
    //首次加载专业数据时只填充列表,不切换视图
    private boolean firstFlag = true;
    /**
     * The three values filled in by the constructor or read back from the arguments in
     * onCreateView.
     */
    private int categoryId;
    private int sourceType;
    private String department;

    /**
     * The system uses this constructor when it recreates the fragment; the fields are then filled
     * from the arguments in onCreateView.
     */
    public KnowledgeWikiListFragment() {
    }

    /**
     * categoryId, sourceType and department decide what loadData requests and what the analytics
     * events record. They are kept in the arguments too, so a fragment the system recreates through
     * the no-argument constructor reads them back.
     */
    public KnowledgeWikiListFragment(int categoryId, int sourceType, String department) {
        this.categoryId = categoryId;
        this.sourceType = sourceType;
        this.department = department;
        Bundle arguments = new Bundle();
        arguments.putInt("categoryId", categoryId);
        arguments.putInt("sourceType", sourceType);
        arguments.putString("department", department);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_knowledge_wiki_list, container, false);
        // Arguments win over the constructor fields, so a recreated fragment gets the same
        // category, source type and department back.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
            sourceType = getArguments().getInt("sourceType");
            department = getArguments().getString("department");
        }
        // The presenter must exist before loadData and before any pull or tap handler set up in
        // initViews fires.
        presenter = new KnowledgePresenter(this);
        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        presenter.loadKnowledgeLetters(categoryId, viewMode);
        // Specialties are only preloaded when sourceType is 1, and always with mode 2. That
        // response hits the firstFlag branch and does not switch views, unless 疾病分类 was tapped
        // first.
        if (sourceType == 1) {
            presenter.loadKnowledgeSpecialties(categoryId, 2);
        }
    }

    private void initViews(View view) {
        letterList = view.findViewById(ResourceIds.elv_letter);
        specialtyList = view.findViewById(ResourceIds.elv_specialty);
        letterLayout = view.findViewById(ResourceIds.layout_letter);
        classifyBackButton = view.findViewById(ResourceIds.img_classify_back);
        classifyText = view.findViewById(ResourceIds.tv_classify);
        indexView = view.findViewById(ResourceIds.index_list);
        listContainer = view.findViewById(ResourceIds.layout_rl);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        scrollView = view.findViewById(ResourceIds.scrollView);
        // The cast means the fragment can only be hosted by MainActivity.
        mainActivity = (MainActivity) getActivity();

        classifyBackButton.setOnClickListener(this);
        classifyText.setOnClickListener(this);

        // initLetterList also wires the side index, so the letter list, index and specialty list
        // are all ready before the pull header is added.
        initLetterList();
        initSpecialtyList();
        initRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_classify) {
            // The mode is switched before the cache check so that the load below and any later
            // pull ask for specialties.
            viewMode = 2;
            HashMap<String, Object> analyticsMap = new HashMap<String, Object>();
            analyticsMap.put("detail", "疾病分类");
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeDiseaseclassificationClick, "知识库-疾病分类点击", analyticsMap);

            // Cached groups are shown directly. Only an empty cache triggers a network load, and
            // the view then switches in showSpecialties, the preload's answer included.
            if (specialtyGroups.size() > 0) {
                letterLayout.setVisibility(View.GONE);
                classifyBackButton.setVisibility(View.VISIBLE);
                letterList.setVisibility(View.GONE);
                specialtyList.setVisibility(View.VISIBLE);
                specialtyAdapter.setGroups(specialtyGroups);
            } else {
                // Clearing firstFlag makes the coming showSpecialties switch to the specialty view
                // instead of only filling the adapter.
                firstFlag = false;
                presenter.loadKnowledgeSpecialties(categoryId, viewMode);
            }
        } else if (view.getId() == ResourceIds.img_classify_back) {
            // Back to letter mode; the branch below rebuilds the same index state that showLetters
            // builds from the cached groups.
            viewMode = 1;
            HashMap<String, Object> analyticsMap = new HashMap<String, Object>();
            analyticsMap.put("detail", "返回");
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeDiseaseclassificationClick, "知识库-疾病分类点击", analyticsMap);

            if (letterGroups.size() > 0) {
                letterLayout.setVisibility(View.VISIBLE);
                classifyBackButton.setVisibility(View.GONE);
                letterList.setVisibility(View.VISIBLE);
                specialtyList.setVisibility(View.GONE);
                letterAdapter.setGroups(letterGroups);
                allListBeanData.clear();
                for (KnowledgeLetterBean.DataBean dataBean : letterGroups) {
                    allListBeanData.addAll(dataBean.getList());
                }
                indexSearchList.clear();
                indexTitleList.clear();
                for (int i = 0; i < letterGroups.size(); i++) {
                    List<KnowledgeLetterBean.DataBean.ListBean> list = letterGroups.get(i).getList();
                    if (!TextUtils.isEmpty(letterGroups.get(i).getName())) {
                        indexSearchList.add(letterGroups.get(i).getName());
                        indexTitleList.add(letterGroups.get(i).getName());
                    }
                    for (int j = 0; j < list.size(); j++) {
                        if (!TextUtils.isEmpty(list.get(j).getInitials())) {
                            indexSearchList.add(list.get(j).getInitials());
                        }
                    }
                    letterList.expandGroup(i);
                }
                listContainer.setVisibility(View.VISIBLE);
                // Here the index only takes the titles when categoryId is 0, while showLetters
                // checks visibility instead.
                if (categoryId == 0) {
                    indexView.setList(indexTitleList);
                }
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) listContainer
                    .getLayoutParams();
                // Each index title gets 27dp, so the container and the IndexView grow with the
                // number of named groups.
                containerParams.height = DimenUtils.dpToPx(27.0F) * indexTitleList.size();
                listContainer.setLayoutParams(containerParams);
                RelativeLayout.LayoutParams indexViewParams = (RelativeLayout.LayoutParams) indexView
                    .getLayoutParams();
                indexViewParams.height = DimenUtils.dpToPx(27.0F) * indexTitleList.size();
                indexView.setLayoutParams(indexViewParams);
            } else {
                // With no cached letters the view is restored by showLetters once the response
                // arrives.
                presenter.loadKnowledgeLetters(categoryId, viewMode);
            }
        }
        // Sensors autotrack is told of every click after the branches run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view always shows the letter list again from cached groups without a
        // new request, and a pull then reloads letters. The index lists and heights are not
        // rebuilt here.
        if (!hidden) {
            viewMode = 1;
            letterLayout.setVisibility(View.VISIBLE);
            classifyBackButton.setVisibility(View.GONE);
            letterList.setVisibility(View.VISIBLE);
            specialtyList.setVisibility(View.GONE);
            letterAdapter.setGroups(letterGroups);
            allListBeanData.clear();
            for (KnowledgeLetterBean.DataBean dataBean : letterGroups) {
                allListBeanData.addAll(dataBean.getList());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment inside the test keeps the fetched token in userToken while setting the
        // login flag from whether it is empty.
        if (!TextUtils.isEmpty(userToken = UserSession.getUserToken())) {
            isLogin = true;
        } else {
            isLogin = false;
        }
    }

    private void initLetterList() {
        indexView.setOnWordsChangeListener(this);

        // IndexView starts with the shared, still empty title list, which is filled when letters
        // arrive.
        indexView.setList(indexTitleList);

        letterAdapter = new KnowledgeLetterAdapter(getContext());
        letterList.setAdapter(letterAdapter);
        // A null indicator removes the default expand arrow from group rows.
        letterList.setGroupIndicator(null);

        letterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the group click, so the groups stay expanded as
                // showLetters left them.
                return true;
            }
        });

        letterAdapter
            .setListener(new KnowledgeLetterAdapter.OnWikiClickListener() {
                @Override
                public void onChildClick(KnowledgeLetterBean.DataBean.ListBean.SonListBean bean, int parentPosition, int position, KnowledgeLetterBean.DataBean.ListBean data) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("detail", parentPosition + "");
                    // The Baidu event is sent before the login check, so taps by users who are not
                    // logged in are counted too.
                    StatService.onEvent(getContext(), AnalyticsEvents.kbSearchEntryClick, "知识库-词条详情点击");
                    if (!isLogin) {
                        // A login screen is started with request code 1. If the router gives no
                        // intent, the tap does nothing more.
                        Intent loginIntent = IntentRouter.getLoginIntent(getContext(), "KnowledgeFragment", null, null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        // location is the 1-based position of the last matching entry in
                        // allListBeanData. For ids [7, 9, 4] and a tap on 9, i=2 compares index 1
                        // and gives 2; with no match it stays 0.
                        int location = 0;
                        for (int i = 1; i < allListBeanData.size(); i++) {
                            if (data.getId() == allListBeanData.get(i - 1).getId()) {
                                location = i;
                            }
                        }
                        Map<String, Object> analyticsMap = new HashMap<String, Object>();
                        analyticsMap.put("location", location);
                        analyticsMap.put("title", bean.getWiki_name());
                        analyticsMap.put("product_id", bean.getId() + "");
                        analyticsMap.put("department", department);
                        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeListDetailClick, "知识库-知识库列表-详情点击", analyticsMap);

                        Intent intent = new Intent(getContext(), QuickWebLoader.class);
                        // The entry id goes into the page address, which IntentUtil adapts and
                        // extends before QuickBean hands it to QuickWebLoader.
                        String entryUrl = IntentUtil.getAppUrl(activity, "https://knowledge.example/html/entry?id=" + bean.getId());
                        String url = IntentUtil.addUrlParam(activity, entryUrl);
                        intent.putExtra("bean", new QuickBean(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onGroupTitleClick(KnowledgeLetterBean.DataBean.ListBean item, int parentPosition) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("detail", parentPosition + "");
                    StatService.onEvent(getContext(), AnalyticsEvents.kbSearchEntryClick, "知识库-词条详情点击");
                    if (!isLogin) {
                        Intent loginIntent = IntentRouter.getLoginIntent(getContext(), "KnowledgeFragment", null, null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        int location = 0;
                        for (int i = 1; i < allListBeanData.size(); i++) {
                            if (item.getId() == allListBeanData.get(i - 1).getId()) {
                                location = i;
                            }
                        }
                        Map<String, Object> analyticsMap = new HashMap<String, Object>();
                        analyticsMap.put("location", location);
                        analyticsMap.put("title", item.getWiki_name());
                        analyticsMap.put("product_id", item.getId() + "");
                        analyticsMap.put("department", department);
                        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeListDetailClick, "知识库-知识库列表-详情点击", analyticsMap);

                        Intent intent = new Intent(getContext(), QuickWebLoader.class);
                        String entryUrl = IntentUtil.getAppUrl(activity, "https://knowledge.example/html/entry?id=" + item.getId());
                        String url = IntentUtil.addUrlParam(activity, entryUrl);
                        intent.putExtra("bean", new QuickBean(url));
                        startActivity(intent);
                    }
                }
            });

        letterList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // pointToPosition(0, 0) gives the flat row at the top-left corner. It is turned
                // into a packed position and then into its group, which is the group now at the
                // top.
                long packedPosition = ((ExpandableListView) view).getExpandableListPosition(view.pointToPosition(0, 0));
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                // Logs on every scroll callback, which can fire many times per second while
                // scrolling.
                Log.d("visibility",
                    groupPosition + "----" + firstVisibleItem + "----" + visibleItemCount + "----"
                        + totalItemCount);
                // Keeps the highlighted index letter in step with the group at the top.
                syncIndexWithScroll(groupPosition);
            }
        });
    }

    private void initSpecialtyList() {
        specialtyAdapter = new KnowledgeSpecialtyAdapter(getContext());
        specialtyList.setAdapter(specialtyAdapter);
        specialtyList.setGroupIndicator(null);
        specialtyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // isGroupExpanded still reports the state before this click, so the adapter is
                // told the state the group is about to take.
                if (parent.isGroupExpanded(groupPosition)) {
                    specialtyAdapter.setExpandedGroup(false, groupPosition);
                } else {
                    specialtyAdapter.setExpandedGroup(true, groupPosition);
                }
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning false lets ExpandableListView perform the expand or collapse itself.
                return false;
            }
        });
        specialtyAdapter
            .setListener(new KnowledgeSpecialtyAdapter.OnWikiClickListener() {
                @Override
                public void onChildClick(KnowledgeSpecialtyBean.DataBean.ListBean.SonListBean bean, int parentPosition, int position, KnowledgeSpecialtyBean.DataBean.ListBean data) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("detail", parentPosition + "");
                    StatService.onEvent(getContext(), AnalyticsEvents.kbSearchEntryClick, "知识库-词条详情点击");
                    if (!isLogin) {
                        Intent loginIntent = IntentRouter.getLoginIntent(getContext(), "KnowledgeFragment", null, null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        // The title comes from the parent item while product_id comes from the
                        // tapped child, and no location or department is sent in this mode.
                        Map<String, Object> analyticsMap = new HashMap<String, Object>();
                        analyticsMap.put("title", data.getWiki_name());
                        analyticsMap.put("product_id", bean.getId() + "");
                        // Specialty taps use their own event name, unlike the letter list.
                        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeDiseaseclassificationDetailClick, "知识库-疾病分类-知识库详情点击", analyticsMap);

                        Intent intent = new Intent(getContext(), QuickWebLoader.class);
                        String entryUrl = IntentUtil.getAppUrl(activity, "https://knowledge.example/html/entry?id=" + bean.getId());
                        String url = IntentUtil.addUrlParam(activity, entryUrl);
                        intent.putExtra("bean", new QuickBean(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onGroupTitleClick(KnowledgeSpecialtyBean.DataBean.ListBean item, int parentPosition) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("detail", parentPosition + "");
                    StatService.onEvent(getContext(), AnalyticsEvents.kbSearchEntryClick, "知识库-词条详情点击");
                    if (!isLogin) {
                        Intent loginIntent = IntentRouter.getLoginIntent(getContext(), "KnowledgeFragment", null, null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        Map<String, Object> analyticsMap = new HashMap<String, Object>();
                        analyticsMap.put("title", item.getWiki_name());
                        analyticsMap.put("product_id", item.getId() + "");
                        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeDiseaseclassificationDetailClick, "知识库-疾病分类-知识库详情点击", analyticsMap);

                        // Opens the entry page the same way as the letter list, using the group
                        // item's id.
                        Intent intent = new Intent(getContext(), QuickWebLoader.class);
                        String entryUrl = IntentUtil.getAppUrl(activity, "https://knowledge.example/html/entry?id=" + item.getId());
                        String url = IntentUtil.addUrlParam(activity, entryUrl);
                        intent.putExtra("bean", new QuickBean(url));
                        startActivity(intent);
                    }
                }
            });
    }

    @Override
    public void showLetters(KnowledgeLetterBean bean) {
        // The refresh is ended first, so the spinner stops even when the response has an error
        // code or no data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // A non-zero err_code or an empty data list leaves the cached groups and views as they
        // were.
        if (bean.getErr_code() == 0) {
            letterData = bean.getData();
            if (letterData != null && letterData.size() > 0) {
                // Clear then add replaces the cached groups while keeping the same list object
                // that the adapter and onClick use.
                letterGroups.clear();
                letterGroups.addAll(letterData);
                letterLayout.setVisibility(View.VISIBLE);

                classifyBackButton.setVisibility(View.GONE);
                letterList.setVisibility(View.VISIBLE);
                specialtyList.setVisibility(View.GONE);

                letterAdapter.setGroups(letterGroups);
                allListBeanData.clear();
                for (KnowledgeLetterBean.DataBean dataBean : letterGroups) {
                    allListBeanData.addAll(dataBean.getList());
                }
                indexSearchList.clear();
                indexTitleList.clear();
                for (int i = 0; i < letterGroups.size(); i++) {
                    List<KnowledgeLetterBean.DataBean.ListBean> list = letterGroups.get(i).getList();
                    if (!TextUtils.isEmpty(letterGroups.get(i).getName())) {
                        indexSearchList.add(letterGroups.get(i).getName());
                        indexTitleList.add(letterGroups.get(i).getName());
                    }
                    for (int j = 0; j < list.size(); j++) {
                        if (!TextUtils.isEmpty(list.get(j).getInitials())) {
                            indexSearchList.add(list.get(j).getInitials());
                        }
                    }
                    // Every group is expanded, and the group click handler keeps it so.
                    letterList.expandGroup(i);
                }
                listContainer.setVisibility(View.VISIBLE);
                // The index letters are shared by every page, so only the page shown pushes its
                // own here. A page shown later pushes them through refreshIndexList.
                if (!isHidden()) {
                    indexView.setList(indexTitleList);
                }

                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) listContainer
                    .getLayoutParams();
                // For example 5 named groups give 5 × 27dp = 135dp, converted to pixels for the
                // current screen.
                containerParams.height = DimenUtils.dpToPx(27.0F) * indexTitleList.size();
                listContainer.setLayoutParams(containerParams);
                RelativeLayout.LayoutParams indexViewParams = (RelativeLayout.LayoutParams) indexView
                    .getLayoutParams();
                indexViewParams.height = DimenUtils.dpToPx(27.0F) * indexTitleList.size();
                indexView.setLayoutParams(indexViewParams);
            }
        }
    }

    @Override
    public void showSpecialties(KnowledgeSpecialtyBean bean) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (bean.getErr_code() == 0) {
            // Only a zero err_code with a non-empty list replaces the cached specialty groups.
            specialtyData = bean.getData();
            if (specialtyData != null && specialtyData.size() > 0) {
                specialtyGroups.clear();
                specialtyGroups.addAll(specialtyData);

                specialtyAdapter.setGroups(specialtyGroups);
                // The sourceType 1 preload's response only fills the adapter and leaves the letter
                // view showing, unless 疾病分类 was tapped before it came. The response to a tap, and
                // every later one, also switches to the specialty view.
                if (firstFlag) {
                    firstFlag = false;
                } else {
                    letterLayout.setVisibility(View.GONE);

                    classifyBackButton.setVisibility(View.VISIBLE);
                    letterList.setVisibility(View.GONE);
                    specialtyList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showWikiList(KnowledgeWikeBean bean) {

    }

    /**
     * Only ends the refresh; the message text is not shown here.
     */
    @Override
    public void showMessage(String info) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showSearchHint(HomeSearchHintBean bean) {

    }

    @Override
    public void onWordSelected(int position) {
        // Remembered so syncIndexWithScroll can tell the scroll caused by this tap from later
        // scrolls.
        currentIndex = position;
        // The position is used as a group position, which matches only while every earlier group
        // has a title.
        letterList.setSelectedGroup(position);
        if (indexTitleList.size() > 0) {
            // With 26 titles, position 14 is above 13 and scrolls the outer view to the bottom,
            // and position 13 scrolls it to the top.
            if (position > indexTitleList.size() / 2) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }
    }

    /**
     * 滚动定位
     *
     * @param groupPosition 当前可见的分组位置
     */
    public void syncIndexWithScroll(int groupPosition) {
        // A point on no row gives -1, and groups without a name have no title, so the position
        // must fall inside the title list.
        if (groupPosition >= 0 && groupPosition < indexTitleList.size()) {
            // Same half rule as onWordSelected: with 10 titles, group 6 scrolls down and group 5
            // scrolls up.
            if (groupPosition > indexTitleList.size() / 2) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.fullScroll(View.FOCUS_UP);
            }

            if (indexTitleList.size() > 0) {
                // After an index tap, the first scroll onto a group whose title differs from the
                // tapped one only resets currentIndex and leaves the highlight unchanged. Later
                // scrolls move it again.
                if (currentIndex > 0 && !indexTitleList.get(currentIndex).equals(indexTitleList.get(groupPosition))) {
                    currentIndex = 0;
                    return;
                }
            }

            // Highlights the letter of the group at the top of the list.
            indexView.setTouchIndex(indexTitleList.get(groupPosition));
        }
    }

    void initRefresh() {
        // ClassicsHeader supplies the visible pull-down header.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout host) {
                // A pull reloads the list of the current mode; the matching show callback ends the
                // refresh, and so does showMessage.
                if (viewMode == 1) {
                    presenter.loadKnowledgeLetters(categoryId, viewMode);
                } else {
                    presenter.loadKnowledgeSpecialties(categoryId, viewMode);
                }
            }
        });
    }

    /**
     * Pushes the current titles to the index for a page that becomes visible. The null check
     * covers calls made before onCreateView has bound the views.
     */
    public void refreshIndexList() {
        if (indexView != null) {
            indexView.setList(indexTitleList);
        }
    }
}
