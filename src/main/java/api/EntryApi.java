/*
 * Fetches a drug entry's tags with a signed GET. The user id and the tag id are each left out of
 * the query when null.
 */
package api;

import app.api.AuthSigner;

/**
 * 药品说明书里的词条标签。返回 {err_msg, data:[...]}, 请求失败时返回 null。
 */
public class EntryApi extends AuthSigner {

    public static String getEntryTags(Object userId, Object tagId) {
        return signedGet("https://api.vendor.example/drugs/entry_tags.php", params("user_id", userId, "tag_id", tagId));
    }
}
