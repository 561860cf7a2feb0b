/*
 * Both logging methods have empty bodies, so calls to them produce no output.
 */
package cn.dorvebex.android.common.util;

/**
 * 日志工具类
 */
public abstract class LogUtils {

    public static void logDebug(String tag, Object obj) {
    }

    public static void logError(String tag, Object obj) {
    }

}
