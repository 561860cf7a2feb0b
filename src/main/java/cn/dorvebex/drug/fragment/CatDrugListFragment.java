/*
 * Shows a paged list of drug category nodes for queryKey, fetched by DrugApi.getDrugTreeList on a
 * background AsyncTask. A tapped node is reported to OnDrugChosenListener together with this
 * fragment's level and queryKey. onCreateView builds the list, wires pull-refresh and load-more,
 * and starts the first load or restores loaded pages. The task saves the paging state before it
 * runs and parses a page into pageItems. It then merges that page into listItems, or restores the
 * saved state on failure. onDestroy cancels any running task.
 */
package cn.dorvebex.drug.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.DrugApi;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.drug.adapter.DrugCatListAdapter;
import cn.dorvebex.drug.model.DrugCategoryTree;
import cn.dorvebex.drug.widget.AppRecyclerView;

import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatDrugListFragment extends BaseFragment {
    /**
     * Holds the page parsed by the current task. It is cleared at each background run and appended
     * to listItems on success.
     */
    private List pageItems = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 by first and refresh loads and incremented after each
     * non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean hasMore = false;
    /**
     * Stays null until setListener is called. onTreeClicked calls it without a check, so it must
     * be set before the list can be tapped.
     */
    private OnDrugChosenListener listener;
    private ProgressBar progressBar;
    // 查询内容
    private String queryKey;
    /**
     * Not used by the loading code. It is only passed back unchanged through onDrugChosen.
     */
    private int level;
    // 用于上拉下拉
    private AppRecyclerView recyclerView;
    private DrugCatListAdapter adapter;
    private LoadDrugListTask loadTask;
    /**
     * All nodes shown so far. It stays null until the first successful first or refresh load
     * creates it.
     */
    private List listItems;

    private void initViews(View view) {
        recyclerView = view.findViewById(ResourceIds.drug_list);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // RecyclerView throws on an out-of-range index, so this relies on the list already having
        // at least one decoration.
        recyclerView.removeItemDecorationAt(0);
        // 设置适配器
        adapter = new DrugCatListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(
                drugCategoryTree -> onTreeClicked(drugCategoryTree));
        progressBar = view.findViewById(ResourceIds.drug_list_progress);
    }

    /**
     * The listener's parentId argument receives queryKey.
     */
    private void onTreeClicked(DrugCategoryTree item) {
        listener.onDrugChosen(item.dctDrugCategoryName, item.preparationId, level, queryKey);
    }

    public static CatDrugListFragment newInstance(String key, int level) {
        CatDrugListFragment fragment = new CatDrugListFragment();
        fragment.queryKey = key;
        fragment.level = level;
        return fragment;
    }

    /**
     * Must run after initViews, because it uses recyclerView. Cancelling the previous task stops
     * its onPostExecute from running, so only the newest load updates the list.
     */
    public void initLoadListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadDrugListTask("load_pull_refresh");
                loadTask.execute();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadDrugListTask("load_more");
                    loadTask.execute();
                }
            }
        });
    }

    public void setListener(OnDrugChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing attachToRoot false lets the fragment manager attach the view to container.
        View view = inflater.inflate(LayoutIds.cat_drug_list_fragment, container,false);
        initViews(view);
        initLoadListener();
        // Loads only while still on page 1. A view recreated after pages were loaded gets no new
        // load and shows the items already loaded.
        if (pageIndex == 1) {
            loadTask = new LoadDrugListTask("load_first");
            loadTask.execute();
        } else {
            adapter.setItems(listItems);
            recyclerView.setNoMore(!hasMore);
            recyclerView.setLoadingMoreEnabled(hasMore);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps a load still in flight from reaching onPostExecute, which would
        // touch the progress bar, the list and the adapter.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 异步加载数据
     */
    class LoadDrugListTask extends AsyncTask<Object, Void, String> {
        //传进task的action类型
        private String loadType;
        /**
         * Paging state saved in onPreExecute and restored by onLoadFinished when the load fails.
         */
        private int lastPageIndex;
        private boolean lastHasMore;
        LoadDrugListTask(String loadType) {
            this.loadType = loadType;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            try {
                pageItems.clear();
                // Requests page pageIndex as onPreExecute left it: 1 for first and refresh loads,
                // or the next page for load_more.
                JSONObject dataObj = DrugApi.getDrugTreeList(queryKey, pageIndex, pageSize);
                JSONArray items = dataObj.optJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.optJSONObject(i);
                    DrugCategoryTree category = new DrugCategoryTree();
                    // When queryKey contains "Z", the preparation fields are read. Otherwise the
                    // parent drug fields are read. A null queryKey throws here and fails the load.
                    if (queryKey.contains("Z")) {
                        category.dctDrugCategoryName = itemObj.optString("preparationName");
                        category.preparationId = itemObj.optString("preparationId");
                    } else {
                        category.dctDrugCategoryName = itemObj.optString("parentDrugName");
                        category.preparationId = itemObj.optString("parentDrugId");
                    }
                    // detailId is set only when the server sends a non-empty value. Otherwise it
                    // keeps DrugCategoryTree's default.
                    if (StringUtils.isNotEmpty(itemObj.optString("detailId"))) {
                        category.detailId = itemObj.optString("detailId");
                    }
                    pageItems.add(category);
                }
            } catch (Exception e) {
                // On any failure the load is reported as failed and the list is left as it was.
                e.printStackTrace();
                return "error";
            }
            return null;
        }

        // 更新列表
        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            lastPageIndex = pageIndex;
            lastHasMore = hasMore;
            // First and refresh loads restart at page 1 and turn off load-more until the new page
            // arrives.
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
                pageIndex = 1;
                hasMore = false;
            } else if ("load_pull_refresh".equals(loadType)) {
                pageIndex = 1;
                hasMore = false;
            }
        }

        private void onLoadFinished(String result) {
            progressBar.setVisibility(View.GONE);

            // Ends the loading indicator that this loadType started, before the result is
            // examined.
            if ("load_first".equals(loadType)) {
                // load_first
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                recyclerView.loadMoreComplete();
            } else {
                // refresh
                recyclerView.refreshComplete();
            }

            // A failed load keeps the shown list and its paging.
            if (result != null) {
                pageIndex = lastPageIndex;
                hasMore = lastHasMore;
                return;
            }

            // First and refresh loads start the list over, while load_more appends to it.
            if ("load_first".equals(loadType)
                    || "load_pull_refresh".equals(loadType)) {
                // load_first and load_pull_refresh
                if (listItems != null) {
                    listItems.clear();
                } else {
                    listItems = new ArrayList<>();
                }
            }

            // Example with pageSize 20: a page of 20 nodes sets hasMore true and moves pageIndex
            // to 2. A page of 5 nodes sets hasMore false. An empty page sets hasMore false and
            // leaves pageIndex unchanged.
            if (pageItems != null && pageItems.size() > 0) {
                if (pageItems.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                listItems.addAll(pageItems);
                pageIndex++;
            } else {
                hasMore = false;
            }
            recyclerView.setNoMore(!hasMore);
            if (!hasMore) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // The adapter receives listItems itself, which later loads clear and refill in place.
            adapter.setItems(listItems);
        }
    }

    /**
     * Receives the tapped node's name and preparationId, the fragment's level, and its queryKey as
     * parentId.
     */
    public interface OnDrugChosenListener {
        void onDrugChosen(String name, String id, int level, String parentId);
    }
}
