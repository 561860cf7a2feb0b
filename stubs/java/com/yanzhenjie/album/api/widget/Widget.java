// Stand-in for Album's Widget (yanzhenjie; the served 2.1.3 is a support-library build that can't run beside androidx).
package com.yanzhenjie.album.api.widget;

import android.content.res.ColorStateList;

public class Widget {
    private final int uiStyle;
    private final int toolBarColor;
    private final ColorStateList mediaItemCheckSelector;

    public Widget(int uiStyle, int toolBarColor, ColorStateList mediaItemCheckSelector) {
        this.uiStyle = uiStyle;
        this.toolBarColor = toolBarColor;
        this.mediaItemCheckSelector = mediaItemCheckSelector;
    }

    public int getUiStyle() {
        return uiStyle;
    }

    public int getToolBarColor() {
        return toolBarColor;
    }

    public ColorStateList getMediaItemCheckSelector() {
        return mediaItemCheckSelector;
    }
}
