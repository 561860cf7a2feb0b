/*
 * Fetches CMS ads and related content with signed GETs built from AuthSigner.params. Null
 * arguments are dropped from the query, and a failed request returns null.
 */
package app.api;

/**
 * 资讯接口: 详情页广告和相关资讯。返回 {result_code, err_msg, data, data_list}, 请求失败时返回 null。
 */
public class CmsApi extends AuthSigner {

    private static final String BASE = "https://api.example/cms/";

    /**
     * position and limit are ints, so they are always sent, even when 0.
     */
    public static String fetchDetailAd(String userToken, Object contentId, int position) {
        return signedGet(BASE + "get_detail_ad.php", params("token", userToken, "content_id", contentId,
                "position", position));
    }

    public static String fetchRelated(Object userId, Object type, Object contentId, Object branchId, int limit) {
        return signedGet(BASE + "get_related.php", params("user_id", userId, "type", type, "content_id", contentId,
                "branch_id", branchId, "limit", limit));
    }
}
