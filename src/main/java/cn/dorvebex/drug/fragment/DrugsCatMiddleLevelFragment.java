/*
 * Shows one level of a drug category tree: when the view is created it fetches the subcategories
 * of the category passed in the arguments, lists them, and broadcasts a tapped subcategory
 * locally. When no subcategory comes back it switches to detail mode and pages through the drugs
 * of that category, 200 per request; tapping a drug broadcasts it and opens
 * DrugsDetailMoreActivity. Two AsyncTask inner classes share the fragment's state (treeList,
 * detailList, pageIndex, hasMore, detailMode, progressView and noDataLayout). Each task checks the
 * network in onPreExecute, fetches in doInBackground, then decrypts and parses the JSON in
 * onPostExecute. onResume refreshes the login flag that gates the detail taps.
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

import app.adapter.DrugsCategoryAdapter;
import app.adapter.DrugsDetailAdapter;
import app.api.DrugApi;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.data.DrugsParser;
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

import router.IntentRouter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 【用药】药品分类木结构页面
 */
public class DrugsCatMiddleLevelFragment extends BaseFragment {
    /**
     * Used as the log tag and passed to the login intent as its source.
     */
    private String tag="DrugsCatMiddleLevelFragment";
    private Context context;
    /**
     * Stays null until a tree load succeeds with a parsed result; each tree load then replaces it
     * with a new list.
     */
    private ArrayList treeList;
    private DrugsCategoryAdapter treeAdapter;
    /**
     * Node whose treeCode drives every request made by this fragment, taken from the "data"
     * argument.
     */
    private DrugsCategoryTree category;
    /**
     * Depth passed in by the caller; it is copied unchanged into every broadcast.
     */
    private int level;
    private DetailLoadTask detailLoadTask; //详情加载任务
    private TreeLoadTask treeLoadTask; //分类加载任务
    private View progressView;
    private PullToRefreshPagingListView treeListView; //分类
    private LinearLayout noNetLayout,noDataLayout;
    private PullToRefreshPagingListView detailListView; //最后一级
    private DrugsDetailAdapter detailAdapter;
    private String token;
    private String catName;
    /**
     * Created on the first detail load and only cleared after that, so the same list object is
     * appended to across pages.
     */
    private ArrayList detailList; // 最后一级分类详情
    private String selectedName;
    /**
     * Set by TreeLoadTask: false when subcategories exist, true when it falls through to the drug
     * list. It picks the task used on pull-to-refresh and which adapter updateSelectedName
     * touches.
     */
    private boolean detailMode = false; // 是否展示详情页面
    /**
     * Number of drug pages already loaded; a request asks for pageIndex + 1, so 0 means the next
     * request fetches page 1.
     */
    private int pageIndex = 0; // 页码
    /**
     * True only when the last page came back full (200 items), which allows onLoadMoreItems to
     * fetch another page.
     */
    private boolean hasMore = false; //是否有更多
    private boolean loggedIn = false; //是否登录


    /**
     * 创建分类页面
     */
    public static DrugsCatMiddleLevelFragment newInstance(String cat, DrugsCategoryTree data, int level){
        // The keys "cat", "data" and "level" must match those read back in onCreate; level
        // defaults to 0 there if absent.
        DrugsCatMiddleLevelFragment fragment = new DrugsCatMiddleLevelFragment();
        Bundle args = new Bundle();
        args.putString("cat", cat);
        args.putSerializable("data",data);
        args.putInt("level",level);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        catName = getArguments().getString("cat");
        category = (DrugsCategoryTree) getArguments().getSerializable("data");
        level = getArguments().getInt("level",0);
        // Both adapters get list fields that are still null at this point; each load task later
        // hands them real lists through setItems.
        treeAdapter=new DrugsCategoryAdapter(context,treeList);
        detailAdapter=new DrugsDetailAdapter(context,detailList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.drugs_cat_list_fm, container, false);
        progressView = rootView.findViewById(ResourceIds.progress);
        treeListView =  rootView.findViewById(ResourceIds.paging_list_view);
        // The tree list never pages, and the detail list starts without paging until a full page
        // of drugs arrives.
        treeListView.setHasMoreItems(false);
        treeListView.setAdapter(treeAdapter);
        detailListView =  rootView.findViewById(ResourceIds.paging_list_view_last);
        detailListView.setHasMoreItems(false);
        detailListView.setAdapter(detailAdapter);
        noNetLayout = rootView.findViewById(ResourceIds.layout_no_net);
        noDataLayout = rootView.findViewById(ResourceIds.layout_no_data);
        // 监听
        setListeners();
        // 获取分类树形信息
        treeLoadTask = new TreeLoadTask("load_first",category.treeCode);
        treeLoadTask.execute();
        return rootView;
    }


    /**
     * 绑定 listener
     */
    private void setListeners() {
         // listener to handle click on a sub category
        treeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                //位置校验
                final int realPosition = position - 1;
                // List positions are offset by one, so position 1 maps to item 0. Position 0 or
                // anything past the end is only tracked and ignored.
                if (realPosition < 0 || realPosition >= treeList.size()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                //若不为最后一级
                if (!detailMode) {
                    // In detail mode taps on the tree list do nothing beyond tracking. Otherwise
                    // the level, the parent node and the tapped child are sent as a local
                    // broadcast for a receiver to handle.
                    DrugsCategoryTree lastCat = (DrugsCategoryTree) treeList.get(realPosition);
                    Bundle bundle = new Bundle();
                    bundle.putInt("level", level);
                    bundle.putSerializable("parentData", category);
                    bundle.putSerializable("subData", lastCat);
                    Intent mIntent = new Intent(
                            "cn.dorvebex.android.broadcase.DRUGS_CAT_LEEEVEL_SELECT_BROADCAST");
                    mIntent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(mIntent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // listener to handle click show detail
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                //未登录
                if (!loggedIn) {
                    // Logged-out taps only launch the login screen with request code 1, and
                    // nothing is opened. loggedIn is recomputed in onResume, so it reflects the
                    // login state once this fragment resumes.
                    Intent intent = IntentRouter.getLoginIntent(DrugsCatMiddleLevelFragment.this.getContext(),tag,null,null,null);
                    if(intent!=null)
                        startActivityForResult(intent,1);
                }else {
                    final int realPosition = position - 1;
                    if (realPosition < 0 || realPosition >= detailList.size()) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    //若为详情界面
                    if (detailMode) {
                        // 获取数据 跳转页面
                        DrugsDetail detail = (DrugsDetail) detailList.get(realPosition);
                        Bundle bundle = new Bundle();
                        bundle.putInt("level", level);
                        bundle.putString("detailId", detail.detailId);
                        // The broadcast name prefers trademarkFormat, falls back to genericName,
                        // and is omitted when both are empty.
                        if (!TextUtils.isEmpty(detail.trademarkFormat)) {
                            bundle.putString("name", detail.trademarkFormat);
                        } else if (!TextUtils.isEmpty(detail.genericName)) {
                            bundle.putString("name", detail.genericName);
                        }
                        Intent mIntent = new Intent("cn.dorvebex.android.broadcase.DRUGS_CAT_LAST_SELECT_BROADCAST");
                        mIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(mIntent);

                        //打开最终界面
                        Bundle detailBundle = new Bundle();
                        detailBundle.putString("detailId", detail.detailId);
                        detailBundle.putString("name", detail.genericName);
                        // Builds the display title as trademark or generic name, plus "—" and the
                        // maker when one is set; for example trademark "X" and maker "Y" give
                        // "X—Y".
                        StringBuilder collect_name = new StringBuilder();
                        if (!TextUtils.isEmpty(detail.trademarkFormat)) {
                            collect_name.append(detail.trademarkFormat);
                        } else {
                            collect_name.append(detail.genericName);
                        }
                        if (!TextUtils.isEmpty(detail.corporationName)) {
                            collect_name.append("—");
                            collect_name.append(detail.corporationName);
                        }
                        detailBundle.putString("collect_name", collect_name.toString());
                        detailBundle.putString("source", "classify");
                        Intent intent = new Intent(context, DrugsDetailMoreActivity.class);
                        intent.putExtras(detailBundle);
                        startActivity(intent);
                        StatService.onEvent(getContext(), AnalyticsEvents.drugsWesternMedicineDetailView, "用药-西药详情查看");
                        // 使其阅读
                        detailAdapter.setSelectedId(String.valueOf(detail.detailId));
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        /** 分页监听 */
        detailListView.setPagingableListener(new PagingListView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // More pages are only fetched in detail mode after a full page. In any other case
                // the footer is told loading has finished, so the list stops waiting.
                if (detailMode && hasMore) {
                    if (detailLoadTask != null) {
                        detailLoadTask.cancel(true);
                    }
                    // A "load_more" task keeps pageIndex, so it requests the page after the last
                    // one loaded.
                    detailLoadTask = new DetailLoadTask("load_more",category.treeCode);
                    detailLoadTask.execute();
                } else {
                    detailListView.onLoadFinished(false, null);
                }
            }
        });

        /** pull to refresh */
        PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // One refresh listener serves both lists: detail mode reloads page 1 of the drugs,
                // and tree mode reloads the subcategories.
                if (detailMode) {
                    if (detailLoadTask != null) {
                        // Cancel the previous task
                        detailLoadTask.cancel(true);
                    }
                    detailLoadTask = new DetailLoadTask("load_pull_refresh",category.treeCode);
                    detailLoadTask.execute();
                } else {
                    if (treeLoadTask != null) {
                        // Cancel the previous task
                        treeLoadTask.cancel(true);
                    }
                    treeLoadTask = new TreeLoadTask("load_pull_refresh",category.treeCode);
                    treeLoadTask.execute();
                }
            }
        };
        treeListView.setOnRefreshListener(refreshListener);
        detailListView.setOnRefreshListener(refreshListener);

        //刷新点击事件
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network view always restarts from the tree load, even if the
                // fragment was in detail mode.
                if (treeLoadTask != null) {
                    treeLoadTask.cancel(true);
                }
                treeLoadTask = new TreeLoadTask("load_first",category.treeCode);
                treeLoadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 异步获取木结构信息
     */
    private class TreeLoadTask extends AsyncTask {
        /**
         * Set when the API call throws; showResult reports its message and stops before parsing.
         */
        private Exception error;
        private String mode;
        /**
         * Decided in onPreExecute on the UI thread; doInBackground skips the request while it is
         * false, so an offline run returns null.
         */
        private boolean netAvailable = false;
        private String treeCode;

        /**
         * 初始化
         * @param mode 加载方式
         * @param treeCode 分类编码
         */
        TreeLoadTask(String mode,String treeCode) {
            this.mode = mode;
            this.treeCode = treeCode;
        }


        /**
         * 提交后台参数，获取分类树状数据
         */
        @Override
        protected String doInBackground(Object[] params) {
            String response = null;
            try {
                if (netAvailable) {
                    //分类获取
                    response = DrugApi.getDrugCategories(treeCode);
                }
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        protected void showResult(String response) {
            // Offline: only a snackbar and the pull indicator reset, the list and progress view are left untouched.
            if (!netAvailable) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(mode)) {
                    treeListView.refresh();
                }
                return;
            }
            // Both the pull-refresh reset and hiding the progress view happen before the error
            // checks, so the indicators clear even when the load fails.
            if ("load_pull_refresh".equals(mode)) {
                treeListView.refresh();
                treeListView.setSelection(0);
            }
            progressView.setVisibility(View.GONE);
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // An empty or null response ends the load silently, with no message and no list
            // change.
            if (TextUtils.isEmpty(response))
                return;
            try {
                // Decrypts the response with the fixed key string before JSON parsing; any failure
                // in decryption or JSON handling lands in the outer catch and shows "网络异常".
                String jsonStr = AesCbcCipher.decrypt(response, "THFMcW9FSW5SeDZiZ2ZFdw");
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A non-empty err_msg from the server is shown as info, and the current list and
                // mode are left as they were.
                String err_msg = jsonObj.optString("err_msg");
                if (!TextUtils.isEmpty(err_msg)) {
                    SnackbarHelper.showInfo(getActivity(),err_msg);
                    return;
                }
                //formatter error && value
                ArrayList categoryList = null;
                // A parse failure is only logged; categoryList stays null, which is then treated
                // like an empty result and leads to the drug list.
                try {
                    categoryList = DrugsParser.parseCategoryList(jsonStr);
                } catch (Exception e) {
                    Log.e(tag, e.getMessage());
                }
                // 是否有更多
                treeList = new ArrayList();
                if (categoryList != null && categoryList.size() > 0) {
                    treeListView.setHasMoreItems(false);
                    treeList.addAll(categoryList);
                    treeListView.onLoadFinished(false, categoryList);
                } else {
                    treeListView.setHasMoreItems(false);
                }
                // 设置数据
                if (treeList != null && treeList.size() != 0) {
                    treeAdapter.setSelectedCode(selectedName);
                    treeAdapter.setItems(treeList);
                    treeAdapter.notifyDataSetChanged();
                    detailMode = false;
                    detailListView.setVisibility(View.GONE);
                    treeListView.setVisibility(View.VISIBLE);
                } else {
                    //切换最后一级分类
                    detailLoadTask = new DetailLoadTask("load_first",category.treeCode);
                    detailLoadTask.execute();
                    detailMode = true;
                    detailListView.setVisibility(View.VISIBLE);
                    treeListView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            noDataLayout.setVisibility(View.GONE);
            // A network type of 0 is treated as offline. The progress view only appears for the
            // first load, because pull-refresh has its own indicator.
            final int networkType = DeviceUtils.getNetworkType(context);
            if (networkType == 0 ){
                netAvailable = false;
            }else{
                netAvailable = true;
                if("load_first".equals(mode)) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 异步获取药品信息
     */
    private class DetailLoadTask extends AsyncTask {

        private Exception error;
        private String mode;
        private String treeCode;
        /**
         * Like in TreeLoadTask, it is set in onPreExecute and decides whether doInBackground makes
         * any request.
         */
        private boolean netAvailable = false;
        /**
         * 初始化数据
         * @param mode 加载方式
         * @param treeCode 分类编码
         */
        DetailLoadTask(String mode,String treeCode) {
            this.mode = mode;
            this.treeCode = treeCode;
        }

        /**
         * 后台参数提交，获取结果
         */
        @Override
        protected String doInBackground(Object[] params) {
            String response = null;
            try {
                // Requests page pageIndex + 1 with a page size of 200. This size must match the
                // full-page check in showResult, or hasMore is computed wrongly.
                if (netAvailable)
                    response = DrugApi.getDrugCategoriesLast(treeCode, pageIndex + 1, 200);
            } catch (Exception e) {
                error = e;
            }
            return response;
        }


        /**
         * 将结果集更新，提交更新
         * @param response 接口返回内容
         */
        protected void showResult(String response) {
            // When offline, onPreExecute skips the pageIndex reset, so the pagination state stays
            // as it was.
            if (!netAvailable) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                if ("load_pull_refresh".equals(mode)) {
                    detailListView.refresh();
                }
                return;
            }
            if ("load_pull_refresh".equals(mode)) {
                detailListView.refresh();
                detailListView.setSelection(0);
            }
            progressView.setVisibility(View.GONE);
            // Both the pull-refresh reset and hiding the progress view happen before this check,
            // so a failed request still clears the spinner.
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(response))
                return;
            try {
                String jsonStr = AesCbcCipher.decrypt(response, "THFMcW9FSW5SeDZiZ2ZFdw");
                JSONObject jsonObj = new JSONObject(jsonStr);
                String err_msg = jsonObj.optString("err_msg");
                if (!TextUtils.isEmpty(err_msg)) {
                    SnackbarHelper.showInfo(getActivity(),err_msg);
                    return;
                }
                //formatter error && value
                ArrayList dataList = null;
                try {
                    dataList = DrugsParser.parseDrugsDetails(jsonStr);
                } catch (Exception e) {
                    Log.e(tag,e.getMessage());
                }
                //判断是否第一处理或者下拉刷新
                if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
                    if (detailList != null) {
                        detailList.clear();
                    } else {
                        detailList = new ArrayList();
                    }
                }
                //如果列表存在内容
                if (dataList != null && dataList.size() > 0) {
                    // A page of exactly 200 items sets hasMore, and fewer ends paging. For
                    // example, 200 then 37 items load two pages and leave pageIndex at 2.
                    if (dataList.size() < 200) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    detailList.addAll(dataList);
                    // pageIndex only advances when a page actually returned items, so an empty
                    // page asks for the same page next time.
                    pageIndex = pageIndex + 1;
                    detailListView.setHasMoreItems(hasMore);
                    detailListView.onLoadFinished(hasMore, dataList);
                } else {
                    detailListView.setHasMoreItems(false);
                }
                //显示无数据界面
                if (detailList == null || detailList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // The adapter gets the same list object every time, so later appends and clears
                // reach it without building a new list.
                detailAdapter.setItems(detailList);
                detailAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            noDataLayout.setVisibility(View.GONE);
            // Network detection and the progress view work as in TreeLoadTask, but here the first
            // load and pull-refresh also restart paging from page 1.
            int networkType = DeviceUtils.getNetworkType(context);
            if (networkType == 0 ){
                netAvailable = false;
            }else{
                netAvailable = true;
                if ("load_first".equals(mode)) {
                    progressView.setVisibility(View.VISIBLE);
                    pageIndex = 0;
                } else if ("load_pull_refresh".equals(mode)) {
                    progressView.setVisibility(View.GONE);
                    pageIndex = 0;
                }
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so cancelling here stops results from
        // touching the views after the fragment is destroyed.
        if (treeLoadTask != null) {
            treeLoadTask.cancel(true);
            treeLoadTask = null;
        }
        if (detailLoadTask != null) {
            detailLoadTask.cancel(true);
            detailLoadTask = null;
        }
    }


    /**
     * 更新适配器当前选择项
     * @param name 选中的名称
     */
    public void updateSelectedName(final String name) {
        // The name is stored first, so a tree load that finishes later can still apply it as the
        // selected code.
        this.selectedName = name;
        //非最后一级
        if (!detailMode&treeAdapter!=null) {
            treeAdapter.setSelectedCode(name);
            treeAdapter.notifyDataSetChanged();
            //最后一级
        } else if (detailAdapter != null) {
            detailAdapter.setSelectedId(name);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or missing token counts as logged out, which makes detail taps open the login
        // screen instead.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token))
            loggedIn = true;
        else
            loggedIn = false;
    }
}
