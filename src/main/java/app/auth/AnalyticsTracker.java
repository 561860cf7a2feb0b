/*
 * Reports one named event to two analytics libraries: StatService gets a count of 1 under the
 * event key, and SensorsDataAPI gets the properties as a JSONObject. Both public helpers add the
 * event name under "name" and send the SensorsDataAPI side through trackEvent.
 */
package app.auth;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsTracker {

    public static void trackSimpleEvent(Context context, String eventKey, String eventName) {
        StatService.onEvent(context, eventKey, eventName, 1);
        Map<String, Object> properties = new HashMap<>();
        properties.put("name", eventName);
        trackEvent(eventKey, properties);
    }

    public static void trackStatEvent(Context context, String eventKey, String eventName, Map properties) {
        // Writes into the caller's map, so it must be non-null and mutable, and any "name" already
        // there is overwritten.
        properties.put("name", eventName);
        trackEvent(eventKey, properties);
        Map<String, String> args = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Null values reach StatService as the text "null", while trackEvent leaves them out
            // of the JSON.
            args.put(key, value != null ? value.toString() : "null");
        }
        StatService.onEvent(context, eventKey, eventName, 1, args);
    }

    public static void trackEvent(String eventName, Map properties) {
        // A null map sends nothing; an entry that JSONObject rejects, such as one with a null key,
        // is logged and skipped while the rest are still sent.
        if (properties != null) {
            JSONObject jsonProp = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
                try {
                    jsonProp.put((String) entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAPI.sharedInstance().track(eventName, jsonProp);
        }
    }
}
