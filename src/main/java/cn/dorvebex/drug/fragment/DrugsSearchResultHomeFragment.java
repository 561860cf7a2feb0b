/*
 * Shows paged drug-search results for a keyword in a pull-to-refresh list and opens the chosen
 * item. A route type picks one of two near-identical background tasks: "detail" uses
 * DetailSearchTask and any other value uses DrugSearchTask. Each task checks the network, fetches
 * a page of 200, decrypts and parses the reply, and fills the shared results list and adapter. It
 * then starts a history task whose callback stores searchHistoryId for later click reports.
 * Requests start only after onViewCreated sets viewCreated, and the view fields are nulled in
 * onDestroyView, so every task callback checks them first.
 */
package cn.dorvebex.drug.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import app.api.DrugApi;
import app.data.DrugsParser;
import router.IntentRouter;
import callback.JsonCallback;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.task.AddBrowseHistoryTask;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.adapter.DrugsSearchResultListAdapter;
import cn.dorvebex.drug.model.DrugsDetail;
import cn.dorvebex.drug.task.DrugUserDataTask;
import cn.dorvebex.drug.task.SearchClickTask;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lazy-loading fragment; onFirstVisible and the loaded flag come from BaseLazyFragment.
 */
public class DrugsSearchResultHomeFragment extends BaseLazyFragment {

    private Context context;

    /* UI components */
    private View progressView;
    private XRecyclerView recyclerView;
    private LinearLayout noNetLayout;
    private LinearLayout noDataLayout;

    private DrugsSearchResultListAdapter adapter;
    /**
     * Shared by both search tasks and the click listener. It stays null until the first parsed
     * response, when it is created, and it is cleared on first load and on pull-to-refresh.
     */
    private ArrayList results;

    /** Query route type and keyword */
    private String type;
    /**
     * Route type and keyword are replaced by updateSearch. Each task keeps its own keyword copy,
     * taken when it was created.
     */
    private String keyword;

    /* Pagination */
    private int page = 0;
    /**
     * Set from the last page's size: a full page of 200 means more may follow. onLoadMore does
     * nothing while this is false.
     */
    private boolean hasMore;

    /* Tasks */
    private DrugSearchTask loadTask;
    /**
     * At most one task of each search kind is tracked. Each new request cancels the previous task
     * of the same kind before replacing it.
     */
    private DetailSearchTask detailTask;
    private DrugUserDataTask historyTask;
    private SearchClickTask clickTask;
    /**
     * Filled by historyCallback from the history task's reply and sent with each click report. It
     * keeps its default of 0 until a reply supplies an id.
     */
    private long searchHistoryId;
    private String userToken;
    private long userId;

    /**
     * Guards request starts in onFirstVisible and updateSearch. It is true only between
     * onViewCreated and onDestroyView.
     */
    private boolean viewCreated = false;

    /**
     * Creates a new fragment instance for the given type and keyword.
     *
     * @param type    query route
     * @param keyword search keyword
     * @return configured fragment instance
     */
    public static DrugsSearchResultHomeFragment newInstance(String type, String keyword) {
        // Type and keyword travel in the arguments bundle so onCreate can read them back when the
        // fragment is recreated.
        DrugsSearchResultHomeFragment fragment = new DrugsSearchResultHomeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The user id is stored as a string, so parseLong needs a decimal number, and "0" is the
        // default. The click listener reads the token again rather than using this field.
        userToken = PrefsStore.userConfig.getString("user_token", "");
        userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
        this.type = getArguments().getString("type");
        this.keyword = getArguments().getString("keyword");
        // results is still null here. The list is handed to the adapter again through setResults
        // after each load.
        this.adapter = new DrugsSearchResultListAdapter(context, results, keyword);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // The view lookups use ids from ResourceIds and LayoutIds rather than R, so the layout
        // must contain all four ids.
        View root = inflater.inflate(LayoutIds.common_fragment_recycleview, container, false);

        progressView = root.findViewById(ResourceIds.progress);
        recyclerView = root.findViewById(ResourceIds.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        noNetLayout = root.findViewById(ResourceIds.layout_no_net);
        noDataLayout = root.findViewById(ResourceIds.layout_no_data);

        // Must run after recyclerView and noNetLayout are assigned, because it attaches listeners
        // to both.
        bindListeners();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here, not in onCreateView: the tasks' onPreExecute cancels itself while getView() is
        // still null. viewCreated must be set before onFirstVisible, whose guard needs it to start
        // the first request.
        viewCreated = true;
        onFirstVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four tasks are cancelled and released here. historyTask and clickTask may outlive
        // the view, and this is where they are stopped.
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }
        if (clickTask != null) {
            clickTask.cancel(true);
            clickTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Only the search tasks are cancelled here, because their callbacks touch the views nulled
        // below. historyTask and clickTask keep running until onDestroy.
        super.onDestroyView();
        // The references are kept, not nulled, so the next onFirstVisible or refresh can still
        // cancel them.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Nulling these makes every task callback's guard fail. A task still finishing after the
        // view is gone then returns without touching stale views.
        progressView = null;
        recyclerView = null;
        noNetLayout = null;
        noDataLayout = null;
        viewCreated = false;
    }

    @Override
    public void onFirstVisible() {
        // page is 0 only before a successful load or after updateSearch. Once a task succeeds,
        // page is 1 or more, so returning to the fragment does not fetch again. A load skipped for
        // lack of network leaves page at 0, so it can run again.
        if (viewCreated && loaded && page == 0) {
            if (type.equals("detail")) {
                if (detailTask != null) {
                    detailTask.cancel(true);
                }
                detailTask = new DetailSearchTask("load_first", keyword);
                detailTask.execute();
            } else {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new DrugSearchTask("load_first", keyword);
                loadTask.execute();
            }
        }
    }

    /**
     * Updates the fragment with a new search query and reloads results.
     *
     * @param type    query type
     * @param keyword search keyword
     */
    public void updateSearch(String type, String keyword) {
        this.type = type;
        this.keyword = keyword;
        // Reset before the view check, so a search changed while the view is gone runs on the next
        // onFirstVisible.
        page = 0;
        if (!viewCreated || getView() == null || progressView == null ||
                noDataLayout == null || noNetLayout == null || recyclerView == null) {
            return;
        }
        if (type.equals("detail")) {
            if (this.detailTask != null) {
                this.detailTask.cancel(true);
            }
            this.detailTask = new DetailSearchTask("load_first", keyword);
            this.detailTask.execute();
        } else {
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            this.loadTask = new DrugSearchTask("load_first", keyword);
            this.loadTask.execute();
        }
    }

    /**
     * Route for any type other than "detail". It is the same as DetailSearchTask except for the
     * second argument passed to DrugApi.searchDrugNames. The loadMode value is "load_first",
     * "load_pull_refresh" or "load_more", and it decides the page reset and which loading
     * indicator is closed.
     */
    private class DrugSearchTask extends android.os.AsyncTask {
        private String loadMode;
        private String keyword;
        private boolean netAvailable = false;
        private Exception exception;

        DrugSearchTask(final String loadMode, final String keyword) {
            this.loadMode = loadMode;
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling here stops doInBackground from running at all when the view is missing,
            // for example when execute is called after onDestroyView.
            if (!isAdded() || getView() == null || progressView == null ||
                    noDataLayout == null || recyclerView == null) {
                cancel(true);
                return;
            }
            noDataLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
            // A network type of 0 is treated as offline. page is then left unchanged, and
            // doInBackground skips the request and returns null.
            int networkState = DeviceUtils.getNetworkType(context);
            if (networkState == 0) {
                netAvailable = false;
            } else {
                netAvailable = true;
                if ("load_first".equals(loadMode)) {
                    progressView.setVisibility(View.VISIBLE);
                    // First loads and refreshes restart at page 1, while "load_more" keeps the
                    // page that the last success advanced to.
                    page = 1;
                } else if ("load_pull_refresh".equals(loadMode)) {
                    page = 1;
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String response = null;
            try {
                if (netAvailable) {
                    // Requests up to 200 items for the current page. An exception is kept in the
                    // exception field so onPostExecute can report it on the main thread.
                    response = DrugApi.searchDrugNames(keyword, 2, page, 200);
                }
            } catch (Exception e) {
                exception = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the main thread after the request. The view may have been destroyed while it
            // ran, so this guard rechecks it.
            if (!isAdded() || getView() == null || progressView == null ||
                    noDataLayout == null || recyclerView == null) {
                return;
            }
            // Each mode closes its own indicator before any result checks, so a failed or empty
            // reply still stops the spinner or the refresh and load-more state.
            if ("load_first".equals(loadMode)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_more".equals(loadMode)) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }
            // Offline shows a network-unavailable snackbar and reveals noNetLayout, whose click
            // listener retries a first load.
            if (!netAvailable) {
                SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (exception != null) {
                SnackbarHelper.showSnackbarWithIconContext(context, exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            String result = (String) object;
            // A null reply, such as one skipped because the network was down, ends here with no UI
            // change beyond the indicator closed above.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // The reply is AES-CBC text that decrypts to JSON. Any decrypt or parse error
                // falls to the outer catch, which shows a generic network-error snackbar.
                result = AesCbcCipher.decrypt(result, "THFMcW9FSW5SeDZiZ2ZFdw");
                JSONObject json = new JSONObject(result);
                final String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfoWithContext(context, errMsg);
                    return;
                }
                // getJSONObject throws if "data" is missing, which sends the reply to the outer
                // catch. count is only forwarded to the history task.
                JSONObject resultObject = json.getJSONObject("data");
                int resultCount = resultObject.optInt("count");
                ArrayList drugList = null;
                try {
                    // The parser receives the whole decrypted JSON string. A parser failure is
                    // logged and drugList stays null, so the page counts as empty.
                    drugList = DrugsParser.parseDetailsWithId(result);
                } catch (Exception e) {
                    Log.e("药品搜索", e.toString());
                }
                // Clearing happens only after a valid reply, so a failed refresh keeps the old
                // list on screen.
                if ("load_first".equals(loadMode) ||
                        "load_pull_refresh".equals(loadMode)) {
                    if (results != null) {
                        results.clear();
                    } else {
                        results = new ArrayList();
                    }
                }
                if (drugList != null && drugList.size() > 0) {
                    // For example, with 200 items, hasMore is true and page moves from 1 to 2, so
                    // the next load-more asks for page 2. If page 2 returns 150, hasMore becomes
                    // false and page moves to 3.
                    if (drugList.size() < 200) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    results.addAll(drugList);
                    page++;
                } else {
                    hasMore = false;
                }
                // Both calls follow hasMore, so the list footer and the load-more trigger stay in
                // step.
                recyclerView.setNoMore(!hasMore);
                if (!hasMore) {
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                // results is non-null here, because a first load or refresh created it, and a
                // load-more runs only after an earlier success.
                if (results == null || results.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Passes the fragment's current keyword, not the task's copy. The adapter then
                // uses whatever updateSearch set most recently.
                adapter.setResults(results, DrugsSearchResultHomeFragment.this.keyword);
                adapter.notifyDataSetChanged();
                if (historyTask != null) {
                    historyTask.cancel(true);
                }
                // Runs after every successful page, load-more included. Its reply goes to
                // historyCallback, which updates searchHistoryId.
                historyTask = new DrugUserDataTask(context, keyword, resultCount, historyCallback);
                historyTask.execute();
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    /**
     * Route for type "detail". It mirrors DrugSearchTask step by step and writes the same page,
     * hasMore and results fields.
     */
    private class DetailSearchTask extends android.os.AsyncTask {
        private String loadMode;
        private String keyword;
        private boolean netAvailable = false;
        private Exception exception;

        DetailSearchTask(final String loadMode, final String keyword) {
            this.loadMode = loadMode;
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            if (!isAdded() || getView() == null || progressView == null ||
                    noDataLayout == null || recyclerView == null) {
                cancel(true);
                return;
            }
            noDataLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
            int networkState = DeviceUtils.getNetworkType(context);
            if (networkState == 0) {
                netAvailable = false;
            } else {
                netAvailable = true;
                if ("load_first".equals(loadMode)) {
                    progressView.setVisibility(View.VISIBLE);
                    page = 1;
                } else if ("load_pull_refresh".equals(loadMode)) {
                    page = 1;
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String response = null;
            try {
                if (netAvailable) {
                    // Same paging as DrugSearchTask, but with the other mode argument.
                    response = DrugApi.searchDrugNames(keyword, 1, page, 200);
                }
            } catch (Exception e) {
                exception = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object object) {
            if (!isAdded() || getView() == null || progressView == null ||
                    noDataLayout == null || recyclerView == null) {
                return;
            }
            if ("load_first".equals(loadMode)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_more".equals(loadMode)) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }
            if (!netAvailable) {
                SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (exception != null) {
                SnackbarHelper.showSnackbarWithIconContext(context, exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            String result = (String) object;
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                result = AesCbcCipher.decrypt(result, "THFMcW9FSW5SeDZiZ2ZFdw");
                JSONObject json = new JSONObject(result);
                final String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfoWithContext(context, errMsg);
                    return;
                }
                JSONObject resultObject = json.getJSONObject("data");
                int resultCount = resultObject.optInt("count");
                ArrayList drugList = null;
                try {
                    drugList = DrugsParser.parseDetailsWithId(result);
                } catch (Exception e) {
                    Log.e("药品搜索", e.toString());
                }
                if ("load_first".equals(loadMode) ||
                        "load_pull_refresh".equals(loadMode)) {
                    if (results != null) {
                        results.clear();
                    } else {
                        results = new ArrayList();
                    }
                }
                if (drugList != null && drugList.size() > 0) {
                    if (drugList.size() < 200) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    results.addAll(drugList);
                    page++;
                } else {
                    hasMore = false;
                }
                recyclerView.setNoMore(!hasMore);
                if (!hasMore) {
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                if (results == null || results.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.setResults(results, DrugsSearchResultHomeFragment.this.keyword);
                adapter.notifyDataSetChanged();
                if (historyTask != null) {
                    historyTask.cancel(true);
                }
                historyTask = new DrugUserDataTask(context, keyword, resultCount, historyCallback);
                historyTask.execute();
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    /**
     * Binds recycler view adapter click, pagination loading, and no-net retry listeners.
     */
    private void bindListeners() {
        // Reads results by adapter position, so the adapter must show the same list that results
        // holds.
        adapter.setItemClickListener(new DrugsSearchResultListAdapter.OnResultClickListener() {
            @Override
            public void onItemClick(int position) {
                String userToken = PrefsStore.userConfig.getString("user_token", "");
                // Users without a stored token are sent to the login screen instead of the item.
                // Request code 1 is used for the result.
                if (TextUtils.isEmpty(userToken)) {
                    Intent intent = IntentRouter.createLoginIntent(context, "DrugsSearchResultHomeFragment", "用药参考-搜索结果点击", null, null);
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // The element is cast to DrugsDetail, so the parser must produce that type.
                    DrugsDetail detailBean = (DrugsDetail) results.get(position);
                    if (type.equals("detail")) {
                        Bundle extras = new Bundle();
                        extras.putString("detailId", detailBean.detailId);
                        extras.putString("name", detailBean.genericName);
                        extras.putString("source", "search");
                        // Builds the name passed on for collecting. For example, trademarkFormat
                        // "A" with corporationName "B" gives "A—B". An empty trademarkFormat falls
                        // back to genericName, and an empty corporationName adds no dash.
                        StringBuilder collectName = new StringBuilder();
                        if (!TextUtils.isEmpty(detailBean.trademarkFormat)) {
                            collectName.append(detailBean.trademarkFormat);
                        } else {
                            collectName.append(detailBean.genericName);
                        }
                        if (!TextUtils.isEmpty(detailBean.corporationName)) {
                            collectName.append("—");
                            collectName.append(detailBean.corporationName);
                        }
                        extras.putString("collect_name", collectName.toString());
                        Intent intent = new Intent(context, DrugsDetailMoreActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                        if (clickTask != null) {
                            clickTask.cancel(true);
                        }
                        // Each click report cancels the previous one still pending. It carries the
                        // click position and the searchHistoryId from the last history reply.
                        clickTask = new SearchClickTask(context, "药品说明书", detailBean.detailId, detailBean.genericName, position, searchHistoryId);
                        clickTask.execute();
                    } else {
                        // The notice page and the browse-history entry below are both addressed by detailId.
                        String url = DrugApi.NOTICE_URL + detailBean.detailId;
                        Intent intent = IntentUtils.createQuickIntent(context, url, "SearchResultDrugFragment");
                        if (intent != null) {
                            startActivity(intent);
                        }
                        // Records the item in browse history under the same detailId and URL that
                        // were just opened. It is not tracked, so onDestroy does not cancel it.
                        new AddBrowseHistoryTask(context, "drug_notice", "detail", detailBean.detailId, 1, 0.00f, 0, detailBean.genericName, detailBean.genericName, "", url, "", "", 0.00f).execute();
                        if (clickTask != null) {
                            clickTask.cancel(true);
                        }
                        clickTask = new SearchClickTask(context, "药品须知", detailBean.detailId, detailBean.genericName, position, searchHistoryId);
                        clickTask.execute();
                    }
                }
            }
        });
        // Pull-to-refresh always restarts from page 1 through "load_pull_refresh". Load-more asks
        // for the next page only while hasMore is true.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (type.equals("detail")) {
                    if (detailTask != null) {
                        detailTask.cancel(true);
                    }
                    detailTask = new DetailSearchTask("load_pull_refresh", keyword);
                    detailTask.execute();
                } else {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new DrugSearchTask("load_pull_refresh", keyword);
                    loadTask.execute();
                }
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    if (type.equals("detail")) {
                        if (detailTask != null) {
                            detailTask.cancel(true);
                        }
                        detailTask = new DetailSearchTask("load_more", keyword);
                        detailTask.execute();
                    } else {
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }
                        loadTask = new DrugSearchTask("load_more", keyword);
                        loadTask.execute();
                    }
                }
            }
        });
        // Retries the search as a first load, which shows the progress view again. The click is
        // then reported to the analytics helper.
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("detail")) {
                    if (detailTask != null) {
                        detailTask.cancel(true);
                    }
                    detailTask = new DetailSearchTask("load_first", keyword);
                    detailTask.execute();
                } else {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new DrugSearchTask("load_first", keyword);
                    loadTask.execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Created once per fragment and reused across view recreations. It is assigned before any
        // search can start, so both tasks always pass a non-null callback.
        if (historyCallback == null) {
            historyCallback = new JsonCallback() {
                @Override
                public void onResult(JSONObject json) {
                    // Note that this checks "error_msg", while the search replies are checked for
                    // "err_msg". A missing "data" or "searchHistoryInfo" leaves searchHistoryId
                    // unchanged.
                    if (json != null && TextUtils.isEmpty(json.optString("error_msg"))) {
                        JSONObject resultObject = json.optJSONObject("data");
                        if (resultObject != null) {
                            JSONObject history = resultObject.optJSONObject("searchHistoryInfo");
                            if (history != null) {
                                searchHistoryId = history.optLong("id");
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Set in bindListeners and used by both search tasks when they create the history task.
     */
    private JsonCallback historyCallback;

}
