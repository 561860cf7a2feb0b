/*
 * Every signature goes through sortedQuery and then md5. The three signing methods differ only in
 * what follows the query string. signWithSecretA and sign append SECRET_A directly,
 * signWithSecretB appends SECRET_B directly, and signSortedParams appends "&key=" and then
 * SECRET_B. isFree and parseGuidelineList share no state with the signing code.
 */
package cn.dorvebex.android.common.util;

import android.text.TextUtils;

import cn.dorvebex.guideline.model.Guideline;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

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
        // Gives the same result as signWithSecretA for the same map.
        return signWithSecretA(params);
    }

    private static String sortedQuery(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Copying into a TreeMap orders keys by plain String order, which is case-sensitive
            // with uppercase first, so the order of the caller's map never matters.
            for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
                // Null-valued entries are dropped along with their key; e.g. {b=2, a=1, c=null}
                // gives "a=1&b=2".
                if (entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Values go in through toString, without URL encoding.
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
                // Masking to 0..255 and formatting with %02x gives two lowercase hex digits per
                // byte, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // If MD5 cannot be obtained, the signature is an empty string.
            return "";
        }
    }

    /**
     * 指南是否免费: pay_money 为空或金额为 0 (如 "0.00")
     */
    public static boolean isFree(String payMoney) {
        if (TextUtils.isEmpty(payMoney)) {
            return true;
        }
        try {
            // Any number at or below zero is free, e.g. "0.00" or "-1"; text that is not a number,
            // such as "abc", counts as paid.
            return Double.parseDouble(payMoney) <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 指南列表 {err_msg, data_list:[...]}: 每项按下载设置建成 Guideline; err_msg 不为空时抛出
     */
    public static ArrayList<Guideline> parseGuidelineList(String result, int downloadAppSetting) throws Exception {
        JSONObject json = new JSONObject(result);
        String errMsg = json.optString("err_msg");
        // A non-empty err_msg stops parsing; a missing data_list gives an empty list rather than
        // an error.
        if (!TextUtils.isEmpty(errMsg)) {
            throw new Exception(errMsg);
        }
        ArrayList<Guideline> list = new ArrayList<>();
        JSONArray dataList = json.optJSONArray("data_list");
        if (dataList != null) {
            for (int i = 0; i < dataList.length(); i++) {
                list.add(new Guideline(dataList.optJSONObject(i), downloadAppSetting));
            }
        }
        return list;
    }
}
