/*
 * Shows the knowledge-base home screen: a search bar, a strip of department titles that toggles
 * between a horizontal row and a five-column grid, and a stack of child list fragments with one
 * per department. onCreateView builds the presenter, wires the views and requests the wiki menu
 * and search hint, whose results arrive through showWikiList and showSearchHint. showWikiList
 * rebuilds dataList and fragments side by side, so index i in both names the same department, and
 * selectItem depends on that alignment. selectedId is shared by selectById, selectItem and
 * showWikiList, so an id chosen before the menu loads is applied when it arrives.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.knowledge.activity.KnowledgeAssignSearchActivity;
import cn.dorvebex.medkb.knowledge.adapter.KnowledgeWikiAdapter;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgePresenter;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import views.KnowledgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeFragment extends BaseFragment implements KnowledgeView, View.OnClickListener,
        ScreenAutoTracker {
    LinearLayout layoutSearch;
    public RecyclerView titleList;
    /**
     * Department entries for the title strip; after a load, index 0 is the synthetic "全部" entry
     * with id 0, followed by the server list in order.
     */
    private List dataList = new ArrayList();
    /**
     * One KnowledgeWikiListFragment per dataList entry, in the same order, so a strip position
     * doubles as a fragment index.
     */
    private List fragments = new ArrayList();
    private KnowledgePresenter presenter;
    TextView searchText;
    LinearLayout layoutButton;
    ImageView expandButton;
    /**
     * True while the strip uses the grid layout; the toggle button flips it and scrollToTitle
     * resets it to false.
     */
    private boolean expanded = false;
    private KnowledgeWikiAdapter adapter;
    /**
     * Id of the department to show; its default 0 matches the "全部" entry, so an unset selection
     * shows the all-categories list.
     */
    private int selectedId;

    /**
     * Starts collapsed as a horizontal row; taps on a title go through the adapter listener into
     * selectItem.
     */
    private void initTitleList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        titleList.setLayoutManager(linearLayoutManager);
        adapter = new KnowledgeWikiAdapter(getActivity());
        titleList.setAdapter(adapter);
        adapter.setListener((position, item) -> selectItem(position, item));
    }

    private void selectItem(int position, KnowledgeWikeBean.DataBean item) {
        // Before showWikiList has run, fragments is empty, so every position fails the range check
        // below and the tap is ignored.
        if (!isAdded() || getActivity() == null || fragments == null) {
            return;
        }
        if (position < 0 || position >= fragments.size()) {
            return;
        }

        HashMap<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("detail", "知识库");
        analyticsMap.put("department", item.getName());
        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.knowledgeDepartmentClick, "知识库科室点击", analyticsMap);

        KnowledgeWikiListFragment indexFragment = (KnowledgeWikiListFragment) fragments.get(position);
        indexFragment.indexView.setMtop();
        selectedId = item.getId();
        if (selectedId == 0) {
            //记录所有疾病分类Item点击事件
            presenter.recordClick("wiki_cat_all");
        }
        // The classify label shows only for entries whose is_diseases is 1; INVISIBLE keeps its
        // layout space so the list does not shift between departments.
        if (item.getIs_diseases() == 1) {
            indexFragment.classifyText.setVisibility(View.VISIBLE);
        } else {
            indexFragment.classifyText.setVisibility(View.INVISIBLE);
        }
        adapter.setSelectedId(item.getId());
        // Selecting always collapses the strip back to a single row and scrolls the chosen title
        // into view.
        scrollToTitle(position);
        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // All fragments are hidden and the chosen one shown in a single transaction, so exactly
        // one department list is visible after commit.
        for (int i = 0; i < fragments.size(); i++) {
            ft.hide((Fragment) fragments.get(i));
        }
        ft.show((Fragment) fragments.get(position));
        indexFragment.refreshIndexList();
        // A plain commit throws IllegalStateException if the fragment state has already been
        // saved, unlike the commitAllowingStateLoss used in showWikiList.
        ft.commit();
    }

    private void requestData() {
        presenter.loadWikiMenu();
        presenter.loadSearchHint();
    }



    private void initViews(View view) {
        layoutSearch = view.findViewById(ResourceIds.layout_search);
        titleList = view.findViewById(ResourceIds.rv_title_list);
        searchText = view.findViewById(ResourceIds.et_content);
        layoutButton = view.findViewById(ResourceIds.layout_button);
        expandButton = view.findViewById(ResourceIds.img_button);
        layoutSearch.setOnClickListener(this);
        initTitleList();
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Existing children are detached from the old layout manager before a new one is
                // installed on the same RecyclerView.
                titleList.getLayoutManager().removeAllViews();
                if (!expanded) {
                    map.put("detail", "展开");
                    expanded = true;
                    expandButton.setImageResource(MipmapIds.ic_knowledge_up);
                    // GridLayoutManager extends LinearLayoutManager, so the grid can be held in
                    // that type; five columns laid out vertically.
                    LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    titleList.setLayoutManager(layoutManager);
                } else {
                    map.put("detail", "收起");
                    expanded = false;
                    expandButton.setImageResource(MipmapIds.ic_knowledge_down);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    titleList.setLayoutManager(linearLayoutManager);
                }
                AnalyticsTracker.trackStatEvent(KnowledgeFragment.this.getContext(), AnalyticsEvents.KNOWLEDGE_DEPARTMENT_TOGGLE_CLICK, "知识库-科室展开收起点击", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    //滚动列表到指定页面
    private void scrollToTitle(final int position) {
        // Rebuilds the horizontal layout manager even if the strip is already collapsed.
        titleList.getLayoutManager().removeAllViews();
        expanded = false;
        expandButton.setImageResource(MipmapIds.ic_knowledge_down);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        titleList.setLayoutManager(linearLayoutManager);
        Handler handler = new Handler(Looper.getMainLooper());
        // The scroll is posted 500 ms later on the main looper; the size check skips it if
        // dataList has become too short for the position in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataList.size() > position) {
                    titleList.smoothScrollToPosition(position);
                }
            }
        }, 500);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showSearchHint(HomeSearchHintBean bean) {
        // Only a zero error code stores the hint, which is kept for the search screen; an empty
        // hint leaves the search box's default text.
        if (bean.getErr_code() == 0) {
            hintData = bean.getData();
            if (!TextUtils.isEmpty(hintData)) {
                searchText.setHint(hintData);
            }
        }

    }

    // Selects every department whose id matches; before the menu has loaded, showWikiList shows it
    public void selectById(int id) {
        // Stored before the loop so that, if the menu has not loaded and the loop finds nothing,
        // showWikiList can still apply it; an id of 0 selects the "全部" entry.
        selectedId = id;
        for (int i = 0; i < dataList.size(); i++) {
            KnowledgeWikeBean.DataBean item = (KnowledgeWikeBean.DataBean) dataList.get(i);
            if (item.getId() == id) {
                selectItem(i, item);
            }
        }
    }

    @Override
    public void showWikiList(KnowledgeWikeBean wikiBean) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A null bean, a nonzero error code or an empty list leaves the current strip and
        // fragments untouched.
        if (wikiBean == null || wikiBean.getErr_code() != 0) {
            return;
        }
        List<KnowledgeWikeBean.DataBean> data = wikiBean.getData();
        if (data == null || data.size() <= 0) {
            return;
        }
        dataList.clear();

        dataList.add(new KnowledgeWikeBean.DataBean(0, "全部"));
        dataList.addAll(data);

        // The adapter gets the rebuilt list and the current selection together so the highlighted
        // title matches the fragment shown below.
        adapter.setItemsAndSelection(dataList, selectedId);

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        fragments.clear();
        // Index of the fragment to show; it stays 0 ("全部") when no id matches. Example: selectedId
        // 7 with entries 全部(0), A(3), B(7) gives shown = 2.
        int shown = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (((KnowledgeWikeBean.DataBean) dataList.get(i)).getId() == selectedId) {
                shown = i;
            }
            // Each child fragment receives its department's id, disease flag and name at
            // construction.
            KnowledgeWikiListFragment indexFragment = new KnowledgeWikiListFragment(((KnowledgeWikeBean.DataBean) dataList.get(i)).getId(),
                    ((KnowledgeWikeBean.DataBean) dataList.get(i)).getIs_diseases(),((KnowledgeWikeBean.DataBean) dataList.get(i)).getName());
            fragments.add(indexFragment);
            ft.add(ResourceIds.layout_fragment, (Fragment) fragments.get(i));
        }
        for(int i = 0;i<fragments.size();i++){
            ft.hide((Fragment)fragments.get(i));
        }
        ft.show((Fragment) fragments.get(shown));
        // Unlike selectItem's commit, this does not throw if the menu arrives after the fragment
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showLetters(KnowledgeLetterBean letterBean) {

    }

    @Override
    public void showSpecialties(KnowledgeSpecialtyBean specialtyBean) {

    }

    /**
     * Last search hint from showSearchHint, passed to the search screen as the "hintData" extra;
     * null until a hint loads.
     */
    private String hintData;

    @Override
    public void onClick(View v) {
        // Only the search bar opens the search screen; the Sensors click tracking below runs for
        // every view routed here.
        if (v.getId() == ResourceIds.layout_search) {
            StatService.onEvent(getContext(), AnalyticsEvents.KNOWLEDGE_SEARCH_CLICK, "知识库-搜索框点击");
            presenter.recordClick("wiki_search");
            Intent intent = new Intent(getContext(), KnowledgeAssignSearchActivity.class);
            intent.putExtra("hintData", hintData);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is reported to the auto-tracker; only the title property below identifies
        // this page.
        return "";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", "知识库首页");
        return jsonObject;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_knowledge, container, false);
        // The presenter is created before initViews and requestData, so the click handlers and
        // data loads can reach it.
        presenter = new KnowledgePresenter(this);
        initViews(view);
        requestData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with no menu loaded, for example after a failed first
        // request, the menu is requested again; the zero-delay post runs it on a later main-loop
        // turn.
        if (!hidden && dataList.size() == 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadWikiMenu();
                }
            }, 0);

        }
    }
}
