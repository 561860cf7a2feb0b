/*
 * Shows the drug notice entries of one last-level category in a pull-to-refresh list and reports
 * taps to the host screen. On view creation, pull-refresh, load-more, or a tap on the network
 * error layout, a ListLoadTask fetches the category by its tree code off the main thread, decrypts
 * and parses the reply, and fills the shared items list that the adapter displays. Only the newest
 * task is kept in loadTask: starting one cancels the previous, and onDestroy cancels whatever is
 * left. The selected code lives in selectedCode and is reapplied to the adapter after each load,
 * so the highlight survives a data replacement. Tapping an entry broadcasts its level, id and
 * name, then opens either a routed screen or the entry's notice page.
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

import app.adapter.DrugsDetailAdapter;
import app.api.DrugApi;
import app.data.DrugsParser;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.task.AddBrowseHistoryTask;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.PullToRefreshListView;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;

import com.galvovik.listview.PagingListView;
import com.galvovik.listview.PullToRefreshPagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;

import org.json.JSONObject;

public class DrugsNoticeCatLastLevelFragment extends BaseFragment {

    protected String logTag = this.getClass().getName();
    private Context context;
    private String categoryName;                                // 分类名称
    private DrugsCategoryTree categoryTree;
    private int level;
    private View progressView;

    private PullToRefreshPagingListView listView;
    private DrugsDetailAdapter adapter;
    private ArrayList<DrugsDetail> items;
    /**
     * Reset to 0 by first and pull-refresh loads in onPreExecute. It is not passed to the request,
     * which is made only with the tree code and version name.
     */
    private int pageIndex = 0;
    /**
     * Starts false and no code here sets it true, so load-more only ends the footer through
     * onLoadFinished(false, null).
     */
    private boolean hasMore = false;
    /**
     * Holds the single in-flight load. Each trigger cancels the previous task before replacing it,
     * so an older reply cannot overwrite a newer one.
     */
    private ListLoadTask loadTask;
    private LinearLayout noNetLayout;           // 网络异常
    private LinearLayout noDataLayout;          // 无数据
    /**
     * May be set before any load has run. It is kept here and pushed into the adapter again in
     * onResult, since setItems replaces the data.
     */
    private String selectedCode;

    // 创建一个实例
    public static DrugsNoticeCatLastLevelFragment newInstance(String categoryName, DrugsCategoryTree drugsCategoryTree, int level) {

        // Arguments go into a Bundle so onCreate can read them back; a fragment the system
        // recreates keeps the same category, tree and level.
        DrugsNoticeCatLastLevelFragment fragment = new DrugsNoticeCatLastLevelFragment();

        Bundle args = new Bundle();
        args.putString("cat", categoryName);
        args.putSerializable("data", drugsCategoryTree);
        args.putInt("level", level);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The adapter is created in onCreate, so a call before that only stores the code, and the next
     * load applies it.
     */
    public void setSelectedCode(String code) {
        selectedCode = code;
        if(adapter != null) {
            adapter.setSelectedId(selectedCode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reapplies the highlight only when both the request code and the result code match the
        // values checked here and a code has been stored.
        if (resultCode == 99 && requestCode == 1) {
            if (!TextUtils.isEmpty(selectedCode)) {
                adapter.setSelectedId(selectedCode);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is kept as the context for the network check, the adapter, intents and the
        // broadcast manager.
        context = getActivity();
        categoryName = getArguments().getString("cat");
        categoryTree = (DrugsCategoryTree) getArguments().getSerializable("data");
        level = getArguments().getInt("level", 0);

        // items is still null at this point. The adapter gets a real list from setItems after the
        // first successful load.
        adapter = new DrugsDetailAdapter(context, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.drugs_cat_list_fm, container, false);

        progressView = layout.findViewById(ResourceIds.progress);

        listView = layout.findViewById(ResourceIds.paging_list_view);
        // Paging starts switched off; onResult also passes false every time, so the list never
        // asks for another page by itself.
        listView.setHasMoreItems(false);
        listView.setAdapter(adapter);

        noNetLayout = layout.findViewById(ResourceIds.layout_no_net);
        noDataLayout = layout.findViewById(ResourceIds.layout_no_data);

        bindListeners();

        // categoryTree comes from the "data" argument and must be non-null here, or reading
        // treeCode throws.
        loadTask = new ListLoadTask("load_first", categoryTree.treeCode);
        loadTask.execute();

        return layout;
    }

    private void bindListeners() {
        // 点击药品列表中的一项记录使用者的浏览历史
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {

                // List positions are one ahead of items, so position 0 maps to no entry and is
                // skipped; for example, position 3 selects items.get(2).
                int pos = position - 1;
                if (pos >= 0 && pos < items.size()) {
                    DrugsDetail detail = items.get(pos);
                    // 发送广播
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("level", level);
                    mBundle.putString("detailId", detail.detailId);
                    // The trademark name is preferred; the generic name is used only when the
                    // trademark is empty, and with both empty no "name" extra is sent.
                    if (!TextUtils.isEmpty(detail.trademarkFormat)) {
                        mBundle.putString("name", detail.trademarkFormat);
                    } else if (!TextUtils.isEmpty(detail.genericName)) {
                        mBundle.putString("name", detail.genericName);
                    }

                    // 创建Intent并添加Bundle
                    Intent mIntent = new Intent("cn.dorvebex.android.broadcase.NOTICE_CAT_LAST_SELECT_BROADCAST");
                    mIntent.putExtras(mBundle);
                    // The broadcast is sent before the token check, so listeners hear about every
                    // valid tap whether or not a token is stored.
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(mIntent);

                    // With no stored user token, the routed screen opens, and no history is
                    // recorded and the highlight does not change.
                    if (TextUtils.isEmpty(PrefsStore.userConfig.getString("user_token", ""))) {
                        Intent intent = IntentRouter.createIntent(context,
                                "UserCollectListActivity", "用药详情", null);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        // The notice page address is the fixed prefix followed directly by the
                        // entry's id.
                        String url = DrugApi.NOTICE_URL + detail.detailId;
                        Intent intent = IntentUtils.createQuickIntent(context, url, "SearchResultDrugFragment");
                        if (intent != null) {
                            startActivity(intent);
                        }

                        // The generic name is passed in both name slots.
                        new AddBrowseHistoryTask(context, "drug_notice", "detail", detail.detailId, 1, 0, 0,
                                detail.genericName, detail.genericName, "", url, "", "", 0f).execute();

                        // Highlighting uses the tapped entry's id directly; selectedCode is not
                        // updated here, so a later load restores whatever setSelectedCode last
                        // stored.
                        adapter.setSelectedId(detail.detailId);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every tap, including position 0 and taps with no token.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        // 下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new ListLoadTask("load_pull_refresh", categoryTree.treeCode);
                loadTask.execute();
            }
        });

        // 点击加载更多监听
        listView.setPagingableListener(new PagingListView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // With no more pages, the footer is closed at once and no request is made.
                if (hasMore) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new ListLoadTask("load_more", categoryTree.treeCode);
                    loadTask.execute();
                } else {
                    listView.onLoadFinished(false, null);
                }
            }
        });

        // 网络异常重新加载数据页面
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new ListLoadTask("load_first", categoryTree.treeCode);
                loadTask.execute();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs on the fragment's shared state: onPreExecute and onResult run on the main thread and
     * touch the views and items, while doInBackground only performs the request.
     */
    private class ListLoadTask extends AsyncTask<Object, Integer, String> {
        // load_first, load_more, load_pull_refresh
        private String loadType;
        private String treeCode;
        /**
         * Captured on the main thread before the request. When it is false, doInBackground skips
         * the request and onResult only shows the offline message.
         */
        private boolean connected = false;
        // 1.定义一个Exception对象
        private Exception exception;

        ListLoadTask(String loadType, String treeCode) {
            this.loadType = loadType;
            this.treeCode = treeCode;
        }

        @Override
        protected void onPreExecute() {
            // 隐藏"无数据"布局
            noDataLayout.setVisibility(View.GONE);

            // A network type of 0 is treated as offline. load_more never changes the progress view
            // or pageIndex.
            if (DeviceUtils.getNetworkType(context) == 0) {
                connected = false;
            } else {
                connected = true;

                if ("load_first".equals(loadType)) {
                    progressView.setVisibility(View.VISIBLE);
                    pageIndex = 0;
                }
                else if ("load_pull_refresh".equals(loadType)) {
                    progressView.setVisibility(View.GONE);
                    pageIndex = 0;
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // 2.捕捉异常，例如网络异常等
            try {
                // Any failure in the request is stored in exception rather than thrown, so
                // onResult can show its message on the main thread.
                if (connected) {
                    return DrugApi.getNoticeLast(treeCode, WebViewUtils.getVersionName(context));
                }

            } catch (Exception e) {
                exception = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        /**
         * An AsyncTask that was cancelled does not reach onPostExecute, so this never runs for a
         * task that has been replaced or destroyed.
         */
        protected void onResult(String resStr) {
            // The pull-to-refresh header is reset in both branches; without it, the spinner would
            // keep showing after an offline attempt.
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(loadType)) {
                    listView.refresh();
                }
            } else {
                if ("load_pull_refresh".equals(loadType)) {
                    listView.refresh();
                    listView.setSelection(0);
                }

                progressView.setVisibility(View.GONE);

                // 4.根据是否发生了异常来执行不同的操作
                if (exception != null) {
                    SnackbarHelper.showSnackbarWithIcon(getActivity(), exception.getMessage(),
                            SnackbarIconEnum.NET);
                } else {
                    // An empty reply leaves the list and the no-data layout as they were, with the
                    // progress view already hidden.
                    if (TextUtils.isEmpty(resStr)) {
                        return;
                    }

                    try {
                        // 解析json数据
                        String resultStr = AesCbcCipher.decrypt(resStr, "THFMcW9FSW5SeDZiZ2ZFdw");
                        JSONObject result = new JSONObject(resultStr);
                        String errMsg = result.optString("err_msg");

                        // A non-empty err_msg from the server is shown as an info message, and the
                        // current items are kept.
                        if (TextUtils.isEmpty(errMsg)) {
                            ArrayList<DrugsDetail> lastItems = null;

                            try {
                                // A parse failure is only logged. lastItems stays null, so a first
                                // or refresh load then shows an empty list and the no-data layout.
                                lastItems = DrugsParser.parseNoticeDetails(resultStr);
                            } catch (Exception e) {
                                Log.e(logTag, e.getMessage());
                            }


                            // Only first and pull-refresh loads clear the list; load_more appends
                            // to the existing entries.
                            if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                                if (items != null) {
                                    items.clear();
                                } else {
                                    items = new ArrayList<>();
                                }
                            }

                            if (lastItems != null && lastItems.size() > 0) {
                                listView.setHasMoreItems(false);
                                items.addAll(lastItems);

                                listView.onLoadFinished(false, lastItems);
                            } else {
                                listView.setHasMoreItems(false);
                            }

                            // The list can be empty after a clear, or the items field can still be
                            // null when a load_more runs before any first load.
                            if (items == null || items.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                            // setItems replaces the data, so the stored selection is applied again
                            // to keep the highlight.
                            adapter.setSelectedId(selectedCode);
                            // Passes the field itself, so the adapter and this fragment share the
                            // same list, and the clear and add calls above act on the shown data.
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            SnackbarHelper.showInfo(getActivity(), errMsg);
                        }
                    } catch (Exception e) {
                        SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常",
                                SnackbarIconEnum.NET);
                    }
                }

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops a running request where possible, and clearing the field
        // drops the reference to the task.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
