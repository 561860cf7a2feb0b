// Stand-in for vivo push (not served by a registry): no push service is reached; once initialized, turning push on
// answers as the SDK does when registered (state 0), issues a regId and hands it to the app's
// OpenClientPushMessageReceiver (its RECEIVE broadcast).
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    /** The state handed back when push can't be turned on (not initialized). */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;
    private Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            if (listener != null) {
                listener.onStateChanged(STATE_NOT_SUPPORTED);
            }
            return;
        }
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName()).putExtra("reg_id", regId));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
        }
    }

    public String getRegId() {
        return regId;
    }
}
