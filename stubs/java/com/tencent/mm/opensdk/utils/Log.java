// Stands in for the WeChat Open SDK (com.tencent.mm.opensdk): its log, written to the Android log.
package com.tencent.mm.opensdk.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
