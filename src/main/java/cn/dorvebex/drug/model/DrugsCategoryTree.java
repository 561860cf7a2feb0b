/*
 * Holds one node of a drug category tree, built either empty or from a JSON object.
 */
package cn.dorvebex.drug.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 药物树
 */
public class DrugsCategoryTree implements Serializable {
    /**
     * 药品分类Id
     */
    public String treeCode;

    /**
     * 分类名称
     */
    public String categoryName;

    public boolean leftNode;

    /**
     * Neither constructor sets it, so it starts false.
     */
    public boolean isClick;

    public DrugsCategoryTree() {
    }

    public DrugsCategoryTree(JSONObject json) {
        if (json != null) {
            treeCode = json.optString("treeCode");
            // The key is read as spelled, "catagoryName"; when it is missing or empty, "treeName"
            // is used instead.
            categoryName = json.optString("catagoryName");
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = json.optString("treeName");
            }
            leftNode = json.optBoolean("leftNode");
        }
    }
}
