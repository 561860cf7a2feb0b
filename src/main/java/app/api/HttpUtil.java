package app.api;

import android.util.Log;

import cn.dorvebex.android.common.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口类的 GET 请求: 走 HttpUtils, 出错时记日志并返回 null (不抛受检异常)
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    public static String getWithCookie(String url, Map<String, Object> params, String uid) {
        try {
            return HttpUtils.getWithCookie(url, params, uid);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public static String postWithCookie(String url, Map<String, Object> params, String uid) {
        try {
            return HttpUtils.postWithCookie(url, params, uid);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
