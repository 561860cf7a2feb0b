/*
 * Stateless helpers used around notifications and runtime permissions. One reports whether
 * notifications are on and another sends the user to settings to switch them on. The other two
 * serve a permission request: one says whether to show the camera rationale before asking, and one
 * checks the grantResults that come back.
 */
package cn.dorvebex.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Notification and runtime-permission checks.
 */
public abstract class PushUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the user turns this app's notifications on.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // When no activity handles the notification settings action, the app's details page in
        // settings opens instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the system would show the camera permission rationale for this activity.
     */
    public static boolean isPermissionRationaleShown(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
    }

    /**
     * True when every permission asked for was granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android hands back when the request is interrupted, counts
        // as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
