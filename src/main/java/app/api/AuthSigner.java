/*
 * Base class for the API classes. params builds the common request map, and signedGet and
 * signedPost add a sign entry computed over that whole map, send it with the cookie-aware HTTP
 * helper, and turn any exception into a logged null. The order must stay params, then sign, then
 * send, because the signature covers the map exactly as it stands when signed.
 */
package app.api;

import android.util.Log;

import app.constants.AppConfig;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.common.util.SignUtil;

import java.util.HashMap;

/**
 * 接口类的基类: 应用名、时间戳, 以及接口类共用的参数拼装和签名后的 GET/POST
 */
public abstract class AuthSigner {

    /**
     * Non-final, so it can be reassigned. params and UserApi.getSignature read this field;
     * APP_NAME holds the fixed value.
     */
    public static String appName = AppConfig.appName;
    public static final String APP_NAME = AppConfig.appName;

    public static String getTimestamp() {
        // Whole seconds since the epoch, truncated. For example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 公共参数 resource, app_name, timestamp 加上成对给出的 key, value (值为 null 的不放)
     */
    protected static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("resource", "app");
        map.put("app_name", appName);
        map.put("timestamp", getTimestamp());
        // Walks the arguments in key/value pairs. A trailing key without a value is skipped, so
        // ("a", 1, "b") adds only a. Pairs are put after the common entries, so a pair can
        // override resource, app_name or timestamp.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        return map;
    }

    /** 签名后 GET, 失败时记日志并返回 null */
    protected static String signedGet(String url, HashMap<String, Object> map) {
        // Mutates the caller's map in place and signs every entry, the params timestamp included.
        // The HTTP helper receives a second, freshly read timestamp, which can be one second
        // later.
        map.put("sign", SignUtil.sign(map));
        try {
            return HttpUtils.getWithCookie(url, map, getTimestamp());
        } catch (Exception e) {
            Log.e("AuthSigner", e.toString());
            return null;
        }
    }

    /** 签名后 POST, 失败时记日志并返回 null */
    protected static String signedPost(String url, HashMap<String, Object> map) {
        map.put("sign", SignUtil.sign(map));
        try {
            return HttpUtils.postWithCookie(url, map, getTimestamp());
        } catch (Exception e) {
            Log.e("AuthSigner", e.toString());
            return null;
        }
    }
}
