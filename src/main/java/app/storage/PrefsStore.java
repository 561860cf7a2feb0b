/*
 * Opens six private SharedPreferences files and keeps them in static fields that the rest of the
 * app reads directly. Each field stays null until init runs, so init must be called before any of
 * them is used.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用使用的各个 SharedPreferences 实例，需先调用 init 初始化
 */

public abstract class PrefsStore {

    public static SharedPreferences userConfig;
    public static SharedPreferences userSetting;
    public static SharedPreferences guideSearchHistory;
    public static SharedPreferences parameter;
    public static SharedPreferences appConfig;
    public static SharedPreferences guidePrompt;

    /**
     * Calling init again simply reassigns every field with the preferences for the given context's
     * names.
     */
    public static void init(Context context) {
        PrefsStore.appConfig = context.getSharedPreferences("app_config", Activity.MODE_PRIVATE);
        PrefsStore.userConfig = context.getSharedPreferences("user_config", Activity.MODE_PRIVATE);
        PrefsStore.parameter = context.getSharedPreferences("parameter", Activity.MODE_PRIVATE);
        PrefsStore.userSetting = context.getSharedPreferences("user_setting", Activity.MODE_PRIVATE);
        PrefsStore.guideSearchHistory = context.getSharedPreferences("guide_search_history", Activity.MODE_PRIVATE);
        PrefsStore.guidePrompt = context.getSharedPreferences("guide_prompt", Activity.MODE_PRIVATE);
    }
}
