// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, not served by a registry): keeps the events in memory.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatService {
    private static boolean authorized;
    private static boolean debugOn;
    private static final List<String> events = new ArrayList<>();

    /**
     * This does nothing here, unlike the Baidu SDK, which sets up statistics for the given app key
     * and channel.
     */
    public static void init(Context context, String appKey, String channel) {
    }

    public static void setAuthorizedState(Context context, boolean authorizedByUser) {
        authorized = authorizedByUser;
    }

    public static void start(Context context) {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void bindJSInterface(Context context, View webView) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1, null);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        onEvent(context, eventId, label, acc, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        if (!authorized) {
            return;
        }
        events.add(eventId + "|" + label + "|" + acc + (attributes == null ? "" : "|" + attributes));
        if (debugOn) {
            Log.d("StatService", eventId + " " + label);
        }
    }
}
