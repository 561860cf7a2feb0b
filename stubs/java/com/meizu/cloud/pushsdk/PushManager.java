// Stand-in for Meizu push (not served by a registry): a plain stand-in, no push service is reached.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
