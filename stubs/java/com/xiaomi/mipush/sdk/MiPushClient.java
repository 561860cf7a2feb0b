// Stand-in for Xiaomi MiPush (not served by a registry): a plain stand-in, no push service is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
