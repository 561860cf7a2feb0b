/*
 * Creates a loading dialog with a publishing message, passing false to both of the builder's
 * cancel settings.
 */
package app.util;

import android.content.Context;

import app.widget.LoadingDialog;

public abstract class DialogUtils {
    public static LoadingDialog createPublishingDialog(Context context) {
        return new LoadingDialog.Builder(context).setMessage("发布中...").setCancelable(false).setCancelOutside(false).create();
    }
}
