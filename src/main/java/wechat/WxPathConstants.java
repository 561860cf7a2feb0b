package wechat;

/**
 * Page paths in the WeChat mini program that shares and jumps open. The callers append the page's
 * parameters as "-name.value" pairs.
 */
public abstract class WxPathConstants {

    public static String miniPath = "pages/news/detail";
    public static String DRUG_DETAIL_PATH = "pages/drug/detail";
    public static String miniProgramPath = "pages/guideline/detail";
    public static String meetingPath = "pages/meeting/index";
    public static String toolboxPath = "pages/toolbox/index";
}
