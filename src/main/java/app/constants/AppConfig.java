/*
 * Holds process-wide settings and flags as mutable static fields, plus a table from department
 * number to Chinese department name that a static initializer fills once when the class is first
 * used.
 */
package app.constants;

import java.util.HashMap;

/**
 * 应用配置类
 * 集中管理应用级别的配置和常量
 */
public abstract class AppConfig {
    
    public static String appName = "medkb_android";

    /**
     * 科室名称映射
     */
    public static HashMap departmentNames = new HashMap<Integer, String>();

    static {
        // The map is a raw HashMap, so get returns Object and callers cast to String; keys are
        // boxed Integers 1 through 28, so a lookup with a Long such as 5L finds nothing.
        departmentNames.put(1, "心血管内科");
        departmentNames.put(2, "神经内科");
        departmentNames.put(3, "消化科");
        departmentNames.put(4, "肝病科");
        departmentNames.put(5, "内分泌科");
        departmentNames.put(6, "肿瘤科");
        departmentNames.put(7, "血液科");
        departmentNames.put(8, "精神科");
        departmentNames.put(9, "呼吸科");
        departmentNames.put(10, "肾内科");
        departmentNames.put(11, "风湿免疫科");
        departmentNames.put(12, "感染科");
        departmentNames.put(13, "普通外科");
        departmentNames.put(14, "神经外科");
        departmentNames.put(15, "胸心外科");
        departmentNames.put(16, "泌尿外科");
        departmentNames.put(17, "骨科");
        departmentNames.put(18, "整形外科");
        departmentNames.put(19, "麻醉科");
        departmentNames.put(20, "妇产科");
        departmentNames.put(21, "儿科");
        departmentNames.put(22, "眼科");
        departmentNames.put(23, "耳鼻咽喉科");
        departmentNames.put(24, "口腔科");
        departmentNames.put(25, "皮肤性病");
        departmentNames.put(26, "急诊/重症");
        departmentNames.put(27, "影像科");
        departmentNames.put(28, "检验科");
    }

    public static int refreshInterval = 60;

    /**
     * These flags and the counter are plain static fields with no synchronization, so a value set
     * on one thread has no visibility guarantee on another.
     */
    public static boolean reloadListsOnShow = false;

    public static boolean searchResultsShown = false;

    public static int refreshResponseCount = 0;

    public static boolean refreshHomeOnShow = false;

    public static boolean reloadFollowedTopics = false;

    public static boolean reloadTopicFeedsOnShow = false;

    public static String marketPackage = "";
}
