/*
 * Drug search start screen: onCreate builds the views and listeners and starts a background task
 * that loads hot keywords into two tag flows and picks a random input hint, while onResume clears
 * the input and reloads up to 100 saved "drugs" search logs from the local user DAO. Typed
 * searches (IME or button), hot and non-hot tag clicks and log clicks all call saveSearchLog and
 * open an intent. Most of them open DrugsSearchResultHomeActivity with a "keyword" extra, but a
 * tag with a redirect is opened through IntentUtils instead. The click listeners read the shared
 * lists hotList, noHotList and logList, which the task and onResume fill.
 */
package cn.dorvebex.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import adapter.TagAdapter;
import adapter.SearchLogAdapter;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.medkb.common.widget.ClearableEditText;
import cn.dorvebex.drug.model.SearchHot;
import cn.dorvebex.search.widget.FlowLayout;
import cn.dorvebex.drug.widget.TagFlowLayout;
import cn.dorvebex.search.model.SearchLog;
import cn.dorvebex.search.widget.FoldLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.api.SearchApi;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugsSearchHomeActivity extends BaseActivity {
    private Context context;
    private UserDao userDao;
    private InputMethodManager inputMethodManager;
    private String keyword;
    private String userId;
    private ClearableEditText searchEditText;
    private TextView searchButton;

    private LinearLayout hotLayout;
    /**
     * allHots is the union of the hot and no-hot items, and it is used only to pick the hint text.
     */
    private ArrayList<SearchHot> hotList, allHots;
    private TagAdapter hotAdapter;
    private TagFlowLayout hotFlowLayout;
    private ArrayList<SearchHot> noHotList;
    private TagAdapter noHotAdapter;
    private TagFlowLayout noHotFlowLayout;
    private CheckBox showNoHotCheckBox;
    private LinearLayout searchLogLayout;
    /**
     * logList holds the query strings in the order the DAO returns them; it is set to null after
     * clearing, and the log click listener checks for that.
     */
    private ArrayList<String> logList;
    private FoldLayout searchLogFlowLayout;
    private SearchLogAdapter logAdapter;
    private ImageView clearLogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.drugs_search_home);

        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to an empty string when no user id is stored, and that value goes into every
        // saved log.
        userId = PrefsStore.userConfig.getString("user_id", "");

        // A failed DAO lookup is only logged and leaves userDao null.
        try {
            userDao = DataBaseContext.getUserDaoInstance(getApplicationContext());
        } catch (Exception e) {
            Log.e(className, e.getMessage());
        }

        // initViews must run first because initListeners attaches to the view and adapter fields
        // it assigns.
        initViews();
        initListeners();

        // 加载热词数据
        hotTask = new HotSearchTask();
        // The task is kept in a field so onDestroy can cancel it.
        hotTask.execute();
    }

    private HotSearchTask hotTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once an AsyncTask is cancelled, onPostExecute is not called, so handleResult does not
        // touch the views of a destroyed activity.
        if (hotTask != null) {
            hotTask.cancel(true);
            hotTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //clear search edit text
        searchEditText.setText("");
        searchEditText.requestFocus();

        //search log
        try {
            // Loads at most 100 entries of type "drugs", the same type that saveSearchLog writes
            // and the clear button deletes.
            ArrayList<SearchLog> searchLogList = userDao.getSearchLogList(null, null, 100, "drugs");
            if (searchLogList != null && searchLogList.size() > 0) {
                searchLogLayout.setVisibility(View.VISIBLE);
                // A new list is built on each resume, so entries saved on the result screen appear
                // when the user comes back.
                logList = new ArrayList<>();
                for (SearchLog searchLog : searchLogList) {
                    logList.add(searchLog.q);
                }
                logAdapter.setData(logList);
                logAdapter.notifyDataSetChanged();
            } else {
                searchLogLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(className, e.toString());
        }
    }

    private void initViews() {
        setupHeaderBack();

        searchEditText = findViewById(ResourceIds.et_search);
        searchButton = findViewById(ResourceIds.tv_search);
        clearLogButton = findViewById(ResourceIds.tv_clear_search_log);

        hotLayout = findViewById(ResourceIds.layout_search_hot);
        hotFlowLayout = findViewById(ResourceIds.tf_hot);
        // hotList and noHotList are still null here; the adapters receive real data later through
        // setData in handleResult.
        hotAdapter = new TagAdapter(context, hotList);
        hotFlowLayout.setAdapter(hotAdapter);

        noHotFlowLayout = findViewById(ResourceIds.tf_no_hot);
        noHotAdapter = new TagAdapter(context, noHotList);
        noHotFlowLayout.setAdapter(noHotAdapter);
        showNoHotCheckBox = findViewById(ResourceIds.cb_show_tf);

        //search log
        searchLogLayout = findViewById(ResourceIds.layout_search_log);
        searchLogFlowLayout = findViewById(ResourceIds.tf_search_log);
        logAdapter = new SearchLogAdapter();
        searchLogFlowLayout.setAdapter(logAdapter);
    }

    class HotSearchTask extends AsyncTask<Object, Void, String> {
        private Exception loadError;
        private boolean networkAvailable = false;

        @Override
        protected void onPreExecute() {
            // The network check runs on the UI thread before the background work, and a network
            // type of 0 is treated as offline.
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            String result = null;
            try {
                if (networkAvailable) {
                    // When offline no request is made and the result stays null.
                    result = SearchApi.getHotKeywords(null, "drugs");
                }
            } catch (Exception e) {
                // The exception is kept so that handleResult can show it on the UI thread after
                // the task finishes.
                loadError = e;
            }
            return result;
        }

        protected void handleResult(String result) {
            // Offline, the hot area is left as it is and no message is shown.
            if (!networkAvailable) {
                return;
            }

            if (loadError != null) {
                SnackbarHelper.showSnackbarWithIcon(DrugsSearchHomeActivity.this, loadError.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject response = new JSONObject(result);
                JSONObject dataList = response.optJSONObject("data_list");
                // A response without "data_list" hides the whole hot section.
                if (dataList == null) {
                    hotLayout.setVisibility(View.GONE);
                    return;
                }
                JSONArray hotArray = dataList.optJSONArray("hot");
                JSONArray noHotArray = dataList.optJSONArray("no_hot");
                // The lists are reused and cleared rather than replaced, so a reload does not keep
                // items from an earlier load.
                if (hotList == null) {
                    hotList = new ArrayList<>();
                } else {
                    hotList.clear();
                }
                if (noHotList == null) {
                    noHotList = new ArrayList<>();
                } else {
                    noHotList.clear();
                }
                if (allHots == null) {
                    allHots = new ArrayList<>();
                } else {
                    allHots.clear();
                }

                // The null check sits in the loop condition, so a missing "hot" array simply adds
                // no items.
                for (int i = 0; hotArray != null && i < hotArray.length(); i++) {
                    JSONObject hotItem = hotArray.getJSONObject(i);
                    SearchHot hot = new SearchHot(hotItem);
                    hotList.add(hot);
                    allHots.add(hot);
                }
                for (int i = 0; noHotArray != null && i < noHotArray.length(); i++) {
                    JSONObject hotItem = noHotArray.getJSONObject(i);
                    SearchHot hot = new SearchHot(hotItem);
                    noHotList.add(hot);
                    allHots.add(hot);
                }

                //有热词时显示热词区域，并随机取一个热词作为输入框提示。
                if (allHots.size() > 0) {
                    hotLayout.setVisibility(View.VISIBLE);
                    hotAdapter.setData(hotList);
                    hotAdapter.notifyDataSetChanged();
                    noHotAdapter.setData(noHotList);
                    noHotAdapter.notifyDataSetChanged();
                    // Math.random() is in [0,1), so with 5 items 0.99*5 = 4.95 becomes index 4
                    // after the cast; the clamp below keeps the index within the last element.
                    int random = (int) (Math.random() * allHots.size());
                    if (random >= allHots.size()) {
                        random = allHots.size() - 1;
                    }
                    searchEditText.setHint(allHots.get(random).keyword);
                } else {
                    hotLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A parse error is only logged, and the adapters keep whatever they showed before.
                Log.e(className, e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            handleResult(result);
        }
    }

    /**
     * Empty keywords are skipped, so clicking a tag with no keyword stores nothing.
     */
    private void saveSearchLog(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchLog searchLog = new SearchLog();
            searchLog.q = keyword;
            searchLog.userid = userId;
            searchLog.time = System.currentTimeMillis();
            searchLog.type = "drugs";
            userDao.saveSearchLog(searchLog);
        }
    }

    private void initListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search, and returning false lets the
                // editor keep its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    // The keyword is trimmed, so input made only of spaces starts no search.
                    if (!TextUtils.isEmpty(keyword)) {
                        searchEditText.clearFocus();
                        hideKeyboard(inputMethodManager);
                        saveSearchLog(keyword);
                        Intent intent = new Intent(context, DrugsSearchResultHomeActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("keyword", keyword);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        //search button click listener
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEditText.getText().toString().trim();
                // Same flow as the IME search; the click is tracked even when the input is empty.
                if (keyword.length() > 0) {
                    searchEditText.clearFocus();
                    hideKeyboard(inputMethodManager);
                    saveSearchLog(keyword);

                    Intent intent = new Intent(context,
                            DrugsSearchResultHomeActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("keyword", keyword);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                // 增加点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //清除搜索记录
        clearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored "drugs" logs, then nulls logList so that a late click on a
                // stale log item is rejected by the null check in its listener.
                userDao.delAllSearchLog(null, "drugs");
                logList = null;
                logAdapter.setData(logList);
                logAdapter.notifyDataSetChanged();
                searchLogLayout.setVisibility(View.GONE);
                // 增加点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes hotList, which is the same list passed to
                // hotAdapter.setData, so tag positions match list entries.
                if (hotList == null || hotList.size() == 0) {
                    return false;
                }
                SearchHot hot = hotList.get(position);
                if (hot == null) {
                    return false;
                }
                Intent intent = null;
                // A non-empty redirect takes precedence over a plain keyword search.
                if (!TextUtils.isEmpty(hot.redirect)) {
                    intent = IntentUtils.createQuickIntent(context, hot.redirect, "searchDrug");
                } else {
                    intent = new Intent(context, DrugsSearchResultHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", hot.keyword);
                    intent.putExtras(bundle);
                }
                // The intent is started only when one was created.
                if (intent != null) {
                    startActivity(intent);
                }
                //保存搜索记录
                saveSearchLog(hot.keyword);
                return true;
            }
        });

        noHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes noHotList, the list passed to noHotAdapter.setData.
                SearchHot hot = noHotList.get(position);
                if (hot == null) {
                    return false;
                }
                Intent intent = null;
                if (!TextUtils.isEmpty(hot.redirect)) {
                    intent = IntentUtils.createQuickIntent(context, hot.redirect, "searchDrug");
                } else {
                    intent = new Intent(context, DrugsSearchResultHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", hot.keyword);
                    intent.putExtras(bundle);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                //保存搜索记录
                saveSearchLog(hot.keyword);
                return true;
            }
        });

        showNoHotCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox shows or hides both tag flows together, while hotLayout and its
                // checkbox stay visible.
                if (isChecked) {
                    hotFlowLayout.setVisibility(View.VISIBLE);
                    noHotFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    hotFlowLayout.setVisibility(View.GONE);
                    noHotFlowLayout.setVisibility(View.GONE);
                }
                // 增加点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //search log tag click listener
        logAdapter.setOnItemClickListener(new SearchLogAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                if (logList == null || logList.size() == 0) {
                    return false;
                }

                // Tapping a log entry searches that text again and saves it as a new log entry.
                String log_text = logList.get(position);
                Intent intent = new Intent(context, DrugsSearchResultHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyword", log_text);
                intent.putExtras(bundle);
                startActivity(intent);

                //保存搜索记录
                saveSearchLog(log_text);
                return true;
            }
        });
    }
}
