/*
 * Constants for requests and settings. The app name and the refresh interval are copied from
 * AppConfig, the ad app name is fixed, and four preference keys store the permission-prompt flags.
 */
package app.api;

import app.constants.AppConfig;

import java.io.File;

/**
 * 接口和设置用到的常量: 广告接口的应用名、权限说明弹窗的偏好键 (值 "Y" 表示还要弹出)
 */
public class AppConstants {

    public static final String appName = AppConfig.appName;
    public static final String adAppName = "medkb";
    public static final int refreshInterval = AppConfig.refreshInterval;
    public static final String fileSeparator = File.separator;

    /**
     * Each key stores one screen's flag for whether its permission explanation still has to be
     * shown.
     */
    public static final String feedbackPermissionFlag = "feedback_permission_flag";
    public static final String topicPushPermissionFlag = "topic_push_permission_flag";
    public static final String userinfoCameraPermissionFlag = "userinfo_camera_permission_flag";
    public static final String userinfoSavePermissionFlag = "userinfo_save_permission_flag";
}
