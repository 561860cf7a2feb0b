package cn.dorvebex.android.common.util.snackbar;

import app.res.DrawableIds2;

/**
 * The icon a snackbar shows in front of its text.
 */
public enum SnackbarIconEnum {
    INFO(DrawableIds2.toast_info_tip),
    NET(DrawableIds2.toast_net_tip);

    private final int resIcon;

    SnackbarIconEnum(int resIcon) {
        this.resIcon = resIcon;
    }

    public int getResIcon() {
        return resIcon;
    }
}
