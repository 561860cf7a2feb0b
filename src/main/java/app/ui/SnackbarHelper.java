/*
 * Static helpers that show a TSnackbar message with an icon over an activity's window. Every
 * public method ends in showSnackbar. That method does nothing for empty or null text or a null
 * activity; otherwise it sets the toast background colour and white message text, adds the icon
 * and shows the bar. The Context variants first look up an Activity through
 * DeviceUtils.unwrapActivity, and if that gives null the same check ends the call silently.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.res.ColorResIds;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.trycatch.mysnackbar.TSnackbar;

public abstract class SnackbarHelper {
    /**
     * 显示Snackbar
     * @param activity Activity
     * @param text 提示文本
     * @param iconRes 图片资源id
     */
    public static void showSnackbar(Activity activity, String text, int iconRes, int textColor, int duration) {
        if (TextUtils.isEmpty(text)) return;
        if (activity == null) {
            return;
        }
        // The bar is attached to the root of the content view's hierarchy, which is the window's
        // top-level view rather than only the content frame.
        TSnackbar snackbar = TSnackbar.make(
                (ViewGroup) activity.findViewById(android.R.id.content).getRootView(), text, duration,
                textColor);
        snackbar.setBackgroundColor(ContextCompat.getColor(activity, ColorResIds.toast_bg_color));
        snackbar.setMessageTextColor(ContextCompat.getColor(activity, ColorResIds.white));
        snackbar.addIcon(iconRes);
        snackbar.show();
    }

    /**
     * 显示Info信息的Snackbar
     *
     * @param text 提示文本
     */
    public static void showInfo(Activity activity, String text) {
        int iconRes = SnackbarIconEnum.INFO.getResIcon();
        // Passes the INFO icon resource, text colour 0 and duration LENGTH_SHORT.
        showSnackbar(activity,  text, iconRes, 0, TSnackbar.LENGTH_SHORT);
    }

    public static void showSnackbarWithIcon(Activity activity, String text, SnackbarIconEnum icon) {
        // A null icon falls back to INFO, so callers may pass none.
        if (icon == null) icon = SnackbarIconEnum.INFO;
        showSnackbar(activity, text, icon.getResIcon(), 0, TSnackbar.LENGTH_SHORT);
    }

    public static void showInfoWithContext(Context context, String text) {
        // Converts the context to an Activity first; a null result makes showSnackbar return
        // without showing anything.
        showInfo(DeviceUtils.unwrapActivity(context), text);
    }

    public static void showSnackbarWithIconContext(Context context, String text, SnackbarIconEnum icon) {
        showSnackbarWithIcon(DeviceUtils.unwrapActivity(context), text, icon);
    }

    /**
     * Same INFO icon and colour handling as showInfo, but the caller chooses the duration, for
     * example TSnackbar.LENGTH_SHORT.
     */
    public static void showSnackbarWithDuration(Context context, String text, int duration) {
        Activity activity=DeviceUtils.unwrapActivity(context);
        int iconRes = SnackbarIconEnum.INFO.getResIcon();
        showSnackbar(activity,  text, iconRes, 0,duration);
    }
}
