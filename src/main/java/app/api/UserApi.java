/*
 * Wraps the user endpoints: login, profile, password, phone and email changes, sharing, and browse
 * history. Nearly every method builds its map with AuthSigner.params, which drops null arguments,
 * and sends it through signedGet or signedPost, returning the raw body or null on failure.
 * getSignature only computes a value locally. updateUserInfo flattens a user object into fields,
 * and uploadAvatar sends a multipart request without adding a sign entry.
 */
package app.api;

import android.util.Log;

import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.medkb.common.net.GsonProvider;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口 (登录、资料、密码/手机/邮箱、分享与浏览记录)。返回 {result_code, err_msg, success_msg, data, data_list},
 * 请求失败时返回 null。
 */
public class UserApi extends AuthSigner {

    private static final String TAG = "UserApi";
    private static final String BASE = "https://api.vendor.example/user/";

    public static String addBrowseHistory(Object userId, Object itemType, Object itemId, Object title, Object page,
                                          Object progress, Object duration, Object url, Object cover, Object source,
                                          Object author, Object category, Object summary, Object score, Object ip,
                                          Object readTime) {
        // Sixteen fields, each left out when null, so a caller can report only the fields it has.
        return signedPost(BASE + "add_browse_history.php", params("user_id", userId, "item_type", itemType,
                "item_id", itemId, "title", title, "page", page, "progress", progress, "duration", duration,
                "url", url, "cover", cover, "source", source, "author", author, "category", category,
                "summary", summary, "score", score, "ip", ip, "read_time", readTime));
    }

    public static String addShareActivity(String userToken, Object shareId, String title, String content, Object time,
                                          Object type, String url, String sign) {
        // The caller's sign goes under share_sign, because signedPost overwrites the sign key with
        // the request signature.
        return signedPost(BASE + "share_activity.php", params("token", userToken, "share_id", shareId, "title", title,
                "content", content, "time", time, "type", type, "url", url, "share_sign", sign));
    }

    public static String addShareActivityById(String userToken, Object shareId, String title, String content,
                                              Object sendDate, Object type, String url, String sign) {
        // Same endpoint as addShareActivity, but the date is sent under send_date instead of time.
        return signedPost(BASE + "share_activity.php", params("token", userToken, "share_id", shareId, "title", title,
                "content", content, "send_date", sendDate, "type", type, "url", url, "share_sign", sign));
    }

    /** 分享记录: 分享完成后上报模块、内容与平台 */
    public static String addShareLog(Object userId, String module, String code, long sourceId, Object detailId,
                                     int shareType, String platform) {
        // sourceId and shareType are primitives, so they are always sent, 0 included; the other
        // fields drop out when null.
        return signedPost(BASE + "share_log.php", params("user_id", userId, "module", module, "code", code,
                "source_id", sourceId, "detail_id", detailId, "share_type", shareType, "platform", platform));
    }

    public static String checkShareActivity(String userToken, Object fileKey, Object itemId) {
        return signedGet(BASE + "check_share_activity.php", params("token", userToken, "file_key", fileKey, "item_id", itemId));
    }

    public static String getShareUrl(String userToken, String title, String content, Object targetId, Object recordType,
                                     String note) {
        return signedPost(BASE + "share_url.php", params("token", userToken, "title", title, "content", content,
                "target_id", targetId, "record_type", recordType, "note", note));
    }

    /**
     * 短信验证码的请求签名 (本地计算, 不发请求)
     */
    public static String getSignature(String phone, String nonce, Object timestamp) {
        try {
            // The digest input is the plain concatenation of phone, nonce, timestamp, a fixed salt
            // string and appName. A null phone or nonce is concatenated as the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest((phone + nonce + timestamp + "API_SIGN_SALT" + appName)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to the range 0..255 and printed as two lowercase hex digits,
                // so the result has 32 characters; for example, byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any exception yields an empty signature instead of propagating.
            return "";
        }
    }

    public static String getOneClickMobileCode(String phone, String nonce, Object timestamp, String signature) {
        // The signature must have been computed by getSignature over the same phone, nonce and
        // timestamp. The timestamp goes under time, apart from the request timestamp that params
        // adds.
        return signedPost(BASE + "send_login_code.php", params("mobile", phone, "nonce", nonce, "time", timestamp,
                "signature", signature));
    }

    /**
     * 手机号+验证码 (type "code") 或 账号+密码 (type "pass") 登录; authType 为第三方绑定时的类型
     */
    public static String checkMobileLogin(String user, String codeOrPassword, String type, String deviceId, String authType) {
        // The code or the password goes under password for both login types; authType drops out
        // when null.
        return signedPost(BASE + "login.php", params("user", user, "password", codeOrPassword, "type", type,
                "device_id", deviceId, "auth_type", authType));
    }

    public static String oneClickLogin(String accessId, String token, String deviceId, Object loginFrom) {
        // The token is sent under access_token, separate from the token key that the other calls
        // use.
        return signedPost(BASE + "one_click_login.php", params("access_id", accessId, "access_token", token,
                "device_id", deviceId, "login_from", loginFrom));
    }

    public static String getUserInfo(Object userId) {
        return signedGet(BASE + "user_info.php", params("user_id", userId));
    }

    public static String getAdvancedUserInfo(Object tokenOrUserId, Object fields) {
        // The first argument goes under token whether it holds a token or a user id.
        return signedGet(BASE + "user_detail.php", params("token", tokenOrUserId, "fields", fields));
    }

    /**
     * 保存用户资料: 用户对象的各字段按字段名提交（所选的专业、单位、学校、职称各为一个 JSON 值）
     */
    public static String updateUserInfo(String token, Object user, Object fields) {
        // Built first, so the user fields added below override any key of the same name, including
        // token, fields, resource, app_name and timestamp.
        HashMap<String, Object> map = params("token", token, "fields", fields);
        // user must serialize to a JSON object, or getAsJsonObject throws. Arrays and JSON nulls
        // match neither branch and are skipped.
        for (Map.Entry<String, JsonElement> entry : GsonProvider.get().toJsonTree(user).getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                // Primitives are sent as strings; for example, 3 becomes "3" and true becomes
                // "true".
                map.put(entry.getKey(), entry.getValue().getAsString());
            } else if (entry.getValue().isJsonObject()) {
                // profession, company, school, car_class: the picked levels as one JSON value each
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return signedPost(BASE + "update_user.php", map);
    }

    public static String uploadAvatar(String token, String filePath) {
        HashMap<String, Object> map = params("token", token);
        try {
            // Goes through HttpUtils.postMultipart with the file path. No sign entry is added
            // here, and any exception is logged and returned as null, like the signed calls.
            return HttpUtils.postMultipart(BASE + "upload_avatar.php", map, filePath, null, null, "avatar", null,
                    getTimestamp(), null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public static String editUser(Map<String, ?> fields, Object token) {
        HashMap<String, Object> map = params("token", token);
        // Caller fields are added last, so they override token or any common parameter with the
        // same name.
        map.putAll(fields);
        return signedPost(BASE + "edit_user.php", map);
    }

    public static String editNickname(Map<String, ?> fields) {
        // With no pairs, params still adds resource, app_name and timestamp. No token is sent
        // unless fields holds one.
        HashMap<String, Object> map = params();
        map.putAll(fields);
        return signedPost(BASE + "edit_nickname.php", map);
    }

    public static String checkUserInfoComplete(Object userId) {
        return signedGet(BASE + "info_complete.php", params("user_id", userId));
    }

    public static String getProfessions(Object code) {
        return signedGet(BASE + "professions.php", params("code", code));
    }

    public static String getHospitals(Object parentId, Object levelOrType) {
        // levelOrType is sent under level.
        return signedGet(BASE + "hospitals.php", params("parent_id", parentId, "level", levelOrType));
    }

    public static String searchHospitals(String userToken, String keyword, int start, int limit) {
        return signedGet(BASE + "search_hospitals.php", params("token", userToken, "keyword", keyword, "start", start,
                "limit", limit));
    }

    public static String getSchools(Object codeOrKeyword) {
        // Sent under code whether the argument holds a code or a keyword.
        return signedGet(BASE + "schools.php", params("code", codeOrKeyword));
    }

    public static String getCarClasses(Object code) {
        return signedGet(BASE + "carclasses.php", params("code", code));
    }

    public static String sendPwdMobileCode(String action, String mobile, Object timestamp, String sign) {
        // The caller's sign goes under check, because signedPost fills the sign key itself; the
        // timestamp goes under time. sendPwdEmailCode does the same.
        return signedPost(BASE + "send_pwd_mobile_code.php", params("action", action, "mobile", mobile, "time", timestamp,
                "check", sign));
    }

    public static String resetPwdByMobile(String action, String mobile, String code, String password) {
        return signedPost(BASE + "reset_pwd_mobile.php", params("action", action, "mobile", mobile, "code", code,
                "password", password));
    }

    public static String sendPwdEmailCode(String action, String email, Object timestamp, String sign) {
        return signedPost(BASE + "send_pwd_email_code.php", params("action", action, "email", email, "time", timestamp,
                "check", sign));
    }

    public static String resetPwdByEmail(String action, String email, String code, String password) {
        return signedPost(BASE + "reset_pwd_email.php", params("action", action, "email", email, "code", code,
                "password", password));
    }

    public static String editPwdByMobileV2(String action, String mobile, String code, String password) {
        // Same endpoint and parameters as resetPwdByMobile.
        return signedPost(BASE + "reset_pwd_mobile.php", params("action", action, "mobile", mobile, "code", code,
                "password", password));
    }

    public static String changePassword(String accountId, String oldPassword, String newPassword) {
        // accountId is sent as user_id, and both passwords are sent as given.
        return signedPost(BASE + "change_password.php", params("user_id", accountId, "old_password", oldPassword,
                "password", newPassword));
    }

    public static String sendEditMobileCode(Object userId, String mobile, Object type) {
        return signedPost(BASE + "send_mobile_code.php", params("user_id", userId, "mobile", mobile, "type", type));
    }

    public static String checkMobileCode(String token, Object userId, Object actionType, String mobile, String code) {
        // actionType is sent under type.
        return signedPost(BASE + "check_mobile_code.php", params("token", token, "user_id", userId, "type", actionType,
                "mobile", mobile, "code", code));
    }

    public static String editMobile(Object userId, String mobile, String code, Object codeType) {
        // codeType is sent under type; editEmail does the same.
        return signedPost(BASE + "edit_mobile.php", params("user_id", userId, "mobile", mobile, "code", code,
                "type", codeType));
    }

    public static String sendEditEmailCode(Object userId, String email, Object type) {
        return signedPost(BASE + "send_email_code.php", params("user_id", userId, "email", email, "type", type));
    }

    public static String editEmail(Object userId, String email, String code, Object codeType) {
        return signedPost(BASE + "edit_email.php", params("user_id", userId, "email", email, "code", code,
                "type", codeType));
    }

    public static String getCollectInfo(Object userId, Object resourceId, Object resourceType) {
        return signedGet(BASE + "collect_info.php", params("user_id", userId, "resource_id", resourceId,
                "resource_type", resourceType));
    }
}
