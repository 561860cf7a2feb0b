/*
 * Builds query maps for pay-guide endpoints and sends them through HttpUtils.getWithCookie.
 * getDrugVip assembles and signs its own map, while checkDownload hands its parameters to the
 * inherited signedGet helper.
 */
package app.api;

import android.util.Log;

import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.common.util.SignUtil;

import java.util.HashMap;

public abstract class PayGuideApi extends AuthSigner {

    /**
     * The URLs below are concatenated once at class initialization, which works because baseUrl is
     * declared first; reassigning baseUrl later would not change them.
     */
    private static String baseUrl = "https://api.vendor.example/serv/pay/guide/";
    private static final String vipCheckUrl = baseUrl + "vip/check";
    private static final String downloadCheckUrl = baseUrl + "download/check";
    private static final String chooseUrl = baseUrl + "choose";
    private static final String goodsUrl = baseUrl + "goods";
    private static final String chargeUrl = baseUrl + "charge";
    private static final String mailUrl = baseUrl + "maili";
    private static final String pingStatusUrl = baseUrl + "ping_status";

    private static final String TAG = "g0.g";

    public static String getDrugVip(long userId) throws Exception {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("timestamp", System.currentTimeMillis() / 1000);
            // Computed after user_id and timestamp are in the map, so both are among the fields
            // passed to SignUtil.sign.
            map.put("sign", SignUtil.sign(map));
            // This local shadows the static baseUrl, so the request goes to the drug VIP endpoint
            // instead of the guide prefix.
            String baseUrl = "https://api.vendor.example/serv/pay/drug/vip";
            return HttpUtils.getWithCookie(baseUrl, map,getTimestamp());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 指南下载权限: error_msg 为空时可以下载
     */
    public static String checkDownload(long userId, long guideId, int subType) {
        return signedGet(downloadCheckUrl, params("user_id", userId, "id", guideId, "sub_type", subType));
    }
}
