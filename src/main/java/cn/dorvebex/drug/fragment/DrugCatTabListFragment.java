/*
 * Shows one level of a drug category tree as a vertical list, and reports the tapped category to
 * an OnCategorySelectedListener together with this fragment's level. newInstance stores the code
 * and level in fields, onSaveInstanceState writes them to the bundle, and onCreateView reads them
 * back when the code is empty before it starts LoadCategoriesTask. The task fills the shared
 * categoryTrees list in the background, either with three fixed entries for code "Z" or from
 * DrugApi.getDrugTreeInfo. It then hands that list to the adapter on the main thread.
 * setOnCategorySelectedListener has to be called before a row is tapped, because the click handler
 * calls the listener directly.
 */
package cn.dorvebex.drug.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DrugApi;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.adapter.DrugCatListAdapter;
import cn.dorvebex.drug.model.DrugCategoryTree;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugCatTabListFragment extends BaseFragment {

    /**
     * The default is empty rather than null, so the empty check in onCreateView can tell when the
     * fields were not set through newInstance.
     */
    private String categoryCode = "";

    private int level;

    /**
     * This list is filled by LoadCategoriesTask and given to the adapter as it is. onCreateView
     * recreates it, and each load clears it first.
     */
    private List categoryTrees;

    private RecyclerView recyclerView;

    private DrugCatListAdapter adapter;

    private ProgressBar progressBar;

    private OnCategorySelectedListener listener;// 药品分类fragment被选中之后的回调

    private LoadCategoriesTask loadTask = null;

    public interface OnCategorySelectedListener {
        void onCategorySelected(DrugCategoryTree category, int level);
    }

    public DrugCatTabListFragment() {
    }

    public static DrugCatTabListFragment newInstance(String categoryCode, int level) {
        DrugCatTabListFragment fragment = new DrugCatTabListFragment();
        fragment.categoryCode = categoryCode;
        fragment.level = level;
        return fragment;
    }


    public void setOnCategorySelectedListener(
            OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.drug_cat_list_fragment, container, false);
        categoryTrees = new ArrayList<>();
        initViews(view);
        if (TextUtils.isEmpty(categoryCode)) {
            // 旋转屏幕后取回参数
            categoryCode = savedInstanceState.getString("code");
            // The second argument keeps the current level when the bundle has no "level" key.
            level = savedInstanceState.getInt("level", level);
        }
        loadCategories();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(ResourceIds.cat_list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new DrugCatListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(ResourceIds.drug_cat_progress);
    }

    /**
     * Any earlier task is cancelled before a new one starts, so that two loads do not fill
     * categoryTrees at the same time.
     */
    private void loadCategories() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadCategoriesTask();
        loadTask.execute();
    }

    private class LoadCategoriesTask extends AsyncTask<Object, Integer, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Object... params) {
            // The list is cleared first, so a null code or a failed request ends with an empty
            // list instead of rows from an earlier load.
            categoryTrees.clear();
            if (categoryCode == null) {
                return null;
            }
            try {
                // Code "Z" is answered locally, with no request: three non-leaf children with
                // codes Z01, Z03 and Z02, added in that order.
                if ("Z".equals(categoryCode)) {
                    // 中药
                    DrugCategoryTree zcm = new DrugCategoryTree();
                    zcm.dctDrugCategoryName = "中药材";
                    zcm.dctDrugCategoryTreeCode = "Z01";
                    zcm.isLeaf = false;

                    DrugCategoryTree fangji = new DrugCategoryTree();
                    fangji.dctDrugCategoryName = "方剂";
                    fangji.dctDrugCategoryTreeCode = "Z03";
                    fangji.isLeaf = false;

                    DrugCategoryTree zcy = new DrugCategoryTree();
                    zcy.dctDrugCategoryName = "中成药";
                    zcy.dctDrugCategoryTreeCode = "Z02";
                    zcy.isLeaf = false;

                    categoryTrees.add(zcm);
                    categoryTrees.add(fangji);
                    categoryTrees.add(zcy);

                } else {
                    // Each element of "items" maps catagoryName, treeCode and leafNode onto one
                    // category. getBoolean throws when leafNode is missing, and the catch then
                    // keeps only the rows added before that element.
                    JSONObject json = DrugApi.getDrugTreeInfo(categoryCode);
                    JSONArray array = json.optJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        DrugCategoryTree category = new DrugCategoryTree();
                        category.dctDrugCategoryName = object.optString("catagoryName");
                        category.dctDrugCategoryTreeCode = object.optString("treeCode");
                        category.isLeaf = object.getBoolean("leafNode");
                        categoryTrees.add(category);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is always null; the loaded data reaches showResult through
            // categoryTrees.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            showResult(result);
        }

        /**
         * This runs on the main thread. The click listener is set again on every load, and it
         * reads level at the moment of the tap.
         */
        protected void showResult(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            if (categoryTrees == null) {
                return;
            }
            adapter.setListener((category) -> {
                listener.onCategorySelected(category, level);
            });
            adapter.setItems(categoryTrees);
        }

    }

    @Override
    public void onDestroy() {
        // Only a task that is still running is cancelled; a finished or pending task is left as it
        // is.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存变量
        super.onSaveInstanceState(outState);
        // The code and level are saved. These are the keys read back in onCreateView.
        outState.putString("code", categoryCode);
        outState.putInt("level", level);
    }
}
