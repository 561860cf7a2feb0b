/*
 * Shows a list of drug categories in a recycler view and fetches it from the network each time the
 * view is created, when the no-network layout is tapped, or when reloadData is called. Each fetch
 * runs through CatLoadTask: onPreExecute checks connectivity and shows progress, doInBackground
 * requests the raw response, and showResult decrypts it, checks for a server error message, parses
 * it into categoryTrees and passes that list to the adapter. Tapping an item opens
 * DrugsCatLevelActivity with the category and the chosen tree. The category comes from the "cat"
 * argument, which onCreate reads, so onCreate must run before any load. Starting a load cancels
 * the previous task, and onDestroy cancels the current one.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.api.DrugApi;
import app.data.DrugsParser;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.activity.DrugsCatLevelActivity;
import cn.dorvebex.drug.adapter.DrugsCatHomeListAdapter;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 药物分类
 */

public class DrugsCatListFragment extends BaseFragment {
    private View progressView;
    private LinearLayout noNetLayout;
    private LinearLayout noDataLayout;
    private XRecyclerView recyclerView;
    private DrugsCatHomeListAdapter adapter;

    /**
     * Filled by showResult from DrugsParser.parseCategories. It is null until the first successful
     * parse, and item clicks cast its entries to DrugsCategoryTree.
     */
    private ArrayList categoryTrees;

    private ViewPagerForScrollView viewPager;
    private Context context;

    private String category;
    private CatLoadTask loadTask;

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        adapter.setItemClickListener(new DrugsCatHomeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes this list directly, so it must match what the adapter
                // shows; showResult gives the adapter this same list.
                DrugsCategoryTree dct = (DrugsCategoryTree) categoryTrees.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("cat", category);
                bundle.putSerializable("data",dct);
                Intent intent = new Intent(getHostContext(), DrugsCatLevelActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps a single load running; AsyncTask skips onPostExecute for
                // a cancelled task, so a stale result cannot overwrite a newer one.
                if (loadTask!=null){
                    loadTask.cancel(true);
                }
                loadTask = new CatLoadTask("load_first", category);
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 无数据
     */
    LinearLayout getNoDataLayout() {
        return noDataLayout;
    }

    /**
     * recycler view adapter
     */
    DrugsCatHomeListAdapter getAdapter() {
        return adapter;
    }

    private class CatLoadTask extends AsyncTask {
        private String loadType;
        private String category;
        /**
         * Set on the UI thread in onPreExecute and read by doInBackground and showResult. When it
         * is false, no request is made and the result is null.
         */
        private boolean networkAvailable = false;
        /**
         * Holds any exception from the fetch, so showResult shows its message instead of parsing.
         */
        private Exception error;

        CatLoadTask(String loadType, String category) {
            this.loadType = loadType;
            this.category = category;
        }

        @Override
        protected String doInBackground(Object... params) {
            String strResult = null;
            try {
                if (networkAvailable) {
                    // Category "chem" selects request type "H"; any other value, including null,
                    // selects "Z02".
                    String type = TextUtils.equals(DrugsCatListFragment.this.category, "chem")?"H":"Z02";
                    strResult = DrugApi.getDrugCategories(type);
                }
            } catch (Exception e) {
                error = e;
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            noDataLayout.setVisibility(View.GONE);
            // A network type of 0 counts as no connection, and showResult then shows only the
            // offline snackbar.
            if (DeviceUtils.getNetworkType(getHostContext()) == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
                // The progress view is shown only for "load_first", and every call site passes
                // that type.
                if ("load_first".equals(loadType)) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Checks run in order: no network, fetch error, empty response, server err_msg, then
         * parse. For example, if the decrypted JSON has err_msg "busy", only an info snackbar
         * saying "busy" appears and the list stays unchanged.
         */
        protected void showResult(String s) {
            progressView.setVisibility(View.GONE);
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // error
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // 获取返回数据
            if (TextUtils.isEmpty(s)) {
                return;
            }

            try {
                // A decryption or JSON failure falls to the outer catch and shows the generic
                // network error.
                String strResult = AesCbcCipher.decrypt(s, "DECRYPTION_KEY_PLACEHOLDER");
                // 返回错误信息
                JSONObject jsonAll = new JSONObject(strResult);
                String errMsg = jsonAll.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfo(getActivity(), errMsg);
                    return;
                }
                // 解析产品数据
                try {
                    // A parse failure is only logged, so categoryTrees keeps its previous value,
                    // which may be null.
                    categoryTrees = DrugsParser.parseCategories(strResult, DrugsCatListFragment.this.category);
                } catch (Exception err) {
                    Log.e("DrugsCatListFragment", err.getMessage());
                }
                // The no-data layout covers both null and empty lists, and the adapter is still
                // given the same value below.
                if (categoryTrees == null || categoryTrees.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                getAdapter().setCategories(categoryTrees);
                getAdapter().notifyDataSetChanged();

            } catch (Exception err) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    public DrugsCatListFragment() {
    }

    /**
     * The pager is held only in this field, not in the arguments. A fragment rebuilt through the
     * empty constructor gets it in onCreateView from its container.
     */
    public DrugsCatListFragment(ViewPagerForScrollView viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Category and position go into the arguments so they are available after recreation: onCreate
     * reads "cat" and onCreateView reads "position".
     */
    public static DrugsCatListFragment newInstance(ViewPagerForScrollView viewPager, String category, int position) {
        DrugsCatListFragment fragment = new DrugsCatListFragment(viewPager);
        Bundle args = new Bundle();
        args.putString("cat", category);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Lets callers force a fresh fetch, with the same cancel-then-start order as the no-network
     * click.
     */
    public void reloadData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new CatLoadTask("load_first", category);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once here. getHostContext, the adapter, the layout manager and the connectivity
        // check all use this value.
        context = getActivity();
        // Needs arguments to be set, as newInstance does; with no arguments, getArguments() is
        // null and this call throws.
        category = getArguments().getString("cat");

        // categoryTrees is still null here, and the data reaches the adapter later through
        // setCategories.
        adapter = new DrugsCatHomeListAdapter(context, categoryTrees);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.common_fragment_recycleview, container, false);

        // A recreated fragment takes the pager it is placed in. When a pager is attached, the
        // inflated view is registered with it under this fragment's position, or 0 when none was
        // given.
        if (viewPager == null && container instanceof ViewPagerForScrollView) {
            viewPager = (ViewPagerForScrollView) container;
        }
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, getArguments().getInt("position", 0));
        }
        progressView = view.findViewById(ResourceIds.progress);
        recyclerView = view.findViewById(ResourceIds.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        noNetLayout = view.findViewById(ResourceIds.layout_no_net);
        noDataLayout = view.findViewById(ResourceIds.layout_no_data);

        // Must come after the adapter and noNetLayout are set, because the listeners are attached
        // to them.
        initListeners();
        // 查询父子分类列表
        loadTask = new CatLoadTask("load_first", category);
        loadTask.execute();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending result from reaching views of a destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Context
     */
    Context getHostContext() {
        return context;
    }

}
