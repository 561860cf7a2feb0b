/*
 * Reads and writes single String values in the given context's default SharedPreferences;
 * getString hands back defValue when the key has never been stored.
 */
package cn.dorvebex.android.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default preferences.
 */
public abstract class PreferenceStore {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
