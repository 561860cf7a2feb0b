/*
 * Shows the list of drug notice categories and opens a category's detail screen when one is
 * tapped. Loading runs in an inner AsyncTask. Its onPreExecute checks connectivity on the UI
 * thread, doInBackground fetches the encrypted response only when online, and showResult decrypts
 * it, parses it into the shared categories field and hands that list to the adapter. The click
 * listener reads the same categories field by adapter position. A tap on the no-network view
 * starts a fresh load, and onDestroy cancels any load still running.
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

import app.ui.SnackbarHelper;

import app.data.DrugsParser;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.activity.DrugsNoticeCatLevelActivity;
import cn.dorvebex.drug.adapter.DrugsNoticeCatListAdapter;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import app.api.DrugApi;

import app.util.WebViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DrugsNoticeCatListFragment extends BaseFragment {

    private Context context;
    private DrugsNoticeCatListAdapter adapter;
    private ViewPagerForScrollView viewPager;
    private XRecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private LinearLayout noNetLayout;
    private LinearLayout progressLayout;

    /**
     * Raw list that stays null until a response parses. The load task replaces it and the click
     * listener indexes it, so the adapter must always be given this same list (see setCategories
     * in showResult).
     */
    private ArrayList categories;
    private DrugsNoticeCatLoadTask loadTask;

    public DrugsNoticeCatListFragment() {
    }

    /**
     * Only newInstance supplies the pager. The no-argument constructor leaves it null, so
     * onCreateView skips registering the view with it.
     */
    public DrugsNoticeCatListFragment(ViewPagerForScrollView viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The position goes into the arguments bundle, and onCreateView reads it back with a default
     * of 0.
     */
    public static DrugsNoticeCatListFragment newInstance(ViewPagerForScrollView vp, int pos) {
        DrugsNoticeCatListFragment f = new DrugsNoticeCatListFragment(vp);
        Bundle args = new Bundle();
        args.putInt("position", pos);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.common_fragment_recycleview, container, false);
        if (viewPager != null) {
            // Hands the inflated root view to the pager under this fragment's position.
            viewPager.setObjectForPosition(v, getArguments().getInt("position", 0));
        }
        recyclerView = v.findViewById(ResourceIds.recyclerview);
        noDataLayout = v.findViewById(ResourceIds.layout_no_data);
        noNetLayout = v.findViewById(ResourceIds.layout_no_net);
        progressLayout = v.findViewById(ResourceIds.progress);

        // On first creation categories is still null here. The list arrives later through
        // adapter.setCategories once the task finishes.
        adapter = new DrugsNoticeCatListAdapter(context, categories);
        recyclerView.setAdapter(adapter);

        // 设置listview样式
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // With pull refresh and load more both off, loads start only from here and from the
        // no-network retry, and both use "load_first".
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        initListeners();

        loadTask = new DrugsNoticeCatLoadTask("load_first");
        loadTask.execute();

        return v;
    }

    private void initListeners() {
        adapter.setOnCategoryClickListener(new DrugsNoticeCatListAdapter.OnCategoryClickListener() {

            @Override
            public void onCategoryClick(View v, final int position) {
                // The position is taken straight as an index into categories, which is the list
                // last passed to the adapter.
                DrugsCategoryTree category = (DrugsCategoryTree) categories.get(position);
                // 使用Bundle类传递数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", category);
                // 实例化Intent类并指定要启动的Activity组件
                Intent mIntent = new Intent(context, DrugsNoticeCatLevelActivity.class);
                // 将Bundle类的示例对象添加到Intent显示对象中
                mIntent.putExtras(bundle);
                // 启动Activity组件
                startActivity(mIntent);
            }
        });
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling with AsyncTask keeps the old task from reaching onPostExecute, so
                // only the newest load writes categories and touches the views.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new DrugsNoticeCatLoadTask("load_first");
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * loadType selects how the list's refresh state is closed. Only "load_first" shows the
     * progress view.
     */
    class DrugsNoticeCatLoadTask extends AsyncTask<Object, Void, String> {
        /**
         * Set on the UI thread in onPreExecute before doInBackground runs, then read again in
         * showResult. When it is false no request is made and the result is null.
         */
        private boolean networkAvailable = false;
        private Exception exception;
        private String loadType;

        DrugsNoticeCatLoadTask(String loadType) {
            this.loadType = loadType;
        }

        @Override
        protected String doInBackground(Object... params) {
            String json = null;
            try {
                if (networkAvailable) {
                    // No cached tag is sent, so every request asks for the full category list.
                    String eTag = null;
                    json = DrugApi.getNoticeCategories(
                            eTag,
                            WebViewUtils.getVersionName(context)
                    );
                }
            } catch(Exception e) {
                exception = e;
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            noDataLayout.setVisibility(View.GONE);
            // A network type of 0 counts as offline. In that case the progress view stays hidden
            // and only the offline snackbar follows.
            if (DeviceUtils.getNetworkType(context) == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
                if ("load_first".equals(loadType)) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }

        protected void showResult(String json) {
            // Hidden on every path, including offline and failed loads.
            progressLayout.setVisibility(View.GONE);
            // no network
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                // This fragment always passes "load_first", so this branch calls refreshComplete.
                if ("load_more".equals(loadType)) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                // 错误弹出提示信息
                if (exception != null) {
                    SnackbarHelper.showSnackbarWithIcon(getActivity(), exception.getMessage(), SnackbarIconEnum.NET);
                } else if (!TextUtils.isEmpty(json)) {
                    try {
                        // The body is AES-CBC decrypted with a fixed key string before JSON
                        // parsing. A decrypt or JSON failure lands in the catch below and shows
                        // the generic network error.
                        String aesData = AesCbcCipher.decrypt(json, "THFMcW9FSW5SeDZiZ2ZFdw");
                        JSONObject object = new JSONObject(aesData);
                        String errMsg = object.optString("err_msg");
                        // A non-empty err_msg is shown as an info message, and the current list
                        // stays as it is.
                        if (!TextUtils.isEmpty(errMsg)) {
                            SnackbarHelper.showInfo(getActivity(), errMsg);
                        } else {
                            try {
                                // A parse failure is only logged. categories then keeps its
                                // previous value, which may still be null, and the checks below
                                // run on that value.
                                categories = DrugsParser.parseCategories(aesData, null);
                            } catch (Exception e) {
                                Log.e("DrugsNoticeCatListFragment", e.getMessage());
                            }
                            // Null or empty shows the no-data view. The list is still passed to
                            // the adapter so stale rows are replaced.
                            if (categories == null || categories.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            adapter.setCategories(categories);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        SnackbarHelper.showSnackbarWithIcon(getActivity(), "网络异常", SnackbarIconEnum.NET);
                    }
                }
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelling here keeps onPostExecute from running after the fragment is destroyed,
            // since it would otherwise touch its views.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

}
