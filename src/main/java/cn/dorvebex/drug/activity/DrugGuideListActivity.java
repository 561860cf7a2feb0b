/*
 * Shows a paged, pull-to-refresh list of guidelines found by searching for a keyword passed in the
 * launching intent, and opens a guideline's detail screen when a logged-in user taps a row. Every
 * load (first page, pull refresh, load-more, and retry from the no-network layout) runs through a
 * new GuidelineLoadTask, and the previous task is cancelled first, so only one task is held at a
 * time. The task resets paging state before it runs, calls the search API in the background, then
 * parses the JSON on the UI thread. The parse appends rows to or replaces rows in the shared
 * guidelines list and updates hasMore, pageIndex and searchId for the next request. onResume
 * refreshes the login flag that the row click handler checks.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

import adapters.WebIntentHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.PullToRefreshListView;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.guideline.model.Guideline;

import com.galvovik.listview.PagingListView;
import com.galvovik.listview.PullToRefreshPagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.api.SearchApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import router.IntentRouter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugGuideListActivity extends BaseActivity {

    private PullToRefreshPagingListView listView;
    private WebIntentHelper adapter;
    /**
     * Set only in onResume, from whether a session token exists.
     */
    private boolean loggedIn = false;
    private String loginToken;
    private String keyword;
    /**
     * Passed to the search call as a separate argument from the fixed 10; the full-page check in
     * onPostExecute compares against 10, not this value.
     */
    private int pageSize = 3;
    /**
     * Cleared on first and refresh loads and replaced by data.search_id from each response, so
     * load-more requests reuse the id returned with the previous page.
     */
    private String searchId;
    private String filterKey = "";
    private int startPage = 1;
    private int downloadAppSetting;
    /**
     * Number of pages appended so far; requests ask for pageIndex + 1, so 0 requests page 1, and
     * it only grows when a response brings rows.
     */
    private int pageIndex = 0;
    private boolean hasMore = false;
    /**
     * Stays null until the first successful parse creates it; it holds Guideline objects.
     */
    private ArrayList guidelines;
    private GuidelineLoadTask loadTask;
    private View progressView;
    private LinearLayout noNetLayout, noDataLayout;
    private Context mContext;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(LayoutIds.learning_news_list);
        mContext = this;
        // 接收bundle参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "keyword" becomes ""; with no extras at all the keyword stays null.
            keyword = bundle.getString("keyword", "");
        }
        // 用户单独设置
        downloadAppSetting = PrefsStore.userSetting.getInt("setting_guideline_download_app", 1);
        // 绑定数据适配器
        adapter = new WebIntentHelper(mContext, guidelines);
        // 初始化视图
        initViews();
        // 事件绑定
        bindListeners();
        // 取第一页数据
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new GuidelineLoadTask("load_first", keyword);
        loadTask.execute();
    }

    private void initViews() {
        setHeaderTitle("用药指南");
        setupHeaderBack();
        // 进度条
        progressView = findViewById(ResourceIds.progress);
        // 主列表控件
        listView = findViewById(ResourceIds.paging_list_view);
        // The paging footer stays off until a response returns a full page.
        listView.setHasMoreItems(false);
        listView.setAdapter(adapter);
        // 无当前网络连接布局
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        // 无数据布局
        noDataLayout = findViewById(ResourceIds.layout_no_data);
    }

    private void bindListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Logged-out users are sent to the login screen (request code 1) instead of the detail
            // screen.
            if (!loggedIn) {
                //未登录
				Intent intent = IntentRouter.buildLoginIntent(DrugGuideListActivity.this, "DrugGuideListActivity", null, null, null);
				if (intent != null)
					startActivityForResult(intent, 1);
			} else {
                //已登录
                // listview头部序号
                int header_num = listView.getHeaderViewsCount();
                // Click positions count the list's header views, so they are subtracted; with 1
                // header, position 3 maps to guidelines index 2.
                int position_new = position - header_num;
                // Taps on rows outside the data, such as headers or footers, are only tracked;
                // each early return calls the tracker itself, so every click reports once.
                if (position_new < 0 || position_new >= guidelines.size()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Guideline guideline;
                if (guidelines.size() > position_new)
                    guideline = (Guideline) guidelines.get(position_new);
                else {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                // The detail screen receives the ids, sub type and branch of the tapped guideline,
                // plus where it was opened from.
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", guideline.guideline_id);
                bundle.putLong("guideline_sub_id", guideline.guideline_sub_id);
                bundle.putInt("sub_type", guideline.sub_type);
                bundle.putString("branch_name", guideline.branch_name);
                bundle.putString("source", "classify");
                bundle.putString("from", "DrugGuideListActivity");
                Intent intent = new Intent(mContext, GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        //翻页
        listView.setPagingableListener(new PagingListView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                if (hasMore) {
                    if (loadTask != null) loadTask.cancel(true);
                    loadTask = new GuidelineLoadTask("load_more", keyword);
                    loadTask.execute();
                } else {
                    // With nothing left, the list is told loading finished with no items so the
                    // footer stops.
                    listView.onLoadFinished(false, null);
                }
            }
        });

        //下拉刷新
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadTask != null) loadTask.cancel(true);
                loadTask = new GuidelineLoadTask("load_pull_refresh", keyword);
                loadTask.execute();
            }
        });

        // 无网络布局
        noNetLayout.setOnClickListener(view -> {
            // Retries the first-page load from the no-network layout.
            if (loadTask != null) loadTask.cancel(true);
            loadTask = new GuidelineLoadTask("load_first", keyword);
            loadTask.execute();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private class GuidelineLoadTask extends AsyncTask<Object, Integer, String> {
        private String loadMode;
        private String keyword;
        /**
         * Decided on the UI thread in onPreExecute, before doInBackground reads it.
         */
        private boolean netAvailable = false;
        private Exception error;

        GuidelineLoadTask(String loadMode, String keyword) {
            this.loadMode = loadMode;
            this.keyword = keyword;
        }

        @Override
        public String doInBackground(Object... params) {
            String result = null;
            try {
                // Offline, no request is made and the result stays null.
                if (netAvailable) {
                    String token = PrefsStore.userConfig.getString("user_token", "");
                    String uni = DeviceUtils.getAndroidId(mContext);
                    String ip = DeviceUtils.getLocalIp(mContext);
                    // Asks for page pageIndex + 1 with 10 rows.
                    result = SearchApi.searchGuidelines(token, uni, keyword, ip, searchId, pageIndex + 1, 10, pageSize, filterKey, startPage);
                }
            } catch (Exception e) {
                // Kept so the message can be shown in onPostExecute on the UI thread.
                error = e;
            }

            return result;
        }

        @Override
        public void onPreExecute() {
            noDataLayout.setVisibility(View.GONE);
            // A network type of 0 is treated as no connection, and the paging state is left as it
            // is.
            if (DeviceUtils.getNetworkType(mContext) == 0) {
                netAvailable = false;
            } else {
                netAvailable = true;
                if ("load_first".equals(loadMode)) {
                    progressView.setVisibility(View.VISIBLE);
                    // First and refresh loads restart at page 1 with a fresh search id; load-more
                    // keeps both.
                    pageIndex = 0;
                    searchId = "";
                } else if ("load_pull_refresh".equals(loadMode)) {
                    pageIndex = 0;
                    searchId = "";
                }
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Runs before any early return, so the refresh arrow is released even when the load
            // fails.
            if ("load_pull_refresh".equals(loadMode)) {
                // 释放"下拉刷新"顶部的箭头
                listView.refresh();
            }
            if (!netAvailable) {
                SnackbarHelper.showSnackbarWithIcon(DrugGuideListActivity.this, "网络连接不可用，请稍后再试",
                        SnackbarIconEnum.NET);
                return;
            }
            progressView.setVisibility(View.GONE);
            if (null != error) {
                SnackbarHelper.showSnackbarWithIcon(DrugGuideListActivity.this, error.getMessage(),
                        SnackbarIconEnum.NET);
                // A failed load-more still has to end the footer's loading state; hasMore keeps
                // its earlier value.
                if ("load_more".equals(loadMode)) listView.onLoadFinished(hasMore, null);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                if ("load_more".equals(loadMode)) listView.onLoadFinished(hasMore, null);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String errorMsg = jsonObject.optString("err_msg");
                // A non-empty err_msg means the server refused the request: result_code goes to
                // the session handler, the message is shown, and the list is left untouched.
                if (!TextUtils.isEmpty(errorMsg)) {
                    SessionErrorHandler.handleErrorCode(jsonObject.optString("result_code"));
                    SnackbarHelper.showInfo(DrugGuideListActivity.this, errorMsg);
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // getString throws if search_id is absent, which ends in the generic catch
                    // below.
                    searchId = data.getString("search_id");
                }
                JSONArray dataList = jsonObject.optJSONArray("data_list");
                ArrayList<Guideline> gdArr = null;
                if (dataList != null && dataList.length() > 0) {
                    JSONObject item;
                    gdArr = new ArrayList<Guideline>();
                    for (int i = 0; i < dataList.length(); i++) {
                        item = dataList.optJSONObject(i);
                        // Each row becomes a Guideline built with the user's download setting.
                        gdArr.add(new Guideline(item, Integer.valueOf(downloadAppSetting)));
                    }
                }

                // Clearing happens only after a response parses, so a failed refresh keeps the old
                // rows on screen.
                if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
                    if (guidelines != null) {
                        guidelines.clear();
                    } else {
                        guidelines = new ArrayList<Guideline>();
                    }
                }
                // 是否还有更多
                if (null != gdArr && gdArr.size() > 0) {
                    // A full page is 10 rows; 10 rows sets hasMore so the next scroll asks for
                    // page pageIndex + 1, while 7 rows ends paging.
                    if (gdArr.size() < 10) {
                        hasMore = false;
                        listView.setHasMoreItems(false);
                    } else {
                        hasMore = true;
                        listView.setHasMoreItems(true);
                    }
                    // 添加数据到Guidelines
                    guidelines.addAll(gdArr);
                    pageIndex++;
                    listView.onLoadFinished(hasMore, gdArr);
                } else {
                    hasMore = false;
                    listView.setHasMoreItems(false);
                }
                // The no-data layout is hidden at the start of every task and shown again only if
                // the merged list is empty.
                if (guidelines == null || guidelines.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // 适配器重新绑定数据
                adapter.setData(guidelines);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any JSON or parse failure is reported with one generic network message.
                SnackbarHelper.showSnackbarWithIcon(DrugGuideListActivity.this, "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so a finished request cannot touch views
        // after the screen is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so returning from the login screen updates the flag before the
        // next tap.
        loginToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(loginToken))
            loggedIn = true;
        else
            loggedIn = false;
    }

}
