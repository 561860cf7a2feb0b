package cn.dorvebex.android.common.util.snackbar;

import app.res.MipmapIds;

/**
 * The icon a snackbar shows in front of its text.
 */
public enum SnackbarIconEnum {
    INFO(MipmapIds.toast_info_tip),
    NET(MipmapIds.toast_net_tip);

    private final int resIcon;

    SnackbarIconEnum(int resIcon) {
        this.resIcon = resIcon;
    }

    public int getResIcon() {
        return resIcon;
    }
}
