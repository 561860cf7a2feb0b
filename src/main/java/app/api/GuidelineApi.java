/*
 * Builds signed requests for the guideline endpoints: the detail view, adding a guideline to the
 * cloud disk, and three paged lists, each returning the raw body or null. buildGuideParams only
 * assembles the list parameters, filling in the current session's user id and token, and returns
 * the map without a sign entry and without sending it.
 */
package app.api;

import app.auth.UserSession;

import java.util.HashMap;

/**
 * 指南接口: 详情、云盘、子文件/相关/历史版本列表, 以及指南列表的参数。
 * 返回 {result_code, err_msg, success_msg, data, data_list}, 请求失败时返回 null。
 */
public class GuidelineApi extends AuthSigner {

    private static final String BASE = "https://api.vendor.example/guideline/";

    public static String getGuideView(Object userId, Object id, Object subType, Object recommendType, String userToken) {
        return signedGet(BASE + "guide_view.ajax.php", params("user_id", userId, "id", id, "sub_type", subType,
                "recommend_type", recommendType, "token", userToken));
    }

    public static String addCloudDisk(String userToken, Object guidelineId, Object subType, Object fileId) {
        // The only POST here; the other requests are reads sent as GET.
        return signedPost(BASE + "add_cloud_disk.ajax.php", params("token", userToken, "guideline_id", guidelineId,
                "sub_type", subType, "file_id", fileId));
    }

    public static String getSubInfoList(Object userToken, Object id, int start, int limit) {
        // start and limit are ints, so they are always sent. The same holds for the related-guides
        // and versions lists.
        return signedGet(BASE + "sub_info_list.ajax.php", params("token", userToken, "id", id, "start", start,
                "limit", limit));
    }

    public static String getGuideRelate(Object id, Object subType, int start, int limit) {
        return signedGet(BASE + "guide_relate.ajax.php", params("id", id, "sub_type", subType, "start", start,
                "limit", limit));
    }

    public static String getGuideVersions(Object userToken, Object id, int start, int limit) {
        return signedGet(BASE + "guide_versions.ajax.php", params("token", userToken, "id", id, "start", start,
                "limit", limit));
    }

    /**
     * 指南列表 (guide_new_list.ajax.php) 的参数, 按列表页传入的顺序: 科室、年份 (0 全部)、类型筛选 (0 全部)、偏移
     */
    public static HashMap<String, Object> buildGuideParams(Object diseaseId, Object typeId, Object orderType, int page) {
        // Arguments land under keys other than their names: diseaseId goes to branch_id, typeId to
        // year and orderType to type. UserSession is read at call time, and a null user id or
        // token leaves that key out.
        return params("user_id", UserSession.getUserId(), "token", UserSession.getUserToken(), "branch_id", diseaseId,
                "year", typeId, "type", orderType, "page", page);
    }
}
