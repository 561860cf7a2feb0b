/*
 * Shows one tab of the user's collected items as a paged, pull-to-refresh list grouped by time,
 * and lets the user select and delete entries. Loading and deletion go through MyCollectPresenter,
 * which answers through the MyCollectView callbacks showCollects, showDeleteResult and showError.
 * The fields page, dataList, keyword and searchText are shared by all these paths: each fresh load
 * sets page to 1 and clears dataList before calling loadCollects, while load-more only increments
 * page so that showCollects appends to what is already there. The host must be a
 * MyCollectActivity, whose search box supplies the search text and whose empty view this fragment
 * shows or hides.
 */
package cn.dorvebex.medkb.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.constants.AnalyticsEvents;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.activity.MyCollectActivity;
import cn.dorvebex.medkb.account.adapter.CollectAllAdapter;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.presenter.MyCollectPresenter;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import views.MyCollectView;

import java.util.ArrayList;
import java.util.List;

public class CollectAllFragment extends BaseFragment implements MyCollectView {
    private MyCollectPresenter presenter;
    RecyclerView recyclerView;
    LinearLayout bottomLayout;
    TextView selectAllText;
    TextView deleteText;
    private CollectAllAdapter adapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to loadCollects; 1 is the first page, load-more raises it and showError
     * lowers it again when a load-more fails.
     */
    private int page = 1;
    /**
     * Raw list of CollectAllBean.DataBean groups built up across pages and passed to the adapter
     * after each successful load.
     */
    private List dataList = new ArrayList<>();
    /**
     * Sent with every load; when both this and searchText are empty, the fragment also controls
     * the activity's empty view.
     */
    private String keyword = "";
    private String searchText;
    private MyCollectActivity collectActivity;

    /**
     * Storing the keyword in the arguments lets onCreateView restore it when the fragment is
     * recreated through the no-argument constructor.
     */
    public CollectAllFragment(String keyword) {
        this.keyword = keyword;
        Bundle arguments = new Bundle();
        arguments.putString("keyword", keyword);
        setArguments(arguments);
    }

    public CollectAllFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_collect_all, container, false);
        // A fragment the system recreates keeps its tab's keyword in its arguments.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        presenter = new MyCollectPresenter(this);
        initViews(view);
        loadFirstPage();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(ResourceIds.rv_list);
        bottomLayout = view.findViewById(ResourceIds.layout_bottom);
        selectAllText = view.findViewById(ResourceIds.tv_select_all);
        deleteText = view.findViewById(ResourceIds.tv_del);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        // The cast fails if the fragment is hosted by any other activity; the search box is read
        // here, before loadFirstPage runs, so the first load already uses its text.
        collectActivity = (MyCollectActivity) getActivity();
        searchText = collectActivity.searchEdit.getText().toString();
        initRecyclerView();
        // Only selects; no code in this fragment clears the selection again.
        selectAllText.setOnClickListener(v -> {
            adapter.setSelectAll(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        deleteText.setOnClickListener(v -> {
            StatService.onEvent(getContext(), AnalyticsEvents.collectDeleteClick, "我的收藏-删除点击");
            // Collects the ids of checked items across every group, e.g. checked ids 12 and 34
            // give "12,34," and, after the trailing comma is removed, "12,34"; with nothing
            // checked no request is sent.
            StringBuilder ids = new StringBuilder("");
            List<CollectAllBean.DataBean> datas = adapter.getDataList();
            for (CollectAllBean.DataBean data : datas) {
                List<CollectAllBean.DataBean.ListBean> list = data.getList();
                for (CollectAllBean.DataBean.ListBean content : list) {
                    if (content.isChecked()) {
                        ids.append(content.getId()).append(",");
                    }
                }
            }
            if (ids.length() > 0) {
                ids = new StringBuilder(ids.deleteCharAt(ids.length() - 1).toString());
                presenter.deleteCollect(ids.toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CollectAllAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadFirstPage() {
        page = 1;
        dataList.clear();
        presenter.loadCollects(page, keyword, searchText);
    }

    void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down restarts from page 1, while pull-up asks for the next page and keeps what is
        // already in dataList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                dataList.clear();
                presenter.loadCollects(page, keyword, searchText);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                page++;
                presenter.loadCollects(page, keyword, searchText);
            }
        });
    }

    @Override
    public void showError(String msg) {
        // The null check covers callbacks that arrive before initViews has run.
        if (refreshLayout != null) {
            // Only a failed load-more steps the page back, e.g. page 3 fails, page returns to 2,
            // and the next pull-up requests page 3 again; a failed refresh keeps page at 1.
            if (refreshLayout.isLoading()) {
                page--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
    public void search(String searchText) {
        // Kept for the later pages and refreshes of this search.
        this.searchText = searchText;
        page = 1;
        dataList.clear();
        presenter.loadCollects(page, keyword, searchText);
    }

    @Override
    public void showCollects(CollectAllBean model) {
        // Both indicators are stopped because the response does not say whether it answers a
        // refresh or a load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // With a non-zero error code the list and adapter keep their current contents.
        if (model.getErr_code() == 0) {
            List<CollectAllBean.DataBean> list = model.getData();
            if (dataList.size() > 0) {
                // A group with the same time as the last loaded group is merged into it
                for (CollectAllBean.DataBean data : list) {
                    // Each incoming group is compared with the current last group, which changes
                    // as groups are added; e.g. if page 1 ends with time T and page 2 starts with
                    // time T, the page 2 items join the existing T group and no second T heading
                    // appears.
                    if (data.getTime().equals(((CollectAllBean.DataBean) dataList.get(dataList.size() - 1)).getTime())) {
                        ((CollectAllBean.DataBean) dataList.get(dataList.size() - 1)).getList().addAll(data.getList());
                    } else {
                        dataList.add(data);
                    }
                }
            } else {
                dataList.addAll(list);
            }

            if (dataList.size() > 0) {
                // On a filtered or searched tab an empty result leaves the activity's empty view
                // as it is.
                if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(searchText)) {
                    collectActivity.emptyView.setVisibility(View.GONE);
                }
                adapter.setData(dataList, "collect");
            } else {
                if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(searchText)) {
                    collectActivity.emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setData(dataList, "collect");
            }
        }
    }

    @Override
    public void showDeleteResult(CommonBean model) {
        if (model.getErr_code() == 0) {
            // After a successful delete the list is reloaded from page 1 so the removed items
            // disappear; on failure nothing changes.
            SnackbarHelper.showInfo(getActivity(), "");
            page = 1;
            dataList.clear();
            presenter.loadCollects(page, keyword, searchText);
        }
    }

    /**
     * The bottom select/delete bar and the adapter's edit mode are switched together.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        adapter.setEditMode(isEdit);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the presenter is still null, so no load is attempted; once the view
        // exists, becoming visible re-reads the search box and reloads from page 1 with its
        // current text.
        if ((isVisibleToUser) && (presenter != null)) {
            searchText = collectActivity.searchEdit.getText().toString();
            page = 1;
            dataList.clear();
            presenter.loadCollects(page, keyword, searchText);
        }
    }
}
