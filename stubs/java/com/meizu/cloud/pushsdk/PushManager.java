// Stand-in for Meizu push (not served by a registry): no push service is reached; a registration answers as the
// SDK does once registered, handing a new push id (code "200") to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.util.UUID;

public class PushManager {
    private static String pushId;

    public static void register(Context context, String appId, String appKey) {
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
        }
        RegisterStatus status = new RegisterStatus("200", pushId);
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ActivityInfo[] receivers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
                for (ActivityInfo info : receivers == null ? new ActivityInfo[0] : receivers) {
                    Class<?> type = Class.forName(info.name);
                    if (MzPushMessageReceiver.class.isAssignableFrom(type)) {
                        ((MzPushMessageReceiver) type.getDeclaredConstructor().newInstance()).onRegisterStatus(app, status);
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    public static String getPushId(Context context) {
        return pushId;
    }
}
