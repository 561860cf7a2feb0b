/*
 * Lets the user pick up to four expertise tags from a recommended list and hands the choice back
 * to the caller. onCreate reads the already-selected and recommended lists from the launching
 * extras and appends the "  ×" marker to each selected entry. It then either shows the
 * recommendations minus those already chosen or, when none were passed, fetches them with
 * LoadAreasTask. Both FlowLayouts work on the shared selectedAreas and recommendAreas: tapping a
 * recommendation moves it into the selected list with the marker, and tapping a selected tag
 * strips the marker and puts it back at the front of the recommendations. The done button returns
 * selectedAreas, entries still marked, as a RESULT_OK extra.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserApi;
import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.FlowLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @class: AreasExpertiseActivity
 * @description: 选择擅长领域
 */
public class AreasExpertiseActivity extends BaseActivity {

    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private LoadAreasTask loadTask;
    private String professionCode;
    private View progressView;
    private LinearLayout selectedLayout;
    private FlowLayout selectedAreasFlow;
    private FlowLayout recommendAreasFlow;
    private LinearLayout noDataLayout;
    private Button doneButton;
    /**
     * After onCreate every entry is the tag text followed by "  ×", and all comparisons and
     * removals elsewhere rely on that suffix.
     */
    private ArrayList<String> selectedAreas = new ArrayList<String>();
    private ArrayList<String> recommendAreas = new ArrayList<String>();
    /**
     * When false, any tags passed in are discarded so the screen opens with nothing selected.
     */
    private boolean showSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.account_areas_expertise);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 是否显示已选标签
            showSelected = bundle.getBoolean("isShowSelected");
            // 专业代码
            professionCode = bundle.getString("professionCode");
            // 用户已选择的擅长领域标签
            selectedAreas = bundle.getStringArrayList("mAreasData");
            // 可供推荐的擅长领域
            recommendAreas = bundle.getStringArrayList("areasData");
        }

        // getStringArrayList returns null for a missing key, so both lists fall back to empty ones
        // and later size() calls stay valid.
        if (selectedAreas == null) {
            selectedAreas = new ArrayList<String>();
        }

        if (recommendAreas == null) {
            recommendAreas = new ArrayList<String>();
        }

        if (!showSelected) {
            selectedAreas.clear();
        }

        // Rewrites each entry at the same index, so the size never changes and each entry gets the
        // marker exactly once: "ABC" becomes "ABC  ×".
        for (int i = 0; i < selectedAreas.size(); i++) {
            String areas = selectedAreas.get(i) + "  " + "×";
            selectedAreas.remove(i);
            selectedAreas.add(i, areas);
        }

        // 初始化布局
        initViews();

        // 绑定监听
        bindListeners();

        if (selectedAreas == null || selectedAreas.size() == 0) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
        }

        selectedAreasFlow.setViews(selectedAreas);

        // An empty recommendation list from the caller means the list has to be fetched; otherwise
        // the passed list is shown directly.
        if (recommendAreas == null || recommendAreas.size() == 0) {
            progressView.setVisibility(View.VISIBLE);
            loadTask = new LoadAreasTask();
            loadTask.execute();
        } else {
            // 从推荐列表中移除已选项
            for (int i = 0; i < recommendAreas.size(); i++) {
                for (int j = 0; j < selectedAreas.size(); j++) {
                    // Selected entries carry the "  ×" suffix, so the recommendation is compared
                    // with that suffix appended: "ABC  ×" matches "ABC", and "ABC" leaves the
                    // recommendations.
                    if (selectedAreas.get(j).equals(recommendAreas.get(i) + "  " + "×")) {
                        // Stepping i back after a removal makes the element that slid into index i
                        // get checked on the next pass instead of being skipped.
                        recommendAreas.remove(i);
                        i--;
                        break;
                    }
                }
            }
            recommendAreasFlow.setViews(recommendAreas);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) keeps onPostExecute from running, so no views are updated after the
        // activity is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    // 推荐擅长领域
    class LoadAreasTask extends AsyncTask<Object, Object, String> {

        // 是否有网络
        private boolean hasNetwork = false;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private Exception exception;

        // 执行异步任务之前
        @Override
        protected void onPreExecute() {
            // 判断是否有网络
            if (DeviceUtils.getNetworkType(AreasExpertiseActivity.this) != 0) {
                hasNetwork = true;
            } else {
                hasNetwork = false;
            }
            if (hasNetwork) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        // 执行异步任务的内容
        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Offline, result stays null and onPostExecute returns early on hasNetwork.
                if (hasNetwork) {
                    result = UserApi.getProfessions(professionCode);
                }
            } catch (Exception e) {
                exception = e;
                return null;
            }
            return result;
        }

        // 异步任务执行之后
        @Override
        protected void onPostExecute(String str) {
            // Hidden before any early return, so the spinner goes away on every outcome.
            AreasExpertiseActivity.this.progressView.setVisibility(View.GONE);
            if (!hasNetwork) {
                return;
            }
            if (exception != null) {
                SnackbarHelper.showSnackbarWithIcon(AreasExpertiseActivity.this, exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(str)) {
                return;
            }
            try {
                // Replaced before parsing; the click listeners read the field each time, so they
                // act on this new list.
                recommendAreas = new ArrayList<String>();
                JSONObject jsonObject = new JSONObject(str);
                JSONObject data = jsonObject.optJSONObject("data");
                // Any failure while parsing, including a response without "data", ends in the
                // catch below and is only logged, leaving recommendAreas as the empty list created
                // above.
                JSONArray jsonArray = data.optJSONArray("research");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String area = jsonArray.getString(i);
                        recommendAreas.add(area);
                    }
                    noDataLayout.setVisibility(View.GONE);
                    recommendAreasFlow.setVisibility(View.VISIBLE);

                    // 从推荐列表中移除已选项
                    for (int i = 0; i < recommendAreas.size(); i++) {
                        for (int j = 0; j < selectedAreas.size(); j++) {
                            if (selectedAreas.get(j).equals(recommendAreas.get(i) + "  " + "×")) {
                                recommendAreas.remove(i);
                                i--;
                                break;
                            }
                        }
                    }

                    recommendAreasFlow.setViews(recommendAreas);
                } else {
                    // An empty or missing "research" array shows the no-data layout in place of
                    // the recommendations.
                    noDataLayout.setVisibility(View.VISIBLE);
                    recommendAreasFlow.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {

        doneButton.setOnClickListener(v -> {
            // An empty selection is refused only when there were recommendations to choose from;
            // with none the user may finish with an empty list.
            if (recommendAreas.size() > 0 && selectedAreas.size() == 0) {
                SnackbarHelper.showInfo(AreasExpertiseActivity.this, "请至少选择一个擅长领域");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("mAreasData", selectedAreas);
            bundle.putInt("edit_type", 10);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            AreasExpertiseActivity.this.setResult(RESULT_OK, intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recommendAreasFlow.setItemClickListener((view, content) -> {
                this.selectedLayout.setVisibility(View.VISIBLE);
                // At four selected a tap only shows the limit message; below it the tapped tile is
                // recoloured before the duplicate check runs.
                if (selectedAreas.size() < 4) {
                    ((TextView) view).setBackgroundResource(DrawableIds.shape_58a1ff_none_round4_bg);
                    ((TextView) view).setTextColor(getResources().getColor(ColorResIds.white));

                    boolean selectedAdd = true;
                    for (int j = 0; j < selectedAreas.size(); j++) {
                        if (selectedAreas.get(j).equals(content + "  " + "×")) {
                            selectedAdd = false;
                            SnackbarHelper.showInfo(AreasExpertiseActivity.this, "已选择");
                        }
                    }
                    if (selectedAdd) {
                        // Removes by string equality, then redraws both flows so the tag appears
                        // to move from one to the other.
                        recommendAreas.remove(content);
                        recommendAreasFlow.setViews(recommendAreas);
                        content += "  " + "×";
                        selectedAreas.add(content);
                        selectedAreasFlow.setViews(selectedAreas);
                    }

                } else {
                    SnackbarHelper.showSnackbarWithIcon(AreasExpertiseActivity.this, "最多选择四个擅长领域", SnackbarIconEnum.NET);
                }
        });

        selectedAreasFlow.setItemClickListener((view, content) -> {

            // The tapped text still carries the marker, so it matches the stored entry exactly.
            selectedAreas.remove(content);
            selectedAreasFlow.setViews(selectedAreas);
            if (selectedAreas == null || selectedAreas.size() <= 0) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
            }

            // Drops the last three characters, the two spaces and "×": "ABC  ×" becomes "ABC",
            // which is put at index 0 so it shows first.
            content = content.substring(0, content.length() - 3);
            recommendAreas.add(0, content);
            recommendAreasFlow.setViews(recommendAreas);
        });
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Must run before bindListeners and the visibility code in onCreate, which use these view
        // fields.
        setHeaderTitle("选择擅长领域");
        setupHeaderBack();
        selectedLayout = findViewById(ResourceIds.layout_selected);
        selectedAreasFlow = findViewById(ResourceIds.fl_selected_areas);
        recommendAreasFlow = findViewById(ResourceIds.fl_recommend_areas);
        progressView = findViewById(ResourceIds.progress);
        noDataLayout = findViewById(ResourceIds.layout_no_data);
        doneButton = findViewById(ResourceIds.btn_done);
    }
}
