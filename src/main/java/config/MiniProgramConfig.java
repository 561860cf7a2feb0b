package config;

/**
 * Pages in the WeChat mini program that the app opens directly. The callers append the page's
 * parameters as "-name.value" pairs.
 */
public class MiniProgramConfig {

    /** The treatment plan of one disease ("-id.<disease_id>-source.<n>-title.<disease_name>"). */
    public static final String TREAT_PLAN_PAGE = "pages/treatplan/detail";
}
