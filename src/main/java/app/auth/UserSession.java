/*
 * Stores the signed-in user's fields in PrefsStore.userConfig and reads them back, treating a
 * non-empty token as logged in. Saving a user, or calling initSensorsData directly, restarts
 * SensorsDataAPI and logs it in under the stored user id, with platform, app name and that id
 * registered as properties attached to each event.
 */
package app.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.medkb.AppApplication;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.storage.PrefsStore;
import app.constants.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the signed-in user in PrefsStore.userConfig.
 */
public abstract class UserSession {

    public static void saveUserInfo(UserInfo userInfo) {
        final SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
        editor.putString("user_id", userInfo.userid);
        editor.putString("user_nick", userInfo.nick);
        editor.putString("user_avatar", userInfo.avatar);
        editor.putString("user_email", userInfo.email);
        editor.putString("user_token", userInfo.token);
        editor.putString("user_mobile", userInfo.mobile);
        editor.putInt("mobile_bind", userInfo.mobile_bind);
        editor.putInt("is_user_profile_complete", userInfo.is_user_profile_complete);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // initSensorsData call that follows already reads the new user_id.
        editor.apply();
        //再初始化一次神策--获取userId
        initSensorsData();
    }

    public static void clearUserData() {
        final SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
        // clear drops every key in userConfig, not just the ones saveUserInfo writes.
        editor.clear();
        editor.apply();
    }

    public static String getUserToken() {
        return PrefsStore.userConfig.getString("user_token", "");
    }

    public static long getUserId() {
        // With no stored id this parses "0" to 0; a stored id that is not a decimal number throws
        // NumberFormatException.
        return Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public static boolean isDrugVip() {
        // saveUserInfo does not write this key; when absent it reads false.
        return PrefsStore.userConfig.getBoolean("user_drug_vip", false);
    }

    public static void initSensorsData() {
        SAConfigOptions saConfigOptions = new SAConfigOptions("https://analytics.app.example/sa?project=production");
        saConfigOptions.enableTrackPageLeave(true, true);
        saConfigOptions.setAutoTrackEventType(3)
                .enableLog(false).enableJavaScriptBridge(true).disableDeviceId();
        SensorsDataAPI.startWithConfigOptions(AppApplication.instance, saConfigOptions);
        try {
            JSONObject prop = new JSONObject();
            prop.put("platform_type", "android");//app类型
            prop.put("app_name", AppConfig.appName);
            prop.put("dorvebex_userid", getUserId());
            // The id is passed as its decimal text, so 12345 becomes "12345"; with nobody signed
            // in it logs in as "0".
            SensorsDataAPI.sharedInstance().login(getUserId() + "");
            //注册公共属性
            SensorsDataAPI.sharedInstance(AppApplication.instance).registerSuperProperties(prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
