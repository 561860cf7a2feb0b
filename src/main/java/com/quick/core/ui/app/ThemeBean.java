package com.quick.core.ui.app;

/**
 * One theme of the top bar and status bar: colour resources, not colour values.
 */
public class ThemeBean {
    public String themeId;
    /** Background of the top bar (a drawable or colour resource). */
    public int topbarImage;
    public int statusBarColor;
    public int topbarFilterColor;
}
