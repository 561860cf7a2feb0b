// Stand-in for the OpenInstall SDK (not served by a registry): the wake-up reads the link in the intent's data.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstall {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * Hands the adapter the link's channel ("channelCode") and its other query parameters as JSON;
     * an intent without data is not a wake-up and answers nothing.
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (!initialized || intent == null || intent.getData() == null) {
            return false;
        }
        Uri uri = intent.getData();
        JSONObject data = new JSONObject();
        String channel = "";
        try {
            for (String name : uri.getQueryParameterNames()) {
                if (name.equals("channelCode")) {
                    channel = uri.getQueryParameter(name);
                } else {
                    data.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (JSONException | UnsupportedOperationException e) {
            return false;
        }
        adapter.onWakeUp(new AppData(channel, data.toString()));
        return true;
    }
}
