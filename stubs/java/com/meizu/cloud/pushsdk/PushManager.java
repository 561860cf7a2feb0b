// Stand-in for Meizu push (not served by a registry): no push service is reached; a registration answers as the
// SDK does once registered: the app's receiver gets the register feedback (code "200", a new push id).
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static String pushId;

    public static void register(Context context, String appId, String appKey) {
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK)
                .setPackage(context.getPackageName()).putExtra("code", "200").putExtra("push_id", pushId));
    }

    public static String getPushId(Context context) {
        return pushId;
    }
}
