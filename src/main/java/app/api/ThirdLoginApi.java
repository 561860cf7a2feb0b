/*
 * Sends the third-party login, device-id login, bind and unbind requests, each signed through
 * AuthSigner. thirdLogin picks its parameter layout from the runtime type of its third argument.
 * bindAccount, and the object branch of thirdLogin, flatten a bind object into top-level fields
 * through bindParams before adding the common parameters.
 */
package app.api;

import cn.dorvebex.medkb.common.net.GsonProvider;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方 (微信) 登录、设备号登录和账号绑定。返回 {result_code, err_msg, data, data_list, ...}, 请求失败时返回 null。
 */
public class ThirdLoginApi extends AuthSigner {

    private static final String BASE = "https://api.vendor.example/user/";

    public static String loginByDeviceId(String deviceId) {
        return signedPost(BASE + "device_login.php", params("device_id", deviceId));
    }

    /**
     * 第三方登录: 第三个参数是 unionid (first 为设备号, second 为 auth_type),
     * 或是绑定信息对象 (first 为用户 token, second 为设备号)
     */
    public static String thirdLogin(String first, String second, Object bind, String appName) {
        // A String third argument is a unionid, and first and second go as device_id and
        // auth_type. Any other value, null included, is treated as the bind info, and first and
        // second become token and device_id.
        if (bind instanceof String) {
            return signedPost(BASE + "third_login.php", params("device_id", first, "auth_type", second,
                    "unionid", bind, "from_app", appName));
        }
        HashMap<String, Object> map = bindParams(bind);
        // The common params are put last, so they override any same-named bind field, such as
        // device_id or timestamp.
        map.putAll(params("token", first, "device_id", second, "from_app", appName));
        return signedPost(BASE + "third_login.php", map);
    }

    public static String getBindInfo(String token) {
        return signedGet(BASE + "third_bind_info.php", params("token", token));
    }

    public static String bindAccount(String token, String deviceId, Object bind, String appName) {
        HashMap<String, Object> map = bindParams(bind);
        map.putAll(params("token", token, "device_id", deviceId, "from_app", appName));
        return signedPost(BASE + "third_bind.php", map);
    }

    public static String unbindAccount(String token, String authType, String unionId) {
        return signedPost(BASE + "third_unbind.php", params("token", token, "auth_type", authType, "unionid", unionId));
    }

    /** 绑定信息对象的字段 (auth_type, unionid, nickname, ...) 按字段名提交 */
    private static HashMap<String, Object> bindParams(Object bind) {
        HashMap<String, Object> map = new HashMap<>();
        if (bind != null) {
            // bind must serialize to a JSON object, or getAsJsonObject throws. Only primitive
            // fields are kept, converted to strings; nested objects, arrays and JSON nulls are
            // skipped.
            for (Map.Entry<String, JsonElement> entry : GsonProvider.get().toJsonTree(bind).getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return map;
    }
}
