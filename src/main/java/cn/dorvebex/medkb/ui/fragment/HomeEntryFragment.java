/*
 * Shows one recommended knowledge-base entry on the home screen, taking it from the parent
 * HomeRecommendFragment by the "pos" argument. onCreateView inflates the layout and calls
 * initViews, which binds the views, fills the title and department, builds the tab titles from
 * whichever sections the entry has, and shows the first tab. showTab switches between the intro
 * text, the editor recommendation text and a three-column grid built by setupGrid. Clicks on the
 * title area, intro or recommendation go through openDetail, and grid item clicks go through the
 * adapter listener. Both paths check the stored user token, open login if it is empty, and
 * otherwise log analytics events and open a web page in QuickWebLoader.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import router.IntentRouter;
import app.util.DimenUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.ui.adapter.HomeEntryAdapter;
import cn.dorvebex.medkb.ui.bean.HomeEntryBean;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeEntryFragment extends BaseFragment implements View.OnClickListener {

    TextView titleView;

    TextView entryNameView;

    TextView departmentView;

    MyHorizontalScrollTabView tabView;

    TextView introView;

    TextView recommendView;

    RecyclerView listView;

    LinearLayout titleLayout;

    /**
     * Stays null when "pos" is missing or negative, or when the parent is not a
     * HomeRecommendFragment; showTab and openDetail then return early.
     */
    private HomeEntryBean.DataBeanX entryBean;
    /**
     * Holds the "pos" argument, or -1 when it is absent. Analytics report it one-based as
     * "location", so pos 0 is sent as 1.
     */
    private int position;

    /**
     * Tab labels in a fixed order: intro, diagnosis, treatment, editor recommendation. Only
     * sections that exist are added, so a label's index is its tab index in tabView.
     */
    public List tabTitles = new ArrayList<>();
    /**
     * Label of the tab shown last, set by showTab before any grid exists. The grid click compares
     * it with "诊断"; any other value logs the treatment event.
     */
    private String currentType;

    private HomeEntryAdapter adapter;

    private void initViews(View view) {
        // 初始化 view
        titleView = view.findViewById(ResourceIds.tv_title);
        entryNameView = view.findViewById(ResourceIds.tv_entry_name);
        departmentView = view.findViewById(ResourceIds.tv_department_name);
        tabView = view.findViewById(ResourceIds.scroll_view);
        introView = view.findViewById(ResourceIds.tv_intro);
        recommendView = view.findViewById(ResourceIds.tv_tuijian);
        listView = view.findViewById(ResourceIds.rv_list);
        titleLayout = view.findViewById(ResourceIds.layout_title);

        // 关闭 view 的状态保存
        titleView.setSaveEnabled(false);
        entryNameView.setSaveEnabled(false);
        departmentView.setSaveEnabled(false);
        tabView.setSaveEnabled(false);
        introView.setSaveEnabled(false);
        recommendView.setSaveEnabled(false);
        listView.setSaveEnabled(false);
        titleLayout.setSaveEnabled(false);

        // 绑定监听
        titleLayout.setOnClickListener(this);
        introView.setOnClickListener(this);
        recommendView.setOnClickListener(this);

        // Defaults to -1 so that a fragment created without arguments skips the entry lookup
        // below.
        int hotPosition = -1;
        if (getArguments() != null) {
            hotPosition = getArguments().getInt("pos", -1);
        }

        position = hotPosition;

        // pos 可能为 0
        if (position >= 0) {
            // When the parent is another type or null, entryBean stays null and every view keeps
            // its layout defaults.
            if (getParentFragment() instanceof HomeRecommendFragment) {
                entryBean = ((HomeRecommendFragment) getParentFragment()).getEntry(position);
            }
        }

        // 加载数据
        if (null != entryBean) {
            HomeEntryBean.DataBeanX.DataBean dataBean = entryBean.getData();
            titleView.setText(entryBean.getType());

            entryNameView.setText(entryBean.getWiki_name());
            if (!TextUtils.isEmpty(entryBean.getDepartment_name())) {
                departmentView.setText(entryBean.getDepartment_name());
            } else {
                departmentView.setText("热点疾病");
            }

            if (null != dataBean) {
                HomeEntryBean.DataBeanX.DataBean.IntroBean intro = dataBean.getIntro();
                List<HomeEntryBean.DataBeanX.DataBean.IntroBean> diagnosis = dataBean.getDiagnosis();
                List<HomeEntryBean.DataBeanX.DataBean.IntroBean> treatment = dataBean.getTreatment();
                HomeEntryBean.DataBeanX.DataBean.IntroBean editorRecommend = dataBean.getEditor_recommend();

                // tabTitles is a field that survives a recreated view, so without this clear a
                // second onCreateView would append duplicate tabs.
                tabTitles.clear();
                // 需要得到所有的 tab 数据
                if (null != intro) {
                    tabTitles.add("简介");
                    introView.setText(Html.fromHtml(intro.getContent()).toString());
                }

                // Diagnosis and treatment need a non-empty list to get a tab, while intro and
                // recommendation only need to be non-null.
                if (null != diagnosis && diagnosis.size() > 0) {
                    tabTitles.add("诊断");
                }

                if (null != treatment && treatment.size() > 0) {
                    tabTitles.add("治疗");
                }

                if (null != editorRecommend) {
                    tabTitles.add("医知源编委会推荐");
                    recommendView.setText(Html.fromHtml(editorRecommend.getContent()).toString());
                }

                // With no sections, the tab view is left unconfigured and no tab is shown.
                if (tabTitles.size() > 0) {
                    tabView.setShowIndicator(false);
                    tabView.setAnim(true);
                    tabView.setSelTextSize(14);
                    tabView.setUnSelTextSize(14);
                    tabView.setAllTitle(tabTitles, 0, 20);
                    tabView.setTabStyle(0);

                    // 显示 tab 为第一个数据
                    showTab(0);
                    tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
                        @Override
                        public void onTabClick(int tabIndex) {
                            // Ignores tab indexes beyond the current titles, so showTab never
                            // reads past the end of the list.
                            if (tabTitles.size() > tabIndex) {
                                showTab(tabIndex);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the entry's web page at a chapter. chapterName is appended as given; the two callers
     * pass an empty string for the intro and the recommendation label for that section.
     */
    private void openDetail(String chapterName) {
        // 判断是否已登陆
        String userToken = PrefsStore.userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent loginIntent = IntentRouter.loginIntent(getContext(), "HomeEntryFragment", null, null);
            if (null != loginIntent) {
                getContext().startActivity(loginIntent);
            }
            return;
        }

        // Checked after the login step, so a logged-out user still reaches login even with no
        // entry.
        if (entryBean == null) return;
        HashMap<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put("location", position + 1);
        analyticsMap.put("title", entryBean.getWiki_name());
        analyticsMap.put("product_id", "" + entryBean.getWiki_id());
        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeRecommendtabKnowledgeClick, "首页-推荐tab-知识库点击", analyticsMap);

        // 跳转 jsbridge
        StatService.onEvent(getContext(), AnalyticsEvents.homeRecommendIntroductionClick, "首页-推荐-简介点击");
        Intent intent = new Intent(getContext(), QuickWebLoader.class);
        String token = UserSession.getUserToken();
        String url;
        // Classify 2 uses the hotspot path and any other value uses the entry path. Both URLs then
        // pass through getAppUrl and addUrlParam. For example, wiki id 42 with an empty chapter
        // starts as ".../entry?id=42&chapter_name=".
        if (entryBean.getWiki_classify() == 2) {
            url = "https://kb.site.example/html/hotspot?id=" + entryBean.getWiki_id() + "&chapter_name=" + chapterName;
            String linkUrl = IntentUtil.getAppUrl(activity, url);
            url = IntentUtil.addUrlParam(activity, linkUrl);
        } else {
            url = "https://kb.site.example/html/entry?id=" + entryBean.getWiki_id() + "&chapter_name=" + chapterName;
            String linkUrl = IntentUtil.getAppUrl(activity, url);
            url = IntentUtil.addUrlParam(activity, linkUrl);
        }
        // QuickWebLoader receives the URL wrapped in a QuickBean under the "bean" extra.
        QuickBean b = new QuickBean(url);
        intent.putExtra("bean", b);
        startActivity(intent);
    }

    /**
     * Hides all three content views, then reveals the one that matches the label and re-sets its
     * content from entryBean on every switch.
     */
    private void showTab(int tabIndex) {
        // 展示与 tabIndex 对应的内容
        if (entryBean == null) return;
        currentType = (String) tabTitles.get(tabIndex);

        introView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tabView.setTabStyle(tabIndex);
        if (tabTitles.get(tabIndex).equals("简介")) {
            introView.setVisibility(View.VISIBLE);
            // getIntro() is non-null here because the "简介" tab is only added when intro is
            // non-null. The same holds for the recommendation branch below.
            String txt = Html.fromHtml(entryBean.getData().getIntro().getContent()).toString();
            introView.setText(txt);
        } else if (tabTitles.get(tabIndex).equals("诊断")) {
            listView.setVisibility(View.VISIBLE);
            setupGrid(entryBean.getData().getDiagnosis());
        } else if (tabTitles.get(tabIndex).equals("治疗")) {
            listView.setVisibility(View.VISIBLE);
            setupGrid(entryBean.getData().getTreatment());
        } else if (tabTitles.get(tabIndex).equals("医知源编委会推荐")) {
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setText(Html.fromHtml(entryBean.getData().getEditor_recommend().getContent()).toString());
        }
    }

    /**
     * Rebuilds the grid for the diagnosis or treatment items, using three columns and 16dp spacing
     * converted to pixels.
     */
    private void setupGrid(List list) {
        // define two space size
        int spanSize = 3;
        int spaceSize = DimenUtils.dpToPx(16.0F);

        // 设置 recyclerView 显示方案
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanSize);
        listView.setLayoutManager(layoutManager);

        // listView is reused across tab switches, so without this check each switch would stack
        // another spacing decoration.
        if (listView.getItemDecorationCount() == 0) {
            listView.addItemDecoration(new GridSpaceItemDecoration(spanSize, spaceSize, spaceSize));
        }

        // 设置适配器
        adapter = new HomeEntryAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(list);
        adapter.setListener(new HomeEntryAdapter.EntryClickListener() {
            @Override
            public void onEntryClick(HomeEntryBean.DataBeanX.DataBean.IntroBean introBean) {
                // 判断是否已登陆
                String userToken = PrefsStore.userConfig.getString("user_token", "");
                if (TextUtils.isEmpty(userToken)) {
                    Intent loginIntent = IntentRouter.loginIntent(getContext(), "HomeEntryFragment", null, null);
                    if (null != loginIntent) {
                        getContext().startActivity(loginIntent);
                    }
                    return;
                }

                // 获取是诊断还是治疗
                if (currentType.equals("诊断")) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("detail", introBean.getContent());
                    StatService.onEvent(getContext(), AnalyticsEvents.homeRecommendDiagnosisClick, "首页-推荐-诊断点击", 1, eventMap);
                } else {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("detail", introBean.getContent());
                    StatService.onEvent(getContext(), AnalyticsEvents.homeRecommendCureClick, "首页-推荐-治疗点击", 1, eventMap);
                }

                HashMap<String, Object> analyticsMap = new HashMap<>();
                analyticsMap.put("location", position + 1);
                analyticsMap.put("title", entryBean.getWiki_name());
                analyticsMap.put("product_id", "" + entryBean.getWiki_id());
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeRecommendtabKnowledgeClick, "首页-推荐tab-知识库点击", analyticsMap);

                // 跳转 jsbridge
                Intent intent = new Intent(getContext(), QuickWebLoader.class);
                String token = UserSession.getUserToken();
                String url;
                if (entryBean.getWiki_classify() == 2) {
                    // Unlike openDetail, the item text is URL-encoded before it becomes the
                    // chapter_name parameter.
                    url = "https://kb.site.example/html/hotspot?id=" + entryBean.getWiki_id() + "&chapter_name=" + Uri.encode(introBean.getContent());
                    String linkUrl = IntentUtil.getAppUrl(activity, url);
                    url = IntentUtil.addUrlParam(activity, linkUrl);
                } else {
                    url = "https://kb.site.example/html/entry?id=" + entryBean.getWiki_id() + "&chapter_name=" + Uri.encode(introBean.getContent());
                    String linkUrl = IntentUtil.getAppUrl(activity, url);
                    url = IntentUtil.addUrlParam(activity, linkUrl);
                }
                QuickBean b = new QuickBean(url);
                intent.putExtra("bean", b);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title area and intro text open the page with an empty chapter. The recommendation
        // text opens it at the recommendation chapter.
        if (v.getId() == ResourceIds.tv_intro || v.getId() == ResourceIds.layout_title) {
            // 调起 jsbridge，显示简介
            openDetail("");
        } else if (v.getId() == ResourceIds.tv_tuijian) {
            // 同上
            openDetail("医知源编委会推荐");
        }
        // Runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView inflates a new view each time, so initViews rebinds the views and rebuilds
        // the tabs for every view the fragment creates.
        View view = inflater.inflate(LayoutIds.home_recommend_custom_item, container, false);
        // 初始化 views
        initViews(view);
        return view;
    }
}
