package cn.dorvebex.android.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: 参数按键名排序拼成 k=v&k=v, 接上密钥后取 MD5 (小写十六进制)。
 * 内容接口的签名放在 Authorization 头 (signWithSecretA / signWithSecretB), 支付接口另有 sign 参数 (signSortedParams)。
 */
public class SignUtil {

    private static final String SECRET_A = "API_SIGN_SALT";
    private static final String SECRET_B = "YOUR_SIGN_SALT";

    public static String signWithSecretA(Map<String, ?> params) {
        return md5(sortedQuery(params) + SECRET_A);
    }

    public static String signWithSecretB(Map<String, ?> params) {
        return md5(sortedQuery(params) + SECRET_B);
    }

    public static String signSortedParams(Map<String, ?> params) {
        return md5(sortedQuery(params) + "&key=" + SECRET_B);
    }

    public static String sign(Map<String, ?> params) {
        return signWithSecretA(params);
    }

    private static String sortedQuery(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
