/*
 * Reads the name, treeCode and detealId extras, puts the name in the title, and runs FormulaTask;
 * with no extras the screen stays empty. In the background the task asks DrugApi for page 1, 20
 * items, of the treeCode category filtered by name. It keeps the item whose "detailId" equals the
 * extra and maps it to HerbFormulaeBean with Gson. Back on the main thread, showFormula inflates
 * one titled row per section that has content.
 */
package cn.dorvebex.drug.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.api.DrugApi;
import app.res.LayoutIds;
import app.res.ResourceIds;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.drug.model.HerbFormulaeBean;
import cn.dorvebex.medkb.common.net.GsonProvider;

/**
 * 方剂详情: one formula of a category (extras name, detealId, treeCode from HerbFormulaeListAdapter),
 * looked up in its category by name and shown section by section, in HerbFormulaeBean's order.
 */
public class HerbCrudeDrugDetailActivity extends BaseActivity {

    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.herb_crude_drug);
        context = this;
        contentLayout = findViewById(ResourceIds.ll_herb_crude);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        setTitle(bundle.getString("name", ""));
        // The extra is read under the key "detealId" as spelled, and the task compares it with
        // each item's "detailId" field.
        new FormulaTask(bundle.getString("treeCode", ""), bundle.getString("name", ""),
                bundle.getString("detealId", "")).execute();
    }

    private void showFormula(HerbFormulaeBean bean) {
        LayoutInflater inflater = LayoutInflater.from(this);
        Map<String, String> sections = bean.getHerbCrudeMap();
        // getValidTitles fixes the order; a title with no entry in getHerbCrudeMap is skipped, so
        // only sections that have text appear.
        for (String title : bean.getValidTitles()) {
            if (!sections.containsKey(title)) {
                continue;
            }
            // A divider goes before every row except the first, so none leads the list.
            if (contentLayout.getChildCount() > 0) {
                inflater.inflate(LayoutIds.herb_crude_drug_divider, contentLayout, true);
            }
            // attachToRoot is false so inflate returns the row itself, whose text views are filled
            // before addView; the divider passes true because nothing in it is changed.
            View item = inflater.inflate(LayoutIds.herb_crude_drug_item, contentLayout, false);
            ((TextView) item.findViewById(ResourceIds.herb_crude_name_tv)).setText(title);
            ((TextView) item.findViewById(ResourceIds.herb_crude_tv)).setText(sections.get(title));
            contentLayout.addView(item);
        }
    }

    private class FormulaTask extends AsyncTask<Object, Integer, HerbFormulaeBean> {

        private final String treeCode;
        private final String name;
        private final String detailId;

        FormulaTask(String treeCode, String name, String detailId) {
            this.treeCode = treeCode;
            this.name = name;
            this.detailId = detailId;
        }

        @Override
        protected HerbFormulaeBean doInBackground(Object... args) {
            try {
                // Only the first 20 results are searched, so a formula further down the category
                // is not found.
                JSONArray items = DrugApi.getDrugTree(treeCode, 1, 20, name).optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (detailId.equals(item.optString("detailId"))) {
                        HerbFormulaeBean bean = GsonProvider.get().fromJson(item.toString(), HerbFormulaeBean.class);
                        bean.setFormuleaName(item.optString("name"));
                        return bean;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No match or any error gives null, and onPostExecute then shows nothing, with no
            // message.
            return null;
        }

        @Override
        protected void onPostExecute(HerbFormulaeBean bean) {
            // Skipping a finishing activity keeps rows from being added to a screen that is
            // closing.
            if (bean != null && !isFinishing()) {
                showFormula(bean);
            }
        }
    }
}
