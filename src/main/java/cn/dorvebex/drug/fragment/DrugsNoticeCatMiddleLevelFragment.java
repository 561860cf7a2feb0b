/*
 * Shows one level of a drug-notice category tree, keyed by the tree code of the parent node passed
 * in its arguments. A category load runs first; if it yields no children, the fragment switches to
 * a detail list of notices for the same code, fetched by a second task. Tapping a category sends a
 * local broadcast with the chosen child, the parent and the level. Tapping a notice sends another
 * broadcast and then opens either the login screen or the notice page, which also records a
 * behavior and a browse-history entry. The showingDetails flag decides which list is visible,
 * which list a pull-to-refresh reloads and which adapter applyKeyword updates.
 */
package cn.dorvebex.drug.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.api.DrugApi;
import app.adapter.DrugsCategoryAdapter;
import app.adapter.DrugsDetailAdapter;
import app.data.DrugsParser;
import app.task.AddBrowseHistoryTask;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;
import app.util.WebViewUtils;
import router.IntentRouter;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.PullToRefreshListView;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;
import cn.dorvebex.medkb.presenter.BuriedPointPresenter;

import com.galvovik.listview.PagingListView;
import com.galvovik.listview.PullToRefreshPagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

import java.util.ArrayList;

public class DrugsNoticeCatMiddleLevelFragment extends BaseFragment {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    protected String logTag = this.getClass().getName();
    // 宿主 Context（通常为 Activity）
    private Context context;
    /**
     * Made visible only by a first load while online, and hidden once that load's result is
     * handled.
     */
    private View progressView;

    // 传入参数：分类编码/父节点数据/层级
    private String catCode;
    /**
     * Its treeCode is the key for every category and detail request this fragment makes, including
     * retries and refreshes.
     */
    private DrugsCategoryTree parentTree;
    /**
     * Read from the arguments and copied unchanged into both selection broadcasts.
     */
    private int level;

    // 分类列表数据项
    private ArrayList categoryList;
    /**
     * Created in onCreate before any data exists; it gets the loaded list through setItems after
     * each successful category load.
     */
    private DrugsCategoryAdapter categoryAdapter;
    /**
     * Bound to its adapter in onCreateView, so it exists only after the view is created.
     */
    private PullToRefreshPagingListView categoryListView;

    // 最后一级的详情列表数据
    private ArrayList detailList;
    /**
     * Like the category adapter, it gets the detail list through setItems at the end of each
     * detail load.
     */
    private DrugsDetailAdapter detailAdapter;
    /**
     * Shown in place of the category list only after a category load comes back with no children.
     */
    private PullToRefreshPagingListView detailListView;

    // 展示状态：是否显示详情列表
    private boolean showingDetails = false;
    // 详情分页偏移
    private int pageOffset = 0;
    // 详情是否还有更多数据
    private boolean detailHasMore = false;

    /**
     * Clicking it restarts a first category load for the parent code.
     */
    private LinearLayout noNetLayout;
    /**
     * Hidden at the start of every load and shown only when a detail load leaves the detail list
     * empty.
     */
    private LinearLayout noDataLayout;
    // 异步任务：分类加载
    private CategoryLoadTask categoryTask;
    // 异步任务：最后一级详情加载
    private DetailLoadTask detailTask;

    // 列表选中态的关键字
    private String keyword;

    /**
     * Records one view event for each notice opened by a logged-in user.
     */
    private BuriedPointPresenter presenter;

    /**
     * 注册点击/分页/刷新事件
     */
    private void setupListeners() {
        // Category taps only broadcast a selection while the category list is showing; this
        // fragment itself never navigates for them.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The list's first row (position 0) is not a data item, so positions are shifted
                // by one; tapping position 3 selects categoryList item 2, and position 0 falls
                // outside the range and is only tracked.
                int pos = position - 1;
                if (pos >= 0 && pos < categoryList.size()) {
                    if(!Boolean.valueOf(showingDetails)){
                        DrugsCategoryTree subData = (DrugsCategoryTree) categoryList.get(pos);
                        Bundle bundle = new Bundle();
                        bundle.putInt("level", level);
                        bundle.putSerializable("parentData", parentTree);
                        bundle.putSerializable("subData", subData);

                        // The selected child, the parent and the level travel to any local
                        // receiver of this action.
                        Intent intent = new Intent("cn.dorvebex.android.broadcase.NOTICE_CAT_LEEEVEL_SELECT_BROADCAST");
                        intent.putExtras(bundle);
                        // The application context is used so the broadcast manager is not tied to
                        // the hosting activity.
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                    }
                    // Tracking runs on both branches, so every tap is recorded whether or not it
                    // hit a data row.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }else{
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            }
        });

        // Uses the same one-row shift as the category list, checked against detailList.
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                int pos = position - 1;
                if (pos >= 0 && pos < detailList.size()) {
                    if(Boolean.valueOf(showingDetails)){
                        DrugsDetail detail = (DrugsDetail) detailList.get(pos);

                        Bundle bundle = new Bundle();
                        bundle.putInt("level", level);
                        bundle.putString("detailId", detail.detailId);
                        // The display name prefers trademarkFormat and falls back to genericName;
                        // if both are empty, no "name" extra is put at all.
                        if (!TextUtils.isEmpty(detail.trademarkFormat)) {
                            bundle.putString("name", detail.trademarkFormat);
                        } else if (!TextUtils.isEmpty(detail.genericName)) {
                            bundle.putString("name", detail.genericName);
                        }

                        // This broadcast goes out before the login check, so listeners hear about
                        // the tap even when the user is sent to log in.
                        Intent intent = new Intent("cn.dorvebex.android.broadcase.NOTICE_CAT_LAST_SELECT_BROADCAST");
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

                        // 检测用户有没有登录，未登录时跳转到登录页面
                        if (TextUtils.isEmpty(PrefsStore.userConfig.getString("user_token", ""))) {
                            // An empty stored user token counts as logged out; a null login intent
                            // is skipped rather than started.
                            Intent loginIntent = IntentRouter.getLoginIntent(context, "DrugsNoticeCatMiddleLevelFragment", "须知列表", null);
                            if (loginIntent != null) {
                                startActivity(loginIntent);
                            }
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            // Returning here skips the tracking call at the end of the branch,
                            // which is why this path tracks just before it.
                            return;
                        } else {
                            // The notice page URL is the API's notice prefix with the detail id
                            // appended; the same string is saved in the browse history below.
                            String drugsUrl = DrugApi.NOTICE_URL + detail.detailId;
                            // 进入药品说明书详情
                            Intent detailIntent = IntentUtils.createQuickIntent(context,
                                    drugsUrl, "DrugsNoticeCatMiddleLevelFragment");
                            if (detailIntent != null) {
                                startActivity(detailIntent);
                            }
                            // The behavior record uses genericName even when the broadcast name
                            // came from trademarkFormat.
                            presenter.recordBehavior("drug_notice",
                                    "view", detail.genericName, detail.detailId,
                                    "", "", "", 0);

                            // The generic name is passed twice, once for each name slot of the
                            // history entry, with the notice URL as its link.
                            AddBrowseHistoryTask mAddBrowseTask = new AddBrowseHistoryTask(
                                    context,
                                    "drug_notice",
                                    "detail",
                                    detail.detailId,
                                    1,
                                    0.0f,
                                    0,
                                    detail.genericName,
                                    detail.genericName,
                                    "",
                                    drugsUrl,
                                    "",
                                    "",
                                    0.0f
                            );
                            mAddBrowseTask.execute();

                            // Marking the opened notice as selected lets the adapter highlight it
                            // when the list redraws.
                            detailAdapter.setSelectedId(String.valueOf(detail.detailId));
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }else{
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            }
        });

        // More rows are requested only in detail mode and only while detailHasMore is set; in
        // every other case the detail list is told the load finished with nothing added.
        categoryListView.setPagingableListener(new PagingListView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                if (showingDetails && detailHasMore) {
                    if (detailTask != null) {
                        detailTask.cancel(true);
                    }
                    detailTask = new DetailLoadTask("load_more", parentTree.treeCode);
                    detailTask.execute();
                } else {
                    detailListView.onLoadFinished(false, null);
                }
            }
        });
        // One listener serves both lists and branches on showingDetails, so a pull on whichever
        // list is visible reloads that list's data for the same parent code.
        PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (showingDetails) {
                    // Cancelling the running task first keeps one task of each kind alive; a
                    // cancelled AsyncTask skips onPostExecute, so a stale result cannot overwrite
                    // a newer one.
                    if (detailTask != null) {
                        detailTask.cancel(true);
                    }
                    detailTask = new DetailLoadTask("load_pull_refresh", parentTree.treeCode);
                    detailTask.execute();
                } else {
                    if (categoryTask != null) {
                        categoryTask.cancel(true);
                    }
                    categoryTask = new CategoryLoadTask("load_pull_refresh", parentTree.treeCode);
                    categoryTask.execute();
                }
            }
        };
        categoryListView.setOnRefreshListener(refreshListener);
        detailListView.setOnRefreshListener(refreshListener);

        // Acts as a retry: it always restarts the category load, even if the fragment had already
        // switched to details.
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryTask != null) {
                    categoryTask.cancel(true);
                }
                categoryTask = new CategoryLoadTask("load_first", parentTree.treeCode);
                categoryTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 分类列表加载异步任务
     */
    private class CategoryLoadTask extends AsyncTask {

        private String loadType;
        private Exception error;
        private String treeCode;
        /**
         * Decided in onPreExecute on the main thread before doInBackground reads it; when it is
         * false no request is made and the result is null.
         */
        private boolean connected = false;

        CategoryLoadTask(String loadType, String treeCode) {
            this.loadType = loadType;
            this.treeCode = treeCode;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String resultString = null;
            try {
                if (connected) {
                    resultString = DrugApi.getNoticeCategories(treeCode,WebViewUtils.getVersionName(context));
                }
            } catch (Exception e) {
                this.error = e;
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is always a String or null, because doInBackground returns nothing else.
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 leaves connected false; otherwise the spinner is shown only for
            // a first load, not for refreshes.
            noDataLayout.setVisibility(View.GONE);
            if (DeviceUtils.getNetworkType(context) == 0) {
                connected = false;
            } else {
                connected = true;
                if ("load_first".equals(loadType)) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Checks run in a fixed order: offline, then the refresh-indicator reset, then the
         * spinner, a stored exception, an empty body, a server error message, and finally parsing.
         */
        protected void handleResult(String result) {
            // When offline, only a notice is shown, the pull indicator is reset and the current
            // lists stay as they are.
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(loadType)) {
                    categoryListView.refresh();
                }
                return;
            }
            // Resetting the pull indicator and scrolling to the top happens before the error
            // checks, so the indicator also clears when the load fails.
            if ("load_pull_refresh".equals(loadType)) {
                categoryListView.refresh();
                categoryListView.setSelection(0);
            }
            progressView.setVisibility(View.GONE);
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), error.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            // An empty body leaves both lists and the current mode as they were.
            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                // A failure in decryption, in JSON parsing or in the UI updates below falls to the
                // outer catch and shows a generic network error.
                String decodeStr = AesCbcCipher.decrypt(result, "YOUR_DECRYPT_KEY");
                JSONObject json = new JSONObject(decodeStr);
                // A non-empty err_msg from the server is shown to the user and stops the update,
                // so the old lists remain.
                String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfo(getActivity(), errMsg);
                    return;
                }
                ArrayList list = null;
                try {
                    // A parse failure is only logged; list stays null and is handled like an empty
                    // response, which switches to details.
                    list = DrugsParser.parseCategoryList(decodeStr);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                }

                // A fresh list replaces the previous contents on every successful load instead of
                // being appended to.
                categoryList = new ArrayList();
                if (list != null && list.size() > 0) {
                    categoryListView.setHasMoreItems(false);
                    categoryList.addAll(list);
                    categoryListView.onLoadFinished(false, list);
                } else {
                    categoryListView.setHasMoreItems(false);
                }
                // No children means this node is the last level: the detail list for the same code
                // is loaded and shown in place of the categories. For example, a parent whose
                // response parses to zero categories ends up in detail mode.
                if (categoryList == null || categoryList.size() == 0) {
                    detailTask = new DetailLoadTask("load_first", parentTree.treeCode);
                    detailTask.execute();
                    showingDetails = true;
                    detailListView.setVisibility(View.VISIBLE);
                    categoryListView.setVisibility(View.GONE);
                } else {
                    // The stored keyword is reapplied so the highlighted category survives a
                    // reload.
                    categoryAdapter.setSelectedCode(keyword);
                    categoryAdapter.setItems(categoryList);
                    categoryAdapter.notifyDataSetChanged();
                    showingDetails = false;
                    detailListView.setVisibility(View.GONE);
                    categoryListView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
                return;
            }
        }
    }

    /**
     * 最后一级详情列表加载异步任务
     */
    private class DetailLoadTask extends AsyncTask {

        private String loadType;
        private Exception error;
        private String treeCode;
        /**
         * Set in onPreExecute and read by doInBackground, as in the category task; false means no
         * request is sent.
         */
        private boolean connected = false;

        DetailLoadTask(String loadType, String treeCode) {
            this.loadType = loadType;
            this.treeCode = treeCode;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String resultString = null;
            try {
                if (connected) {
                    resultString = DrugApi.getNoticeLast(treeCode,WebViewUtils.getVersionName(context));
                }
            } catch (Exception e) {
                this.error = e;
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is always a String or null.
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // The page offset is reset to 0 for first and pull-refresh loads; a load_more keeps
            // it.
            noDataLayout.setVisibility(View.GONE);
            if (DeviceUtils.getNetworkType(context) == 0) {
                connected = false;
            } else {
                connected = true;
                if ("load_first".equals(loadType)) {
                    progressView.setVisibility(View.VISIBLE);
                    pageOffset = 0;
                } else if ("load_pull_refresh".equals(loadType)) {
                    progressView.setVisibility(View.GONE);
                    pageOffset = 0;
                }
            }
        }

        /**
         * Uses the same check order as the category task, but works on the detail list and never
         * changes the mode.
         */
        protected void handleResult(String result) {
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(loadType)) {
                    detailListView.refresh();
                }
                return;
            }
            if ("load_pull_refresh".equals(loadType)) {
                detailListView.refresh();
                detailListView.setSelection(0);
            }
            progressView.setVisibility(View.GONE);
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), error.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                // Any decryption, JSON or UI failure ends in the generic network-error notice.
                String decodeStr = AesCbcCipher.decrypt(result, "YOUR_DECRYPT_KEY");
                JSONObject json = new JSONObject(decodeStr);
                String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfo(getActivity(), errMsg);
                    return;
                }
                ArrayList list = null;
                try {
                    // A parse failure is logged and leaves list null, so nothing is appended.
                    list = DrugsParser.parseNoticeDetails(decodeStr);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                }

                // First and pull-refresh loads start from an empty list, while load_more appends;
                // with 20 rows shown, a load_more returning 10 leaves 30.
                if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                    if (detailList != null) {
                        detailList.clear();
                    } else {
                        detailList = new ArrayList();
                    }
                }
                if (list != null && list.size() > 0) {
                    categoryListView.setHasMoreItems(false);
                    detailList.addAll(list);
                    categoryListView.onLoadFinished(false, list);
                } else {
                    categoryListView.setHasMoreItems(false);
                }
                // The no-data view appears only when no rows exist after this load, so an empty
                // load_more on a filled list does not show it.
                if (detailList == null || detailList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                // The adapter gets the same list object on every load, including after it has been
                // cleared and refilled.
                detailAdapter.setItems(detailList);
                detailAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
                return;
            }
        }
    }

    /**
     * The argument keys "cat", "data" and "level" must match the ones read in onCreate.
     */
    public static DrugsNoticeCatMiddleLevelFragment newInstance(String cat, DrugsCategoryTree item, int level) {
        DrugsNoticeCatMiddleLevelFragment fragment = new DrugsNoticeCatMiddleLevelFragment();
        Bundle args = new Bundle();
        args.putString("cat", cat);
        args.putSerializable("data", item);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used by both tasks, both click listeners and both adapters.
        context = getActivity();

        // These arguments must be present, since getArguments() is dereferenced directly; a
        // missing level defaults to 0.
        catCode = getArguments().getString("cat");
        parentTree = (DrugsCategoryTree) getArguments().getSerializable("data");
        level = getArguments().getInt("level", 0);

        // Both adapters must exist before onCreateView attaches them to the lists.
        categoryAdapter = new DrugsCategoryAdapter(context, categoryList);
        detailAdapter = new DrugsDetailAdapter(context, detailList);
        presenter = new BuriedPointPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists come from one layout, and their visibility is later switched according to the
        // mode.
        View view = inflater.inflate(LayoutIds.drugs_cat_list_fm,container, false);
        progressView = view.findViewById(ResourceIds.progress);

        categoryListView = view.findViewById(ResourceIds.paging_list_view);
        // Both lists start with no more items; only a loaded response changes that.
        categoryListView.setHasMoreItems(false);
        categoryListView.setAdapter(categoryAdapter);

        detailListView = view.findViewById(ResourceIds.paging_list_view_last);
        detailListView.setHasMoreItems(false);
        detailListView.setAdapter(detailAdapter);

        noNetLayout = view.findViewById(ResourceIds.layout_no_net);
        noDataLayout = view.findViewById(ResourceIds.layout_no_data);

        // 注册点击/分页/刷新事件
        setupListeners();

        // 初始化
        categoryTask = new CategoryLoadTask("load_first", parentTree.treeCode);
        // The first load starts only after setupListeners has run, so the views and listeners its
        // result touches are already in place.
        categoryTask.execute();

        return view;
    }

    @Override
    public void onDestroy() {
        // Pending tasks are cancelled so their results never reach views of a destroyed fragment,
        // and the fields are cleared.
        super.onDestroy();
        if (categoryTask != null) {
            categoryTask.cancel(true);
            categoryTask = null;
        }
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }

    /**
     * 应用关键字，刷新列表选中态
     */
    public void applyKeyword(String keyword) {
        // The keyword is stored first so a later category load can reapply it. In category mode
        // only the category adapter is updated. In detail mode, or before onCreate has built the
        // category adapter, the keyword goes to the detail adapter as a selected id, if that
        // adapter exists.
        this.keyword = keyword;
        if (categoryAdapter != null) {
            if (!showingDetails) {
                categoryAdapter.setSelectedCode(keyword);
                categoryAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (detailAdapter != null) {
            detailAdapter.setSelectedId(keyword);
            detailAdapter.notifyDataSetChanged();
        }
    }
}
