/*
 * Lists the drugs of one final-level category in a pull-to-refresh paging list, and for signed-in
 * users opens a drug's detail screen on tap. The arguments from newInstance supply the category
 * name, category tree and level. onCreateView starts the first LoadDrugsTask, and pull refresh,
 * paging and a tap on the no-network view start later ones, each cancelling the task before it.
 * The tasks share page, hasMore and drugs: first and refresh loads reset page and clear drugs,
 * while each successful non-empty page is appended and advances page. onResume recomputes loggedIn
 * from UserSession, and the item click checks it before anything else.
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
import app.constants.AnalyticsEvents;
import app.api.DrugApi;
import app.auth.UserSession;
import app.data.DrugsParser;
import app.res.LayoutIds;
import app.res.ResourceIds;
import router.IntentRouter;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.PullToRefreshListView;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;

import com.baidu.mobstat.StatService;
import com.galvovik.listview.PagingListView;
import com.galvovik.listview.PullToRefreshPagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class DrugsCatLastLevelFragment extends BaseFragment {

    private static final String TAG = DrugApi.class.getName();

    private Context context;
    private PullToRefreshPagingListView listView;
    private View progressView;
    private LinearLayout noNetLayout, noDataLayout;
    private LoadDrugsTask loadTask = null;
    private DrugsDetailAdapter adapter;

    private String userToken;//登录用户token
    private String categoryName;//药品类别名称
    private DrugsCategoryTree category; //药品分类
    private int level;
    private ArrayList drugs;//药品
    /**
     * Given to the adapter as the highlighted id after each load, and right away by setFilterText
     * once the adapter exists.
     */
    private String filterText; //已选择的药品id
    /**
     * Counts the pages loaded so far; each request asks for page + 1.
     */
    private int page = 0;//当前页数
    /**
     * Set to true only when the last page came back full, with 200 items.
     */
    private boolean hasMore = false; //是否有更多数据
    private boolean loggedIn = false;

    public static DrugsCatLastLevelFragment newInstance(String catName, DrugsCategoryTree categoryTree, int level) {
        DrugsCatLastLevelFragment fragment = new DrugsCatLastLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat", catName);
        bundle.putSerializable("data", categoryTree);
        bundle.putInt("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DrugsCatLastLevelFragment() {

    }

    /**
     * This can be called before onCreate has built the adapter. The stored value is still applied
     * by handleResult on the next load.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
        if (adapter != null) {
            adapter.setSelectedId(filterText);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the login and the detail screens are started with request code 1. The highlight is
        // reapplied only when result 99 comes back and a filter is set.
        if (resultCode == 99 && requestCode == 1) {
            if (!TextUtils.isEmpty(filterText)) {
                adapter.setSelectedId(filterText);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        categoryName = getArguments().getString("cat");
        category = (DrugsCategoryTree) getArguments().getSerializable("data");
        level = getArguments().getInt("level", 0);
        // The adapter gets its real list later, through setItems in handleResult.
        adapter = new DrugsDetailAdapter(context, drugs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.drugs_cat_list_fm, container, false);
        progressView = view.findViewById(ResourceIds.progress);
        listView = view.findViewById(ResourceIds.paging_list_view);
        // Paging stays off until a full page arrives.
        listView.setHasMoreItems(false);
        //ListView绑定数据
        listView.setAdapter(adapter);

        noNetLayout = view.findViewById(ResourceIds.layout_no_net);
        noDataLayout = view.findViewById(ResourceIds.layout_no_data);

        bindListeners();
        // category.treeCode from the arguments chooses the category that this task and every later
        // task load.
        loadTask = new LoadDrugsTask("load_first", category.treeCode);
        loadTask.execute();
        return view;
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A signed-out user is sent to login with request code 1 and the tap goes no
                // further. loggedIn is refreshed in onResume, so it is current after returning
                // from login.
                if (!loggedIn) {
                    Intent navIntent = IntentRouter.getLoginIntent(getContext(), "DrugsCatLastLevelFragment", null, null, null);
                    if (navIntent != null) {
                        startActivityForResult(navIntent, 1);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // List positions are one ahead of drugs, so position 0 and positions past the list
                // are ignored. For example, position 3 reads drugs.get(2).
                int index = position - 1;
                if (index < 0 || index >= drugs.size()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                DrugsDetail item = (DrugsDetail) drugs.get(index);
                Bundle args = new Bundle();
                args.putInt("level", level);
                args.putString("detailId", item.detailId);
                // The broadcast name prefers trademarkFormat and falls back to genericName; when
                // both are empty, no name extra is put.
                if (!TextUtils.isEmpty(item.trademarkFormat)) {
                    args.putString("name", item.trademarkFormat);
                } else if (!TextUtils.isEmpty(item.genericName)) {
                    args.putString("name", item.genericName);
                }

                // The selection goes out as a local broadcast carrying level, detailId and name,
                // at the same time as the detail screen is opened.
                Intent intent = new Intent("cn.dorvebex.android.broadcase.DRUGS_CAT_LAST_SELECT_BROADCAST");
                intent.putExtras(args);
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                Bundle bundle = new Bundle();
                bundle.putString("detailId", item.detailId);
                bundle.putString("name", item.genericName);
                // For example, trademark "A" with corporation "B" gives "A—B". Without a
                // corporation, the name is just the trademark or the generic name.
                StringBuilder collectName = new StringBuilder();
                if(!TextUtils.isEmpty(item.trademarkFormat)){
                    collectName.append(item.trademarkFormat);
                }else {
                    collectName.append(item.genericName);
                }
                if(!TextUtils.isEmpty(item.corporationName)){
                    collectName.append("—");
                    collectName.append(item.corporationName);
                }
                bundle.putString("collect_name", collectName.toString());
                bundle.putString("source", "classify");
                Intent detailIntent = new Intent(context, DrugsDetailMoreActivity.class);
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, 1);
                StatService.onEvent(getContext(), AnalyticsEvents.drugsChinesePatentDetailView, "用药-中药详情查看");
                // The highlight moves to the tapped drug at once, without waiting for the detail
                // screen to return.
                adapter.setSelectedId(item.detailId);
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadDrugsTask("load_pull_refresh", category.treeCode);
                loadTask.execute();
            }
        });

        listView.setPagingableListener(new PagingListView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // When no further page exists, finishing with false stops the paging loader
                // without making a request.
                if (hasMore) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadDrugsTask("load_more", category.treeCode);
                    loadTask.execute();
                } else {
                    listView.onLoadFinished(false, null);
                }
            }
        });

        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadDrugsTask("load_first", category.treeCode);
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private class LoadDrugsTask extends AsyncTask<Object, Integer, String> {

        private String action;
        private String categoryCode;
        private boolean online = false;
        private Exception error;

        LoadDrugsTask(String action, String categoryCode) {
            this.action = action;
            this.categoryCode = categoryCode;
        }

        @Override
        protected void onPreExecute() {
            //先隐藏暂无数据
            noDataLayout.setVisibility(View.GONE);
            // Network type 0 makes the task offline. doInBackground then skips the request, and
            // handleResult shows the message.
            int netType = DeviceUtils.getNetworkType(context);
            if (netType == 0) {
                online = false;
            } else {
                online = true;
                // First and refresh loads reset page to 0, so they request page 1; load_more keeps
                // the current page and requests the next one.
                if ("load_first".equals(action)) {
                    progressView.setVisibility(View.VISIBLE);
                    page = 0;
                } else if ("load_pull_refresh".equals(action)) {
                    progressView.setVisibility(View.GONE);
                    page = 0;
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String resultEnc = null;
            try {
                if (online) {
                    // The page size of 200 passed here is the same threshold handleResult uses to
                    // decide hasMore.
                    resultEnc = DrugApi.getDrugCategoriesLast(categoryCode, page + 1, 200);
                }
            } catch (Exception e) {
                // The exception is kept and reported on the main thread, not thrown.
                error = e;
            }
            return resultEnc;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String resultEnc) {
            // When offline, only the refresh header or paging loader is finished; the list is left as it was.
            if (!online) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(action)) {
                    listView.refresh();
                } else if ("load_more".equals(action)) {
                    listView.onLoadFinished(hasMore, null);
                }
                return;
            }
            // The refresh header is closed and the list scrolled to the top before any error
            // check, so the header stops even when the load fails.
            if ("load_pull_refresh".equals(action)) {
                listView.refresh();
                listView.setSelection(0);
            }
            progressView.setVisibility(View.GONE);
            // A request error shows the exception message and leaves drugs and page unchanged.
            if (error != null) {
                String errorMessage = error.getMessage();
                SnackbarHelper.showSnackbarWithIcon(getActivity(), errorMessage, SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(resultEnc)) {
                return;
            }
            try {
                // The response goes through AesCbcCipher.decrypt before JSON parsing. A decrypt or
                // JSON failure falls to the outer catch, which shows a generic network message.
                String result = AesCbcCipher.decrypt(resultEnc, "YOUR_SECRET_KEY");
                JSONObject jsonObject = new JSONObject(result);
                // A non-empty err_msg is shown, and the list stays as it was.
                String strError = jsonObject.optString("err_msg");
                if (!TextUtils.isEmpty(strError)) {
                    SnackbarHelper.showInfo(getActivity(), strError);
                    return;
                }
                ArrayList<DrugsDetail> list;
                // A parse failure is logged and then handled like an empty page.
                try {
                    list = DrugsParser.parseDrugsDetails(result);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    list = null;
                }
                // Only first and refresh loads clear drugs; load_more appends to what is already
                // there.
                if ("load_first".equals(action) || "load_pull_refresh".equals(action)) {
                    if (drugs != null) {
                        drugs.clear();
                    } else {
                        drugs = new ArrayList<>();
                    }
                }
                // For example, a first load from page 0 gets 200 items: hasMore becomes true and
                // page becomes 1. The next load_more asks for page 2 and gets 35 items: hasMore
                // becomes false, page becomes 2, and drugs holds 235.
                if (list != null && list.size() > 0) {
                    if (list.size() < 200) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    drugs.addAll(list);
                    page++;
                    listView.setHasMoreItems(hasMore);
                    listView.onLoadFinished(hasMore, list);
                } else {
                    // An empty page turns paging off and leaves page where it was.
                    listView.setHasMoreItems(false);
                }
                // 如果没有数据，显示暂无数据
                if (drugs == null || drugs.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // The highlight and the list are reapplied after every successful parse, including
                // when the page is empty.
                adapter.setSelectedId(filterText);
                adapter.setItems(drugs);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current task is cancelled here, so its result is not delivered to views of a
        // destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so returning from login is picked up before the next
        // tap.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            // 已经登录
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }
}
