/*
 * Builds a ListView in code, then starts WarningTask with the "id" extra, or an empty id when it
 * is absent. The task loads items in the background and turns each into a DrugWarnBean. On the
 * main thread it refills warnings and the adapter from the same list in the same order. The click
 * handler depends on that order, because it uses the tapped position as an index into warnings to
 * get the contentid passed to NewsDetailActivity.
 */
package cn.dorvebex.drug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.DrugApi;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.drug.model.DrugWarnBean;
import cn.dorvebex.news.activity.NewsDetailActivity;

/**
 * 药物警戒: the drug news (DrugWarnBean) about one drug, opened from its instructions page (extra
 * "id"); a tap opens the article.
 */
public class DrugsWarningListActivity extends BaseActivity {

    /**
     * Kept in step with the adapter: entry i here is row i on screen.
     */
    private final List<DrugWarnBean> warnings = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle("药物警戒");
        ListView listView = new ListView(this);
        // The adapter holds only titles; the beans behind them live in warnings.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putLong("content_id", warnings.get(position).contentid);
            extras.putString("article_type", "druginfo");
            intent.putExtras(extras);
            startActivity(intent);
        });
        setContentView(listView);
        Bundle bundle = getIntent().getExtras();
        new WarningTask(bundle == null ? "" : bundle.getString("id", "")).execute();
    }

    private class WarningTask extends AsyncTask<Object, Integer, List<DrugWarnBean>> {

        private final String drugId;

        WarningTask(String drugId) {
            this.drugId = drugId;
        }

        @Override
        protected List<DrugWarnBean> doInBackground(Object... args) {
            List<DrugWarnBean> list = new ArrayList<>();
            try {
                JSONArray items = DrugApi.getDrugWarnings(drugId).optJSONArray("items");
                // A reply without an items array gives an empty list, so the screen stays blank
                // and no error toast appears.
                for (int i = 0; items != null && i < items.length(); i++) {
                    list.add(new DrugWarnBean(items.optJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<DrugWarnBean> list) {
            // A result that arrives while the activity is closing is dropped, so no toast shows
            // and no list is filled.
            if (isFinishing()) {
                return;
            }
            if (list == null) {
                Toast.makeText(DrugsWarningListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both lists are cleared before refilling, so a second load replaces the rows instead
            // of appending to them.
            warnings.clear();
            warnings.addAll(list);
            adapter.clear();
            for (DrugWarnBean bean : list) {
                adapter.add(bean.title);
            }
        }
    }
}
