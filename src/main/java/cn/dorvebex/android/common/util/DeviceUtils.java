/*
 * Gathers device, storage and network facts: pixel conversion, Android ID and a persisted device
 * ID, push registration parameters for several phone makers, local IP, connection type and
 * generation, installed app markets, an emoji-blocking input filter and the Activity behind a
 * Context. getPushParams reads the device ID through getDeviceId, and both use
 * PrefsStore.appConfig, where the device ID and vendor push IDs are kept. getLocalIp uses
 * getLocalIpv4Address on mobile data and intToIp on Wi-Fi.
 */
package cn.dorvebex.android.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import app.auth.UserSession;
import app.device.DeviceIdTask;
import app.storage.PrefsStore;
import app.util.WebViewUtils;

import cn.dorvebex.medkb.AppApplication;

import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public abstract class DeviceUtils {

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
     */
    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, so the result is 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Any exception from the settings lookup is printed and leaves the result null, the same as
     * the rejected fixed value below.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // android 2.2版本bug，返回一个固定值
            if ("9774d56d682e549c".equals(androidId)) {
                androidId = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    /**
     * 生成各厂商推送相关设备信息
     */
    public static HashMap getPushParams() throws UnsupportedEncodingException {

        // Builds a raw map of mixed value types. It holds the device ID, package name, app
        // version, OS version, user ID, notification state as 0 or 1, URL-encoded maker and model,
        // and whichever vendor push IDs are available. Only Xiaomi and Huawei are chosen by
        // manufacturer; the OPPO, vivo and Meizu entries are attempted on every device.
        HashMap params = new HashMap();

        // getDeviceId may write a new ID to appConfig on first use, so this call can have a side
        // effect.
        String deviceId = getDeviceId(AppApplication.instance);
        params.put("token", deviceId);

        String appId = AppApplication.instance.getPackageName();
        params.put("appid", appId);
        String appVersionName = WebViewUtils.getVersionName(AppApplication.instance);
        params.put("version", appVersionName);
        params.put("version_code", WebViewUtils.getVersionCode(AppApplication.instance));
        params.put("device_type", "android");
        params.put("device_version", android.os.Build.VERSION.RELEASE);

        //用户ID
        params.put("dorvebex_user_id", UserSession.getUserId());

        //检测通知栏状态
        boolean isOpen = PushUtil.isNotificationEnabled(AppApplication.instance);
        if (!isOpen) {
            params.put("notification_enable", 0);
        } else {
            params.put("notification_enable", 1);
        }
        //设备信息
        params.put("machine_factory", String.valueOf(URLEncoder.encode(Build.MANUFACTURER, "UTF-8")));//生产厂商
        // URLEncoder uses form encoding, so spaces become "+" in both values: a model "Mi 9" is
        // sent as "Mi+9".
        params.put("machine_model", String.valueOf(URLEncoder.encode(Build.MODEL, "UTF-8")));//设备型号

        String manufacturer = Build.MANUFACTURER;
        // Lower-casing lets "Xiaomi" or "HUAWEI" match the literals below.
        String loweCaseManufacturer = manufacturer.toLowerCase();

        SharedPreferences sharedPreferences = PrefsStore.appConfig;
        if ("xiaomi".equals(loweCaseManufacturer)) {
            //小米
            String miRegid = sharedPreferences.getString("mi_regid", null);
            if (miRegid == null) {
                for (int j = 0; j < 10; j++) {
                    String regid = sharedPreferences.getString("mi_regid", null);
                    if (regid != null) {
                        miRegid = regid;
                        params.put("mi_regid", miRegid);
                        break;
                    }
                }
            } else {
                params.put("mi_regid", miRegid);
            }
        } else if ("huawei".equals(loweCaseManufacturer)) {
            //华为
            String huaweiToken = sharedPreferences.getString("hw_token", null);
            if (huaweiToken == null) {
                for (int j = 0; j < 10; j++) {
                    String hwToken = sharedPreferences.getString("hw_token", null);
                    if (hwToken != null) {
                        huaweiToken = hwToken;
                        params.put("hw_token", huaweiToken);
                        break;
                    }
                }
            } else {
                params.put("hw_token", huaweiToken);
            }
        }

        // The SDK getter runs every time as the default argument, even when a stored value exists;
        // the stored value wins. A non-null empty string is still added, unlike the Meizu check
        // below.
        String oppoRegisterId = sharedPreferences.getString("oppo_regid", HeytapPushManager.getRegisterID());
        if (oppoRegisterId != null) {
            params.put("oppo_regid", oppoRegisterId);
        }

        // Same pattern as OPPO: the stored vivo ID comes first, the SDK ID is the fallback, and
        // the value is added when non-null.
        String vivoRegId = sharedPreferences.getString("vivo_regid", PushClient.getInstance(AppApplication.instance).getRegId());
        if (vivoRegId != null) {
            params.put("vivo_regid", vivoRegId);
        }

        String pushId = sharedPreferences.getString("mz_pushid", PushManager.getPushId(AppApplication.instance));
        // The Meizu ID is added only when non-empty.
        if (!TextUtils.isEmpty(pushId)) {
            params.put("mz_pushid", pushId);
        }

        return params;
    }


    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getDeviceId(Context context) {

        /**获取指南通用的deviceId*/
        String deviceIdGl = PrefsStore.appConfig.getString("deviceId_guideline", null);
        // Resolves an ID in priority order: the stored "deviceId_guideline", the stored
        // "deviceId", the Android ID, then a UUID built from hardware fields. When one of the last
        // two is used, it is written back under "deviceId", so later calls return it from the
        // second step. The guideline key is only read here.
        if (!TextUtils.isEmpty(deviceIdGl)) {
            return deviceIdGl;
        }

        String deviceId = PrefsStore.appConfig.getString("deviceId", null);

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The literal string "null" is treated the same as a missing ID.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("null")) {
            // Each term appends one digit, the field length modulo 10, so the string is "35" plus
            // 13 digits. For example, a BOARD of length 7 contributes "7".
            deviceId = "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10); //13 digits

            try {
                Class<?> androidSystemPropertiesClass = Build.class;
                // SERIAL is read by reflection as a static field, so get(null) needs no instance.
                // Any failure goes to the catch.
                Field serialField = androidSystemPropertiesClass.getField("SERIAL");

                // throw exception from the class or is not accessible
                String serial = serialField.get(null).toString();

                // The hash of the 15-character string fills the UUID's high 64 bits and the
                // serial's hash fills the low 64 bits, each int sign-extended to long.
                deviceId = new UUID(deviceId.hashCode(), serial.hashCode()).toString();
            } catch (Exception e) {
                // Without a serial, a fixed constant fills the low bits, so the ID depends only on
                // the Build-length string.
                deviceId = new UUID(deviceId.hashCode(), -905839116).toString();
            }
        }

        //保存id
        SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
        editor.putString("deviceId", deviceId);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value for the next call.
        editor.apply();

        return deviceId;
    }

    public static void uploadDeviceId(Context context) {
        // Hands DeviceIdTask this provider URI and a one-entry column array of "device_id". It
        // uses the application's resolver rather than one from the given context.
        Uri uri = Uri.parse("content://cn.dorvebex.guideline.android.deviceid.provider/device_id_table");
        String[] columns = new String[1];
        columns[0] = "device_id";

        ContentResolver contentResolver = AppApplication.instance.getContentResolver();
        DeviceIdTask task = new DeviceIdTask(context, contentResolver, uri, columns, null, null);
        task.execute();
    }

    public static String getLocalIp(Context context) {

        // Returns an empty string when neither network is connected. The mobile path can return
        // null when no IPv4 address is found.
        String ipaddress = "";
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile is checked first, then Wi-Fi.
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileNetwork != null) && (mobileNetwork.isConnected())) {
            // On mobile data, the address comes from walking all network interfaces, not from the
            // cellular interface alone.
            ipaddress = getLocalIpv4Address();
            System.out.println("本地ip-----" + ipaddress);
        } else if ((wifiNetwork != null) && (wifiNetwork.isConnected())) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo gives the address as an int with the first octet in the low byte, which
            // intToIp decodes.
            int ipAddress = wifiInfo.getIpAddress();
            ipaddress = intToIp(ipAddress);
            System.out.println("wifi_ip地址为------" + ipaddress);
        }
        return ipaddress;
    }

    /**
     * 禁止输入emoji表情。
     */
    public static InputFilter createEmojiFilter() {
        return new InputFilter() {
            // The ranges match code points U+1F000 to U+1F7FF, written as surrogate pairs, and
            // U+2600 to U+27FF.
            protected Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole source is searched, and one match rejects the entire inserted text,
                // not just the emoji. Returning "" drops the text, while null keeps the input
                // unchanged.
                Matcher emojiMatcher = emojiPattern.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showToastCentered("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
    }

    /**
     * 获取手机中安装的应用市场<br>
     * Get installed app markets packageName list
     */
    public static ArrayList getMarketPackages(Context context) {
        ArrayList packageList = new ArrayList();
        if (context == null) {
            return packageList;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The id is left empty because the URI is only used to find handlers. The package of each
        // resolved activity is collected.
        intent.setData(Uri.parse("market://details?id="));

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return packageList;
        }

        for (int i = 0, size = resolveInfoList.size(); i < size; i++) {
            String packageName = "";
            try {
                // Reading activityInfo is guarded: a failure is printed and leaves the name empty,
                // so that entry is skipped.
                packageName = resolveInfoList.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {//去除空字符串
                packageList.add(packageName);
            }
        }

        return packageList;
    }

    /**
     * 获取本地ipv4地址
     */
    public static String getLocalIpv4Address() {
        try {
            // Returns the first non-loopback IPv4 address across all interfaces, in enumeration
            // order, and passes over IPv6 addresses. Null means none was found or the enumeration
            // threw.
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(hostAddress);
                        if (isIPv4)
                            return hostAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }

    /**
     * 获取当前网络类型
     *
     * @param context Context
     * @return 0：没有网络   1：WIFI网络   2：移动网络
     */
    public static int getNetworkType(Context context) {
        // Only the active network counts. A connected network of a type other than Wi-Fi or
        // mobile, such as Ethernet, stays 0.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return netType;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return netType;

        if (networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;
            }

        }
        return netType;
    }

    /**
     * 获取当前网络类型
     *
     * @param context Context
     * @return 0:无网络、1:wifi、2:2G、3:3G、4:4G
     */
    public static int getNetworkGeneration(Context context) {
        // Makes the same checks as getNetworkType, but splits mobile connections by subtype.
        int gen = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return gen;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return gen;

        if (networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                gen = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    int subtype = networkInfo.getSubtype();
                    // Only LTE maps to 4. Every other subtype not listed as 2G, including HSPA,
                    // unknown and any newer type, falls to 3.
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.
                                NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            gen = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            gen = 4;
                            break;
                        default:
                            gen = 3;
                            break;
                    }
                }
            }

        }
        return gen;
    }

    /**
     * 获取SDCard位置或状态
     */
    public static String getSdCardStatus() {
        // Returns a message, never a path. A mounted card and every state not listed below give
        // the read/write failure text.
        String sdCardReadError = "SD存储卡读写失败";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_REMOVED.equals(state)
                || Environment.MEDIA_UNMOUNTED.equals(state)
                || Environment.MEDIA_UNMOUNTABLE.equals(state)) {
            return "无法找到SD存储卡";
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            return "SD存储卡被USB占用，请更改数据线连接方式";
        } else {
            return sdCardReadError;
        }
    }

    /**
     * 将ip的整数形式转换成ip形式
     */
    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public static Activity unwrapActivity(Context context) {
        // Follows getBaseContext() through nested ContextWrappers until it finds an Activity. An
        // application or service context, or null, ends in null.
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return unwrapActivity(contextWrapper.getBaseContext());
        }
        return null;
    }
}
