/*
 * Shows the user's knowledge-search history as a wrapping tag list, above a three-column grid of
 * departments that filters that history. onCreateView creates the presenter, wires both lists
 * (which also requests the department menu) and asks for history for departmentId. The presenter
 * answers through onWikiMenuLoaded, onSearchHistoryLoaded and onSearchHistoryDeleted, which fill
 * the adapters or reload. Tapping a department toggles departmentId and departmentName, reloads
 * history and rewrites the host's search hint. Tapping a history entry hands its key to the host,
 * and hasUserToken, refreshed in onResume, decides whether loaded history is shown at all.
 */
package cn.dorvebex.medkb.knowledge.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.util.DimenUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.common.widget.FlexboxLayoutManagerCustom;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.knowledge.activity.KnowledgeAssignSearchActivity;
import cn.dorvebex.medkb.knowledge.adapter.KnowledgeSearchHistoryAdapter;
import cn.dorvebex.medkb.knowledge.adapter.KnowledgeSearchWikiAdapter;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeDelHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeDesignatedDepartmentBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeSearchHistoryPresenter;

import com.baidu.mobstat.StatService;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import views.KnowledgeSearchHistoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host must be KnowledgeAssignSearchActivity, because initViews casts getActivity() to it and
 * both click handlers call into it.
 */
public class KnowledgeSearchHistoryFragment extends BaseFragment implements KnowledgeSearchHistoryView {

    RecyclerView historyRecycler;
    ImageView deleteImage;
    RelativeLayout historyLayout;
    LinearLayout outerLayout;
    RecyclerView assignRecycler;
    TextView emptyText;

    private String userToken;
    private KnowledgeSearchHistoryPresenter presenter;

    private KnowledgeSearchHistoryAdapter historyAdapter;
    private KnowledgeSearchWikiAdapter wikiAdapter;
    private KnowledgeAssignSearchActivity assignActivity;
    /**
     * Raw list of KnowledgeDesignatedDepartmentBean that onWikiMenuLoaded rebuilds and the
     * department click handler re-flags; this same instance is handed to wikiAdapter each time.
     */
    private List departments = new ArrayList<>();
    private boolean hasUserToken;

    /**
     * 0 means no department is chosen; this value goes into every loadSearchHistory call.
     */
    public int departmentId;
    public String departmentName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_knowledge_search_history, container, false);
        // The presenter must exist before initViews, since initWikiList calls
        // presenter.loadWikiMenu and the delete listener uses it.
        presenter = new KnowledgeSearchHistoryPresenter(this);
        initViews(rootView);
        // At creation departmentId still holds 0 unless it was assigned before the view was built.
        loadHistory();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasUserToken only tracks whether the user token is non-empty. History is shown only when
        // it is true.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            hasUserToken = true;
        } else {
            hasUserToken = false;
        }
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        presenter.loadSearchHistory(departmentId);
    }

    private void initViews(View view) {
        historyRecycler = view.findViewById(ResourceIds.rv_history_list);
        deleteImage = view.findViewById(ResourceIds.img_del);
        historyLayout = view.findViewById(ResourceIds.layout_history);
        outerLayout = view.findViewById(ResourceIds.outer_layout_history);
        assignRecycler = view.findViewById(ResourceIds.rv_assign_list);
        emptyText = view.findViewById(ResourceIds.tv_empty);

        // Throws ClassCastException if the fragment sits in any other activity.
        assignActivity = (KnowledgeAssignSearchActivity) getActivity();

        initHistoryList();
        initWikiList();
        deleteImage.setOnClickListener(v -> {
            // The header delete icon passes 0, not an entry id as the per-item delete does; a
            // successful delete reloads through onSearchHistoryDeleted.
            presenter.deleteSearchHistory(0);
        });
    }

    private void initWikiList() {
            // The menu arrives in onWikiMenuLoaded, which builds the department beans for this
            // grid.
            presenter.loadWikiMenu();
        int spanCount = 3;
        // The same 16dp gap, converted to pixels, is passed for both spacing arguments of the
        // decoration.
        int spacing = DimenUtils.dpToPx(16.0F);

        assignRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        assignRecycler.addItemDecoration(new GridSpaceItemDecoration(spanCount, spacing, spacing));
        wikiAdapter = new KnowledgeSearchWikiAdapter(getContext());
        assignRecycler.setAdapter(wikiAdapter);
        wikiAdapter.setListener(new KnowledgeSearchWikiAdapter.SearchWikiItemClickListener() {
            @Override
            public void onItemClick(KnowledgeDesignatedDepartmentBean wikiBean) {
                HashMap<String, String> searchMap = new HashMap<>();
                searchMap.put("detail", wikiBean.getName());
                StatService.onEvent(getContext(), AnalyticsEvents.kbSearchDepartmentClick, "知识库-搜索-科室点击");
                // Toggle: tapping an unselected item with id 2 sets departmentId 2 and its name,
                // and tapping it again resets to 0 and an empty name.
                if (!wikiBean.isSelect()) {
                    departmentId = wikiBean.getId();
                    departmentName = wikiBean.getName();
                } else {
                    departmentId = 0;
                    departmentName = "";
                }

                presenter.loadSearchHistory(departmentId);

                // Ids from onWikiMenuLoaded are unique, so at most one item ends up selected; when
                // the tapped item was already selected, every item is cleared and selectCount
                // stays 0.
                int selectCount = 0;
                for (int i = 0; i < departments.size(); i++) {
                    if (!wikiBean.isSelect() && ((KnowledgeDesignatedDepartmentBean)departments.get(i)).getId() == wikiBean.getId()) {
                        ((KnowledgeDesignatedDepartmentBean) departments.get(i)).setSelect(true);
                        selectCount += 1;
                    } else {
                        ((KnowledgeDesignatedDepartmentBean) departments.get(i)).setSelect(false);
                    }
                }

                // A selection gives a hint naming that department; with none, the fixed default
                // hint is restored.
                if (selectCount > 0) {
                    assignActivity.searchEdit.setHint("搜索" + wikiBean.getName());
                } else {
                    assignActivity.searchEdit.setHint("搜索+所选科室");
                }
                // The mutated list is passed back so the grid redraws its selection flags.
                wikiAdapter.setItems(departments);
            }
        });
    }

    private void initHistoryList() {
        // Vertical scrolling is turned off for this layout manager, so the history tags don't
        // scroll on their own inside the page.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManagerCustom(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // 主轴水平方向、超出换行、主轴起点对齐
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // 对应的还有如下方法：
        // flexDirection : 主轴的方向（水平/垂直）
        // flexWrap : 超出主轴长度后是否换行
        // JustifyContent : 定义了子item在主轴上的对齐方式
        // AlignItems ：定义子item在交叉轴的对齐方式（本行）
        // AlignContent : 定义了交叉轴上如何对齐（整体对齐方式）
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new KnowledgeSearchHistoryAdapter(getContext());
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setListener(new KnowledgeSearchHistoryAdapter.HistoryListener() {
            @Override
            public void onDeleteClick(KnowledgeSearchHistoryBean.DataBean dataBean) {
                // Deletes one entry by its id; only a zero err_code in the reply triggers a
                // reload.
                presenter.deleteSearchHistory(dataBean.getId());
            }

            @Override
            public void onItemClick(KnowledgeSearchHistoryBean.DataBean dataBean) {
                StatService.onEvent(getContext(), AnalyticsEvents.kbSearchHistoryClick, "知识库-搜索-搜索历史点击");
                // The saved search key goes to the host with mode 2, which runs the search there.
                assignActivity.applyKeyword(dataBean.getSearch_key(), 2);
            }
        });
    }

    /**
     * Failures are ignored, so both lists keep what they last showed.
     */
    @Override
    public void onRequestFailed(String err_msg) {

    }

    @Override
    public void onSearchHistoryLoaded(KnowledgeSearchHistoryBean historyBean) {
        // A non-zero err_code leaves the views untouched. Otherwise the list shows only with a
        // token and at least one entry, and any other case shows the empty text.
        if (historyBean.getErr_code() == 0) {
            List<KnowledgeSearchHistoryBean.DataBean> historyList = historyBean.getData();
            if (hasUserToken) {
                if (historyList != null && historyList.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    outerLayout.setVisibility(View.VISIBLE);

                    // Items are replaced only in this branch, so the hidden layout can still hold
                    // the previous entries.
                    historyAdapter.setItems(historyList);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    outerLayout.setVisibility(View.GONE);
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                outerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWikiMenuLoaded(KnowledgeWikeBean wikeBean) {
        // A non-zero err_code or an empty menu keeps the previous departments in place.
        if (wikeBean.getErr_code() == 0) {
            List<KnowledgeWikeBean.DataBean> wikiList = wikeBean.getData();
            // Ids come from position: a three-item menu gives ids 1, 2 and 3. Every item starts
            // unselected, and the list is built again on each load.
            if (wikiList.size() > 0) {
                departments.clear();
                for (int i = 0; i < wikiList.size(); i++) {
                    departments.add(new KnowledgeDesignatedDepartmentBean(wikiList.get(i).getName(),i + 1, false));
                }
                wikiAdapter.setItems(departments);
            }
        }
    }

    @Override
    public void onSearchHistoryDeleted(KnowledgeDelHistoryBean delHistoryBean) {
        if (delHistoryBean.getErr_code() == 0) {
            // Reloads with the current department, so the list matches what the server now holds.
            presenter.loadSearchHistory(departmentId);
        }
    }
}
