// Stand-in for NetEase Yidun base SDK's logger (not served by a registry).
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("QuickLogin", msg);
    }
}
