// Stand-in for Xiaomi MiPush (not served by a registry): no push service is reached; a registration answers as
// the SDK does once registered, handing a new regId to the app's PushMessageReceiver (register result and command
// result, code 0).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0);
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ActivityInfo[] receivers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
                for (ActivityInfo info : receivers == null ? new ActivityInfo[0] : receivers) {
                    Class<?> type = Class.forName(info.name);
                    if (PushMessageReceiver.class.isAssignableFrom(type)) {
                        PushMessageReceiver receiver = (PushMessageReceiver) type.getDeclaredConstructor().newInstance();
                        receiver.onReceiveRegisterResult(app, result);
                        receiver.onCommandResult(app, result);
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }
}
