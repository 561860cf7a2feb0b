/*
 * Turns JSON response text into lists of DrugsDetail or DrugsCategoryTree. Every method checks the
 * envelope the same way: empty input returns null, a non-empty err_msg is thrown as an Exception
 * carrying that message, and an empty result array returns null rather than an empty list. Where
 * the code uses opt-getters a missing part also returns null; where it uses get-getters a
 * JSONException is thrown instead. Callers therefore have to handle null, an exception and, for
 * the two filtering methods, an empty list.
 */
package app.data;

import android.text.TextUtils;

import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DrugsParser {
    /**
     * Copies id, noticeUrl, name (into genericName) and noticeShareUrl from each item; optString
     * leaves a field as an empty string when its key is absent, and a non-object element in items
     * makes getJSONObject throw.
     */
    public static ArrayList<DrugsDetail> parseNoticeDetails(String strContent) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(strContent);
        String errMsg = jsonObject.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        // optJSONObject also returns null when data is present but is not an object.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray jsonDetails = data.optJSONArray("items");
        if (jsonDetails == null || jsonDetails.length() == 0) {
            return null;
        }
        ArrayList<DrugsDetail> drugsDetails = new ArrayList<>();
        for (int n = 0; n < jsonDetails.length(); n++) {
            JSONObject json = jsonDetails.getJSONObject(n);
            DrugsDetail drugsDetail = new DrugsDetail();
            drugsDetail.detailId = json.optString("id");
            drugsDetail.noticeUrl = json.optString("noticeUrl");
            drugsDetail.genericName = json.optString("name");
            drugsDetail.noticeShareUrl = json.optString("noticeShareUrl");
            drugsDetails.add(drugsDetail);
        }
        return drugsDetails;
    }

    /**
     * Same envelope handling as parseNoticeDetails, but reads detailId directly and stores
     * trademarkName in trademarkFormat and corporationName as it is.
     */
    public static ArrayList<DrugsDetail> parseDrugsDetails(String strContent) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(strContent);
        String errMsg = jsonObject.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray jsonDetails = data.optJSONArray("items");
        if (jsonDetails == null || jsonDetails.length() == 0) {
            return null;
        }
        ArrayList<DrugsDetail> drugsDetails = new ArrayList<>();
        for (int n = 0; n < jsonDetails.length(); n++) {
            JSONObject json = jsonDetails.getJSONObject(n);
            DrugsDetail drugsDetail = new DrugsDetail();
            drugsDetail.detailId = json.optString("detailId");
            drugsDetail.trademarkFormat = json.optString("trademarkName");
            drugsDetail.genericName = json.optString("name");
            drugsDetail.corporationName = json.optString("corporationName");
            drugsDetails.add(drugsDetail);
        }
        return drugsDetails;
    }

    /**
     * Every item becomes a DrugsCategoryTree built from its whole JSON object, with no filtering
     * on the resulting name, unlike parseCategoryList.
     */
    public static ArrayList<DrugsCategoryTree> parseCategories(String strContent, String token) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonContent = new JSONObject(strContent);
        String errMsg = jsonContent.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        JSONObject data = jsonContent.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray jsonTrees = data.optJSONArray("items");
        if (jsonTrees == null || jsonTrees.length() == 0) {
            return null;
        }
        ArrayList<DrugsCategoryTree> trees = new ArrayList<>();
        for (int n = 0; n < jsonTrees.length(); n++) {
            trees.add(new DrugsCategoryTree(jsonTrees.getJSONObject(n)));
        }
        return trees;
    }

    /**
     * Unlike the other parsers, a missing data object or items array throws JSONException here
     * instead of returning null.
     */
    public static ArrayList<DrugsDetail> parseDetailsWithId(String strContent) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(strContent);
        String errMsg = jsonObject.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        JSONArray jsonDetails = jsonObject.getJSONObject("data").getJSONArray("items");
        if (jsonDetails == null || jsonDetails.length() == 0) {
            return null;
        }
        ArrayList<DrugsDetail> drugsDetails = new ArrayList<>();
        for (int n = 0; n < jsonDetails.length(); n++) {
            JSONObject json = jsonDetails.getJSONObject(n);
            DrugsDetail drugsDetail = new DrugsDetail();
            String detailId = json.optString("detailId");
            // Items may carry their key as detailId or as id: an empty detailId falls back to id,
            // and if both are absent the field stays empty.
            if (TextUtils.isEmpty(detailId)) {
                detailId = json.optString("id");
            }
            drugsDetail.detailId = detailId;
            drugsDetail.specification = json.optString("specification");
            drugsDetail.genericName = json.optString("genericName");
            drugsDetail.corporationName = json.optString("corporationName");
            drugsDetail.trademarkFormat = json.optString("trademarkName");
            // optInt gives 0 when yuanYanTag is absent or cannot be read as a number.
            drugsDetail.yuanYanYaoTag = json.optInt("yuanYanTag");
            drugsDetails.add(drugsDetail);
        }
        return drugsDetails;
    }

    public static ArrayList<DrugsCategoryTree> parseCategoryList(String strContent) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonContent = new JSONObject(strContent);
        String errMsg = jsonContent.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        JSONObject data = jsonContent.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // getJSONArray throws when data has no items key, so only an empty array reaches the null
        // return below.
        JSONArray jsonItems = data.getJSONArray("items");
        if (jsonItems == null || jsonItems.length() == 0) {
            return null;
        }
        ArrayList<DrugsCategoryTree> categoryTrees = new ArrayList<>();
        for (int n = 0; n < jsonItems.length(); n++) {
            DrugsCategoryTree drugsCategoryTree = new DrugsCategoryTree(jsonItems.getJSONObject(n));
            // Trees with an empty categoryName are dropped, so the result can be an empty list
            // even though items was not empty.
            if (!TextUtils.isEmpty(drugsCategoryTree.categoryName)) {
                categoryTrees.add(drugsCategoryTree);
            }
        }
        return categoryTrees;
    }

    public static ArrayList<DrugsCategoryTree> parseChildNodes(String strContent) throws Exception {
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        JSONObject jsonContent = new JSONObject(strContent);
        String errMsg = jsonContent.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        JSONObject data = jsonContent.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // Here items is an object, not an array, and its childNodes array holds the trees; a
        // missing items returns null, but items without childNodes throws.
        JSONObject items = data.optJSONObject("items");
        JSONArray jsonTrees = items == null ? null : items.getJSONArray("childNodes");
        if (jsonTrees == null || jsonTrees.length() == 0) {
            return null;
        }
        ArrayList<DrugsCategoryTree> trees = new ArrayList<>();
        for (int n = 0; n < jsonTrees.length(); n++) {
            DrugsCategoryTree tree = new DrugsCategoryTree(jsonTrees.getJSONObject(n));
            // Same filter as parseCategoryList: nameless nodes are skipped, so an empty list can
            // result.
            if (!TextUtils.isEmpty(tree.categoryName)) {
                trees.add(tree);
            }
        }
        return trees;
    }
}
