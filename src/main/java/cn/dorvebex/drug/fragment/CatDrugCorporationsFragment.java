/*
 * Shows a paged list of drug entries for one category and search key, fetched by
 * DrugApi.getIngredientDetail on a background AsyncTask. initViews either starts the first load or
 * restores the pages already loaded, and initLoadListener wires pull-refresh and load-more. Each
 * of these cancels the running task before starting a new one. The task saves the paging state in
 * onPreExecute and parses a page into newItems in the background. onPostExecute then merges the
 * page into corporations, or restores the saved state if the load failed. Tapping an entry, or a
 * list holding exactly one entry after a load, opens the detail screen.
 */
package cn.dorvebex.drug.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.DrugApi;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.adapter.DrugCorporationsAdapter;
import cn.dorvebex.drug.model.DrugSearchBean;
import cn.dorvebex.drug.widget.AppRecyclerView;

import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatDrugCorporationsFragment
        extends BaseFragment {
    /**
     * Holds the page parsed by the current task. It is cleared at the start of each background run
     * and appended to corporations only when the load succeeds.
     */
    private List newItems = new ArrayList();
    /**
     * Next page number to request. It is reset to 1 by first and refresh loads and incremented
     * after each page that returned any server entries.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Whether load-more may fetch another page. It becomes true only after a page whose server
     * entry count reached pageSize.
     */
    private boolean hasMore = false;
    private ProgressBar progressBar;
    private DrugCorporationsAdapter adapter;
    /**
     * Most recently started task, kept so that the next refresh or load-more can cancel it.
     */
    private LoadCorporationsTask loadTask;
    private String categoryId;
    private AppRecyclerView recyclerView;
    /**
     * Every entry shown so far. It stays null until the first successful first or refresh load
     * creates it, and later loads clear and refill this same list.
     */
    private List corporations;
    private String searchKey;

    private void initViews(View view) {
        progressBar = view.findViewById(ResourceIds.drug_list_progress);
        // Starts hidden. A load_first task shows it in onPreExecute, and onLoadFinished hides it
        // again.
        progressBar.setVisibility(View.GONE);
        recyclerView = view.findViewById(ResourceIds.drug_list);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DrugCorporationsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(
                drug -> onItemClicked(drug));
        // A fresh instance has pageIndex 1, so creating the view starts the first load. A
        // recreated view shows the pages already loaded.
        if (pageIndex == 1) {
            loadTask = new LoadCorporationsTask("load_first");
            loadTask.execute();
        } else {
            adapter.setItems(corporations);
            recyclerView.setNoMore(!hasMore);
            recyclerView.setLoadingMoreEnabled(hasMore);
        }
    }

    private void onItemClicked(DrugSearchBean.ChildBean item) {
        openDetail(item);
    }

    /**
     * cat becomes the category id and key becomes the search key, and both are sent with every
     * page request.
     */
    public static CatDrugCorporationsFragment newInstance(String cat, String key) {
        CatDrugCorporationsFragment fragment =
                new CatDrugCorporationsFragment();
        fragment.searchKey = key;
        fragment.categoryId = cat;
        return fragment;
    }

    /**
     * Opens DrugsDetailMoreActivity for the entry's detailId, passing false and an empty string as
     * the remaining arguments.
     */
    private void openDetail(DrugSearchBean.ChildBean item) {
        Context context = activity;
        context.startActivity(
                DrugsDetailMoreActivity.newIntent(
                        context,
                        item.detailId,
                        false,
                        ""));
        Map<String, Object>
                mapObj = new HashMap<>();
        mapObj.put("detail", "drugs_classification_drug_details");
    }

    /**
     * Uses recyclerView, so it must run after initViews, as onCreateView does. A cancelled
     * AsyncTask gets onCancelled instead of onPostExecute, so cancelling first keeps a superseded
     * load from merging its page.
     */
    public void initLoadListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCorporationsTask("load_pull_refresh");
                loadTask.execute();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests are ignored while hasMore is false. The footer is also
                // disabled in that state.
                if (hasMore) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadCorporationsTask("load_more");
                    loadTask.execute();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.cat_drug_list_fragment, null);
        initViews(view);
        initLoadListener();
        return view;
    }
    /**
     * Loads one page. loadType is "load_first", "load_pull_refresh" or "load_more". Any other
     * value leaves paging unchanged in onPreExecute and is finished like a refresh.
     */
    class LoadCorporationsTask extends AsyncTask<Object, Void, String> {
        //传进task的action类型
        private String loadType;
        /**
         * Number of entries the server returned for this page, counted before "simple" entries are
         * dropped. This count, not newItems' size, decides hasMore.
         */
        private int pageCount;
        /**
         * Paging state saved before onPreExecute changes it. onLoadFinished restores it when the
         * load fails.
         */
        private int lastPageIndex;
        private boolean lastHasMore;

        LoadCorporationsTask(String loadType) {
            this.loadType = loadType;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            try {
                newItems.clear();
                // Uses pageIndex as onPreExecute left it: 1 for first and refresh loads, or the
                // next unread page for load_more.
                JSONObject dataObj = DrugApi.getIngredientDetail(categoryId, pageIndex, pageSize, searchKey);
                JSONArray items = dataObj.optJSONArray("items");
                pageCount = items.length();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.optJSONObject(i);
                    String name = itemObj.optString("genericName");
                    // Falls back to the "name" field when "genericName" is missing or empty.
                    if (TextUtils.isEmpty(name)) {
                        name = itemObj.optString("name");
                    }
                    String trade = itemObj.optString("tradeName");
                    String corporation = itemObj.optString("corporationName");
                    String instructionsType = itemObj.optString("instructionsType");
                    // With a trade name the label becomes trade plus "-" plus the generic name, so
                    // tradeName "A" and genericName "B" give "A-B".
                    if (trade != null && !TextUtils.isEmpty(trade)) {
                        name = trade + "-" + name;
                    }
                    DrugSearchBean.ChildBean item = new DrugSearchBean.ChildBean(itemObj.optString("detailId"), name, corporation);
                    // Entries of type "simple" are dropped. hasMore counts every entry the server
                    // returned, dropped ones included.
                    if (!instructionsType.equals("simple")) {
                        newItems.add(item);
                    }
                }
            } catch (Exception e) {
                // On any failure, such as a missing "items" array, newItems keeps only what was
                // parsed before it. The run is reported as failed and the list is left as it was.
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
            // First and refresh loads restart at page 1 and block load-more until a page arrives.
            // load_more keeps the current pageIndex.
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
            // Runs on the main thread. Before the result is checked, it ends whichever loading
            // indicator this loadType started.
            progressBar.setVisibility(View.GONE);

            if ("load_first".equals(loadType)) {
                // load_first
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                recyclerView.loadMoreComplete();
            } else {
                // refresh
                recyclerView.refreshComplete();
            }

            // A failed run leaves the list and its paging as they were.
            if (result != null) {
                pageIndex = lastPageIndex;
                hasMore = lastHasMore;
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
                // Re-applies the footer state from the restored hasMore, so that load-more can be
                // retried.
                recyclerView.setNoMore(!hasMore);
                recyclerView.setLoadingMoreEnabled(hasMore);
                return;
            }

            // First and refresh loads replace the list, while load_more appends to it.
            if ("load_first".equals(loadType)
                    || "load_pull_refresh".equals(loadType)) {
                // load_first and load_pull_refresh
                if (corporations != null) {
                    corporations.clear();
                } else {
                    corporations = new ArrayList<>();
                }
            }

            // Example with pageSize 20: 20 server entries, 3 of them "simple", add 17 items, set
            // hasMore true and move pageIndex from 1 to 2. Returning 12 entries sets hasMore
            // false. Returning 0 entries sets hasMore false and leaves pageIndex unchanged.
            if (newItems != null && pageCount > 0) {
                if (pageCount < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                corporations.addAll(newItems);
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
            // 只有一条结果时直接打开详情
            if (corporations.size() == 1) {
                openDetail((DrugSearchBean.ChildBean) corporations.get(0));
            }
            // The adapter is given corporations itself, which later loads clear and refill in
            // place.
            adapter.setItems(corporations);
        }
    }
}
