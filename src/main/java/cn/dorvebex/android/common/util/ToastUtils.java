/*
 * Shows short toasts through one shared Toast built on the application context, replacing its text
 * on later calls.
 */
package cn.dorvebex.android.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.dorvebex.medkb.AppApplication;

public abstract class ToastUtils {
    private static Toast toast = null;

    /**
     * Toast提示
     */
    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.instance, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastCentered(String msg) {
        // Gravity is set only when this call creates the toast. If showToast created it first, it
        // keeps its default position, and once centered, later showToast messages appear centered
        // too.
        if (toast == null) {
            toast = Toast.makeText(AppApplication.instance, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
