/*
 * Holds three private SharedPreferences files that init opens. The static fields stay null until
 * init runs, so init must be called before any field is read.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceHolder {

    public static SharedPreferences appConfig;
    public static SharedPreferences userConfig;
    public static SharedPreferences userSettings;

    public static void init(Context context) {
        appConfig = context.getSharedPreferences("app_config", Activity.MODE_PRIVATE);
        userConfig = context.getSharedPreferences("user_config",Activity.MODE_PRIVATE);
        userSettings = context.getSharedPreferences("user_setting", Activity.MODE_PRIVATE);
    }
}
