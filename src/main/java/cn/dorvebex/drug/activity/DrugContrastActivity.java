/*
 * Lets the user pick two drugs and opens DrugContrastDetailActivity to compare them. Typing two or
 * more characters runs SearchTask in the background and lists the matches. Tapping a match adds it
 * to selectedDrugs unless a drug with the same id is already there. Past comparisons load from the
 * user cache as comma-separated entries, and choosing one opens it directly. Both routes to the
 * detail screen require UserSession.isDrugVip and otherwise start initHelper. updateButtons is the
 * single place that refreshes the selected list, the hint, and the clear and submit buttons after
 * selectedDrugs changes.
 */
package cn.dorvebex.drug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.DrugApi;
import app.adapter.DrugContrastAdapter;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import storage.CacheStoreFactory;
import app.model.UserCacheRecord;

import cache.CacheStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.drug.adapter.DrugContrastHistoryAdapter;
import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;
import cn.dorvebex.drug.model.DrugSearchBean;
import cn.dorvebex.medkb.AppApplication;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品对比页面
 */

public class DrugContrastActivity extends BaseActivity {
    private EditText searchInput;
    private Button clearButton;
    private Button submitButton;
    private ListView resultList;
    private ListView searchList;
    private View resultBottom;
    private View resultContainer;

    /**
     * Filled and cleared in place by SearchTask, followed by notifyDataSetChanged on
     * searchAdapter, which was built over this list.
     */
    private List searchResults;      // 搜索结果
    /**
     * Drugs picked for comparison; kept free of duplicate ids, and comparison needs exactly two.
     */
    private List<DrugSearchBean> selectedDrugs;      // 选中的药物

    private DrugContrastAdapter searchAdapter;
    private DrugContrastAdapter selectedAdapter;
    /**
     * At most one search runs at a time; each text change cancels the previous one.
     */
    private SearchTask searchTask = null;

    //搜索进度条
    private ProgressBar searchProgress;
    //历史记录列表recycleview 搜索药品页面
    private View historyContainer,clearHistoryView;
    private DrugContrastHistoryAdapter historyAdapter;
    private XRecyclerView historyRecyclerView;
    //历史记录id
    private List historyIds = new ArrayList<>();
    //对比的两个药品id
    private String firstDrugId;
    private String secondDrugId;
    //用户缓存数据
    private CacheStore userCacheManager;

    /**
     * Used both as the screen header and as the submit button label.
     */
    private String title = "药物对比";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drug_contrast);
        userCacheManager = CacheStoreFactory.getInstance(AppApplication.instance);
        selectedDrugs = new ArrayList<>();
        searchResults = new ArrayList<>();
        initViews();
        setupListeners();
        // Runs while selectedDrugs is still empty, so history shows unless a drug extra below
        // hides it.
        showHistory();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A drug passed in as "drug" starts as the first selection, so the selected list is
            // shown instead of search and history.
            DrugSearchBean drugContent = (DrugSearchBean) bundle.getSerializable("drug");
            if (drugContent != null) {
                selectedDrugs.add(drugContent);
                selectedAdapter.setList(selectedDrugs);
                selectedAdapter.setShowFooter(false);
                updateButtons();
                historyContainer.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                resultBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        //recycleview
        historyRecyclerView = findViewById(ResourceIds.recyclerView);
        searchProgress = findViewById(ResourceIds.search_progress);
        resultContainer = findViewById(ResourceIds.result_container);
        resultList = findViewById(ResourceIds.result_list);
        searchList = findViewById(ResourceIds.search_list);
        resultBottom = findViewById(ResourceIds.result_bottom);
        clearButton = findViewById(ResourceIds.clear_btn);
        submitButton = findViewById(ResourceIds.submit_btn);
        searchInput = findViewById(ResourceIds.search_key);
        historyContainer = findViewById(ResourceIds.rl_history);
        clearHistoryView = findViewById(ResourceIds.text_clear_history);

        setHeaderTitle(title);
        setupHeaderBack();

        submitButton.setText(title);

        // This list's delete callback acts as "pick": the tapped result is added only if no
        // selected drug has the same dsDrugId, then updateButtons refreshes and clears the input.
        searchAdapter = new DrugContrastAdapter(context, searchResults, true, new DrugContrastAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(DrugSearchBean drug) {
                searchList.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                boolean exists = false;
                for (DrugSearchBean d : selectedDrugs) {
                    if (d.dsDrugId.equals(drug.dsDrugId)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    selectedDrugs.add(drug);
                }
                updateButtons();
            }
        });
        searchList.setAdapter(searchAdapter);
        //选中状态
        selectedAdapter = new DrugContrastAdapter(this, selectedDrugs, false, new DrugContrastAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(DrugSearchBean drug) {
                removeSelected(drug);
            }
        });
        resultList.setAdapter(selectedAdapter);
    }

    private void setupListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // cancel(true) keeps a stale response from overwriting results for the newer text.
                if (searchTask != null) {
                    searchTask.cancel(true);
                    searchTask = null;
                }
                // With two drugs already chosen, any typed text is wiped; the watcher is detached
                // around setText so clearing does not re-enter this handler.
                if (!TextUtils.isEmpty(s) && selectedDrugs.size() >= 2) {
                    searchInput.removeTextChangedListener(this);
                    searchInput.setText("");
                    ToastUtils.showToastCentered("最多支持2个药物对比");
                    searchInput.addTextChangedListener(this);
                } else if (s != null && s.length() == 1) {
                    // A single character switches to the search list without sending a request.
                    searchList.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    resultBottom.setVisibility(View.GONE);
                    //隐藏历史
                    hideHistory();
                } else if (s != null && s.length() >= 2) {
                    searchList.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    //输入不少于2个字符，查询药物
                    searchTask = new SearchTask(s.toString());
                    searchTask.execute();
                    //隐藏历史
                    hideHistory();
                } else {
                    // Empty input clears the results and goes back to the selected list, showing
                    // history only if nothing is selected.
                    searchResults.clear();
                    searchAdapter.setShowFooter(false);
                    searchAdapter.notifyDataSetChanged();
                    searchList.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.VISIBLE);
                    resultBottom.setVisibility(View.VISIBLE);
                    //显示历史
                    showHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves zero selections, so updateButtons disables both buttons.
                selectedDrugs.clear();
                updateButtons();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a drug-VIP with exactly two selections reaches the detail page; the first
                // pick becomes oneId and the second twoId.
                if (UserSession.isDrugVip()) {
                    if (selectedDrugs.size() == 2) {
                        int[] drugIds = new int[selectedDrugs.size()];
                        for (int i = 0; i < selectedDrugs.size(); i++) {
                            if (i == 0) {
                                firstDrugId = selectedDrugs.get(i).dsDrugId;
                            } else {
                                secondDrugId = selectedDrugs.get(i).dsDrugId;
                            }
                        }
                        openDetail();
                    }
                } else {
                    //开通流程
                    initHelper();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored history and empties the list on screen.
                userCacheManager.deleteByType(UserCacheTypeEnum.drug_contrast_ids);
                historyAdapter.clearItems();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 搜索药品
     */
    private class SearchTask extends AsyncTask {
        /**
         * Search text, trimmed in the constructor.
         */
        private String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword.trim();
        }

        @Override
        protected void onPreExecute() {
            searchProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Object... params) {
            try {
                // Any failure is logged and returns null, which parseResult shows as an empty
                // result list.
                return DrugApi.searchDrugsWithType("" + UserSession.getUserId(), keyword, 1, 20, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread: hides the progress bar, then replaces searchResults with the
         * items from the "items" array.
         */
        protected void parseResult(JSONObject data) {
            searchProgress.setVisibility(View.GONE);
            searchResults.clear();
            // 请求失败时没有结果
            if (data == null) {
                searchAdapter.notifyDataSetChanged();
                return;
            }
            try {
                JSONArray items = data.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    DrugSearchBean drugContent = new DrugSearchBean();
                    JSONObject item = items.getJSONObject(i);
                    drugContent.generic_name = item.optString("genericName");
                    drugContent.corporation = item.optString("corporationName");
                    drugContent.dsDrugId = item.optString("id");
                    drugContent.trade_name = item.optString("trademarkName");
                    searchResults.add(drugContent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((JSONObject) result);
        }

    }

    /**
     * Scans from the end and removes only the first match by id; since picks skip duplicates,
     * there is at most one.
     */
    private void removeSelected(DrugSearchBean drug) {
        for (int i = selectedDrugs.size() - 1; i >= 0; i--) {
            if (selectedDrugs.get(i).dsDrugId.equals(drug.dsDrugId)) {
                selectedDrugs.remove(i);
                break;
            }
        }
        updateButtons();
    }

    /**
     * Expects a history entry of at least three "-"-separated parts, taking parts 0 and 2 as the
     * two ids; for "12-x-34" they are "12" and "34".
     */
    private void parseArrayToIntArray(String str, int id) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] array = str.split("-");
        String firstDrug = array[0];
        String secondDrug = array[2];
        if (firstDrug.length() > 0 && secondDrug.length() > 0) {
            // The pair opens behind the same drug-VIP check as the compare button.
            if (UserSession.isDrugVip()) {
                firstDrugId = firstDrug;
                secondDrugId = secondDrug;
                openDetail();
            } else {
                //开通流程
                initHelper();
            }
        }
    }

    /**
     * Removes an entry from the cached history and from the list on screen.
     */
    private void removeHistoryItem(String entry, int position) {
        UserCacheRecord entity = this.userCacheManager.findEntry("1", UserCacheTypeEnum.drug_contrast_ids);
        if (entity != null) {
            if (!TextUtils.isEmpty(entry)) {
                // Wrapping in commas makes the replace match whole entries only: content
                // "1-a-2,3-b-4" with entry "1-a-2" becomes ",3-b-4," and then "3-b-4".
                String content = "," + entity.content + ",";
                content = content.replace("," + entry + ",", ",");
                if (content.startsWith(",")) {
                    content = content.substring(1);
                }
                if (content.endsWith(",")) {
                    content = content.substring(0, content.length() - 1);
                }
                entity.content = content;
                // The old record is deleted by type before the edited one is saved.
                this.userCacheManager.deleteByType(UserCacheTypeEnum.drug_contrast_ids);
                this.userCacheManager.saveEntry(entity, true);
                this.historyIds.remove(entry);
                this.historyAdapter.setItems(this.historyIds);
                this.historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideHistory() {
        // The view may not be bound yet when a text change arrives early.
        if (historyContainer != null) {
            historyContainer.setVisibility(View.GONE);
        }
    }

    private void showHistory() {
        // History is shown only while no drug is selected.
        if (selectedDrugs != null && selectedDrugs.size() > 0) {
            return;
        }
        //显示历史记录
        historyContainer.setVisibility(View.VISIBLE);
        //初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historyRecyclerView.setLayoutManager(layoutManager);
        //不需要下拉刷新功能
        historyRecyclerView.setPullRefreshEnabled(false);
        // Reloads the list from the cache on each call, so edits made elsewhere appear.
        historyIds.clear();
        UserCacheRecord entity = this.userCacheManager.findEntry("1", UserCacheTypeEnum.drug_contrast_ids);
        if (entity != null && !TextUtils.isEmpty(entity.content)) {
            String[] result = entity.content.split(",");
            historyIds.addAll(Arrays.asList(result));
        }
        historyAdapter = new DrugContrastHistoryAdapter(this, historyIds);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        historyAdapter.setSelectListener((str, type)
                -> parseArrayToIntArray(str, type));
        historyAdapter.setDeleteListener((entry, position)
                -> removeHistoryItem(entry, position));

    }

    /**
     * Refreshes the selected list and sets the buttons by count: none disables both and shows the
     * search list, one disables submit, two enables both, and more than two disables submit with a
     * warning. The input is cleared every time.
     */
    private void updateButtons() {
        selectedAdapter.notifyDataSetChanged();
        clearButton.setEnabled(true);
        submitButton.setEnabled(true);
        if (selectedDrugs.isEmpty()) {
            searchInput.setHint("请输入第一个药物名称");
            searchList.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            clearButton.setEnabled(false);
            submitButton.setEnabled(false);
        } else if (selectedDrugs.size() == 1) {
            searchInput.setHint("请输入第二个药物名称");
            submitButton.setEnabled(false);
        } else if (selectedDrugs.size() > 2) {
            searchInput.setHint("请输入药物名称");
            submitButton.setEnabled(false);
            ToastUtils.showToastCentered("最多支持2个药品对比");
        }
        searchInput.setText("");
    }


    /**
     * Passes the two ids as "oneId" and "twoId" and starts the detail page with request code 100.
     */
    private void openDetail() {
        Intent intent = new Intent(this, DrugContrastDetailActivity.class);
        intent.putExtra("oneId", firstDrugId);
        intent.putExtra("twoId", secondDrugId);
        startActivityForResult(intent, 100);
    }
}
