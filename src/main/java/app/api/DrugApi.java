/*
 * Wraps the drug-library endpoints. Methods returning String pass the raw signed response straight
 * back. Methods returning JSON pass the response through data, which decrypts the whole body with
 * the fixed key, parses it, and throws when err_msg is non-empty; they then pick out the data
 * field. submitFeedback instead parses the plain body itself and maps any failure to null.
 */
package app.api;

import android.content.Context;

import cn.dorvebex.android.common.util.AesCbcCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品库接口。返回体整体加密 (AesCbcCipher), 返回 String 的方法交给调用方解密; 返回 JSON 的方法在这里解密,
 * 交出 data。请求失败时 String 方法返回 null, JSON 方法抛出 JSONException。
 */
public class DrugApi extends AuthSigner {

    private static final String BASE = "https://api.vendor.example/drugs/";
    /**
     * The key that data passes to AesCbcCipher.decrypt for every JSON-returning method.
     */
    private static final String KEY = "THFMcW9FSW5SeDZiZ2ZFdw";

    /** 说明书 (公告) H5 页面, 后接 id */
    public static final String NOTICE_URL = "https://drugs.example/v2/native/drugNotice?id=";
    /** 用药指南搜索 (OkHttp GET, 返回 GuidelineBean) */
    public static final String DRUG_GUIDELINE_URL = "https://api.vendor.example/guideline/drug_guide_search.ajax.php";

    public static String getDrugCategories(Object code) {
        return signedGet(BASE + "categories.php", params("code", code));
    }

    public static String getDrugCategoriesLast(Object code, int page, int pageSize) {
        // page and pageSize are ints, so they are always sent; code is dropped when null.
        return signedGet(BASE + "category_drugs.php", params("code", code, "page", page, "page_size", pageSize));
    }

    public static String getNoticeCategories(Object treeCode, Object appVersion) {
        // Both notice calls send the tree code under the key code, and appVersion is dropped when
        // null.
        return signedGet(BASE + "notice_categories.php", params("code", treeCode, "app_version", appVersion));
    }

    public static String getNoticeLast(Object treeCode, Object appVersion) {
        return signedGet(BASE + "notice_list.php", params("code", treeCode, "app_version", appVersion));
    }

    public static String searchDrugNames(String keyword, int type, int page, int pageSize) {
        return signedGet(BASE + "search.php", params("keyword", keyword, "type", type, "page", page,
                "page_size", pageSize));
    }

    /** 说明书列表 (按名称或企业搜索), 每页 pageSize 条 */
    public static java.util.List<cn.dorvebex.drug.model.DrugNet> searchDrugList(String keyword, int page, int pageSize)
            throws JSONException {
        // data throws on a null body, on a decrypt failure or on a server error message. A missing
        // data field, or one that is not an array, becomes an empty list instead of an error.
        JSONArray list = data(signedGet(BASE + "drug_list.php", params("keyword", keyword, "page", page,
                "page_size", pageSize))).optJSONArray("data");
        // The TypeToken keeps the DrugNet element type at runtime; without it Gson would fill the
        // list with generic maps.
        return new com.google.gson.Gson().fromJson(list == null ? "[]" : list.toString(),
                new com.google.gson.reflect.TypeToken<java.util.List<cn.dorvebex.drug.model.DrugNet>>() {}.getType());
    }

    public static JSONObject searchDrugsWithType(Object userId, String keyword, int type, int pageSize, int page)
            throws JSONException {
        // The method takes pageSize before page, while the query names page first. Callers must
        // match the Java parameter order, because the server only sees the named keys.
        return data(signedGet(BASE + "search_type.php", params("user_id", userId, "keyword", keyword, "type", type,
                "page", page, "page_size", pageSize))).optJSONObject("data");
    }

    public static String getDrugFullDetail(Object id) {
        return signedGet(BASE + "full_detail.php", params("id", id));
    }

    public static String getDrugDetail(Object detailId) {
        return signedGet(BASE + "detail.php", params("detail_id", detailId));
    }

    /** 药品相关指南 (不加密, 返回 GuidelineBean) */
    public static String getDrugRelateGuide(Object ingredient, Object appVersion) {
        // Returns the raw body for the caller to parse.
        return signedGet(BASE + "relate_guide.php", params("ingredient", ingredient, "app_version", appVersion));
    }

    public static JSONObject checkDrug(String genericName, String checkType) throws JSONException {
        // optJSONObject returns null when data is absent or not an object, so callers get null
        // rather than an exception in that case. The same holds for the other JSON methods below.
        return data(signedGet(BASE + "check.php", params("name", genericName, "check_type", checkType)))
                .optJSONObject("data");
    }

    public static JSONObject getCompatibility(Object detailId) throws JSONException {
        return data(signedGet(BASE + "compatibility.php", params("detail_id", detailId))).optJSONObject("data");
    }

    public static JSONArray getDrugFoodTaboo(Object detailId) throws JSONException {
        // Food taboos come back as an array; the result is null when data is not one.
        return data(signedGet(BASE + "food_taboo.php", params("detail_id", detailId))).optJSONArray("data");
    }

    public static JSONObject getDrugTree(Object categoryId, int page, int pageSize, String searchKey) throws JSONException {
        // A null searchKey drops keyword from the query, so no keyword filter is sent.
        // getIngredientDetail behaves the same way.
        return data(signedGet(BASE + "tree.php", params("category_id", categoryId, "page", page, "page_size", pageSize,
                "keyword", searchKey))).optJSONObject("data");
    }

    public static JSONObject getDrugTreeInfo(Object categoryCode) throws JSONException {
        return data(signedGet(BASE + "tree_info.php", params("code", categoryCode))).optJSONObject("data");
    }

    public static JSONObject getDrugTreeList(Object queryKey, int page, int pageSize) throws JSONException {
        return data(signedGet(BASE + "tree_list.php", params("keyword", queryKey, "page", page, "page_size", pageSize)))
                .optJSONObject("data");
    }

    public static JSONObject getIngredientDetail(Object categoryId, int page, int pageSize, String searchKey)
            throws JSONException {
        return data(signedGet(BASE + "ingredient.php", params("category_id", categoryId, "page", page,
                "page_size", pageSize, "keyword", searchKey))).optJSONObject("data");
    }

    /** 药物警戒: 药品相关的药讯 {items:[DrugWarnBean]} */
    public static JSONObject getDrugWarnings(Object drugId) throws JSONException {
        return data(signedGet(BASE + "warnings.php", params("id", drugId))).optJSONObject("data");
    }

    public static String addClickHistory(String keyword, Object category, Object region, String pageIndexSize,
                                         Object timestamp) {
        // A POST. The timestamp argument goes under time, separate from the timestamp that params
        // adds, and pageIndexSize goes under idx_size.
        return signedPost(BASE + "click_history.php", params("keyword", keyword, "category", category,
                "region", region, "idx_size", pageIndexSize, "time", timestamp));
    }

    public static String addSearchHistory(String title, Object type, Object userId, String deviceId, String userNick) {
        // userId, deviceId and userNick are each left out when null.
        return signedPost(BASE + "search_history.php", params("title", title, "type", type, "user_id", userId,
                "device_id", deviceId, "nick", userNick));
    }

    /** 说明书纠错 (不加密, 返回 {err_msg}); 请求或解析失败时返回 null */
    public static JSONObject submitFeedback(Object userIdOrDeviceId, String title, String content, Context context) {
        // The first argument is sent under user_id whether it holds a user id or a device id.
        String body = signedPost(BASE + "feedback.php", params("user_id", userIdOrDeviceId, "title", title,
                "content", content));
        try {
            // Parsed as plain JSON here, without data's decryption. A null or unparsable body
            // yields null instead of an exception.
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 解密整个返回体, 返回 {err_msg, data}; err_msg 非空时抛出 */
    private static JSONObject data(String body) throws JSONException {
        // A failed request, seen as a null body, is reported as a JSONException, so callers handle
        // network and server errors in one catch.
        if (body == null) {
            throw new JSONException("网络异常");
        }
        String plain;
        try {
            // Any decryption error is rewrapped as a JSONException, so the method throws only one
            // checked exception type.
            plain = AesCbcCipher.decrypt(body, KEY);
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
        JSONObject json = new JSONObject(plain);
        // An empty or absent err_msg means success. For example, {"err_msg":"","data":{}} passes,
        // while {"err_msg":"x"} throws with the message x.
        if (json.optString("err_msg").length() > 0) {
            throw new JSONException(json.optString("err_msg"));
        }
        return json;
    }
}
