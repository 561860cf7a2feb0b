/*
 * Builds query maps for hot-keyword and guideline searches and sends them with
 * HttpUtils.getWithCookie, passing the inherited getTimestamp() value along. Optional inputs are
 * added only when they are non-empty or positive, so the request leaves them out entirely rather
 * than sending blank or zero values.
 */
package app.api;

import android.text.TextUtils;

import app.constants.AppConfig;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.common.util.StringUtils;

import java.util.HashMap;

public abstract class SearchApi extends AuthSigner {

    /**
     * The endpoint strings are joined with these bases during class initialization, so later
     * changes to the bases do not reach them.
     */
    private static String searchBaseUrl = "https://api.vendor.example/search/";
    private static String searchApiBaseUrl = "https://search.vendor.example/api/";
    private static String searchUrl = searchBaseUrl + "search.php";
    private static String searchV3Url = searchBaseUrl + "search_v3.php";
    private static String hotKeywordUrl = searchBaseUrl + "hot_keyword.php";
    private static String guidelineSearchUrl =
            "https://api.vendor.example/guideline/search_v3.ajax.php";

    private static final String v2SearchUrl = searchApiBaseUrl + "v2/search";

    private static final String optionsUrl = searchApiBaseUrl + "options";

    private static final String tipsRecommendUrl = searchApiBaseUrl + "tips-recommend";

    /**
     * 获取热门关键词
     *
     * @param keyword 输入文本
     * @param module  模块 全部传入空
     */
    public static String getHotKeywords(String keyword, String module) throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either one leaves keyword out of the
        // request.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        map.put("resource", "app");
        map.put("app_name", AppConfig.appName);
        // 获取热词最多个数
        map.put("limit", 4);
        // An empty module, which the doc says means all modules, results in no module key being
        // sent.
        if (!TextUtils.isEmpty(module)) {
            map.put("module", module);
        }
        return HttpUtils.getWithCookie(hotKeywordUrl, map,getTimestamp());
    }

    /**
     * 搜索指南
     */
    public static String searchGuidelines(String token, String deviceId, String keyword, String ip, String searchId,
                                          int page, int pageNum, int sortType, String year, int searchSubType)
            throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("ip", ip);
        if (!StringUtils.isValidEmail(searchId)) {
            map.put("search_id", searchId);
        }
        // The query string percent-encodes the keyword as UTF-8.
        map.put("q", keyword);
        // 指南类型
        map.put("sub_type", 1);
        map.put("cn_flg", "N");
        // 年份
        if (!TextUtils.isEmpty(year)) {
            map.put("year", year);
        }
        // sort is always sent, even when sortType is 0.
        map.put("sort", sortType);
        // Zero or negative values are omitted; for example, page 0 sends no page key, and pageNum
        // -1 sends no pagenum key.
        if (page > 0) {
            map.put("page", page);
        }
        if (pageNum > 0) {
            map.put("pagenum", pageNum);
        }
        map.put("struct", 1);
        map.put("resource", "app");
        map.put("app_name", AppConfig.appName);
        map.put("token", token);
        return HttpUtils.getWithCookie(guidelineSearchUrl, map,getTimestamp());
    }
}
