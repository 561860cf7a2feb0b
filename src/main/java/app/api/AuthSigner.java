package app.api;

import app.constants.AppConfig;

/**
 * 接口类的基类: 应用名和时间戳
 */
public abstract class AuthSigner {

    public static String appName = AppConfig.appName;
    public static final String APP_NAME = AppConfig.appName;

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
