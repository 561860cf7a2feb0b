/*
 * Lists guidelines related to a drug. onCreate reads "ingredientData" and "name" from the intent
 * extras, turns the header's right button into a search shortcut to DrugGuideSearchActivity, and
 * starts LoadGuideTask. The task shows a progress bar, fetches guidelines using the ingredient
 * data and the app version name, parses them with Gson into GuidelineBean, and shows either the
 * list through DrugGuideListAdapter or the empty view.
 */
package cn.dorvebex.drug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.DrugApi;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.drug.adapter.DrugGuideListAdapter;
import cn.dorvebex.drug.model.GuidelineBean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.List;

public class DrugGuideActivity extends BaseActivity {

    private String drugName = "";
    private ProgressBar progressBar;
    private View emptyView;

    private XRecyclerView guideList;
    private LoadGuideTask loadTask;

    private String ingredientData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.drug_guide);
        setHeaderTitle("药物详情");
        setupHeaderBack();
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the activity shows only its header: views are not bound and nothing is
        // loaded.
        if (bundle == null) {
            return;
        }
        guideList = findViewById(ResourceIds.drug_guide_list);
        progressBar = findViewById(ResourceIds.drug_guide_progress);
        emptyView = findViewById(ResourceIds.no_guide_text);
        View headRight = findViewById(ResourceIds.app_header_right);
        headRight.setBackground(ContextCompat.getDrawable(this, DrawableIds.ic_search));
        headRight.setVisibility(View.VISIBLE);
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DrugGuideActivity.this, DrugGuideSearchActivity.class));
                // Reports the click to the analytics tracker after starting the search screen.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The list is filled once per screen; pull-to-refresh and paging are both off.
        guideList.setPullRefreshEnabled(false);
        guideList.setLoadingMoreEnabled(false);
        ingredientData = bundle.getString("ingredientData");
        drugName = bundle.getString("name");
        loadTask = new LoadGuideTask();
        loadTask.execute();
    }

    class LoadGuideTask extends AsyncTask {
        /**
         * Set on the background thread and read in handleResult on the main thread once
         * doInBackground has finished.
         */
        private Exception error = null;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * A failed request stores its exception in error and returns null instead of throwing.
         */
        @Override
        protected String doInBackground(Object... params) {
            String resultStr = null;
            //取出数据
            try {
                resultStr = DrugApi.getDrugRelateGuide(
                        ingredientData,
                        WebViewUtils.getVersionName(context));
            } catch (Exception e) {
                error = e;
            }
            return resultStr;
        }

        /**
         * A cancelled load hides both the spinner and the empty view.
         */
        protected void onCancelled() {//任务被取消时
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Checked in order: a stored error or unparsable JSON shows the empty view, and a null or
         * empty list shows it too. An empty response string shows neither the list nor the empty
         * view.
         */
        protected void handleResult(String result) {
            progressBar.setVisibility(View.GONE);
            if (error != null) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                GuidelineBean guidelineBean;
                try {
                    guidelineBean = new Gson().fromJson(result, GuidelineBean.class);
                } catch (JsonParseException e) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // For example, a response whose data_list holds 3 items gets a 3-row list, while a
                // missing or zero-length data_list falls through to the empty view.
                if (guidelineBean.getData_list() != null && guidelineBean.getData_list().size() > 0) {
                    List<GuidelineBean.DataListBean> dataBeans = guidelineBean.getData_list();
                    DrugGuideListAdapter adapter = new DrugGuideListAdapter(DrugGuideActivity.this, dataBeans, "");
                    guideList.setLayoutManager(new LinearLayoutManager(DrugGuideActivity.this));
                    guideList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    //显示无推荐
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }

        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }
    }

}
