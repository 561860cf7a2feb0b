// Stand-in for HMS push (Huawei, not served by a registry): no push service is reached; turning auto-init on
// answers as HMS does once registered, handing a new token to the app's HmsMessageService (onNewToken).
package com.huawei.hms.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class HmsMessaging {
    private static HmsMessaging instance;
    private Context context;
    private boolean autoInitEnabled;
    private String token;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        if (!enabled) {
            return;
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ServiceInfo[] services = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                    Class<?> type = Class.forName(info.name);
                    // The service is built by reflection rather than started by Android as under
                    // HMS. Inside onNewToken it has no base context, so its Context calls throw.
                    if (HmsMessageService.class.isAssignableFrom(type)) {
                        ((HmsMessageService) type.getDeclaredConstructor().newInstance()).onNewToken(token, new Bundle());
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }
}
