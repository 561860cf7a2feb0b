package com.quick.core.baseapp.theme;

import com.quick.core.ui.app.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the themes the app hands over; the pages' top bar and status bar use the first.
 */
public class BaseThemeControl {

    private static BaseThemeControl instance;

    private final List<ThemeBean> themeList = new ArrayList<>();

    public static synchronized BaseThemeControl getInstance() {
        if (instance == null) {
            instance = new BaseThemeControl();
        }
        return instance;
    }

    public void initTheme(List<ThemeBean> themes) {
        themeList.clear();
        if (themes != null) themeList.addAll(themes);
    }

    /** Null when the app handed none. */
    public ThemeBean getSelectedTheme() {
        return themeList.isEmpty() ? null : themeList.get(0);
    }
}
