/*
 * Clears the stored user data only when the code is exactly "20002" (TextUtils.equals also accepts
 * null, which simply does not match); a failure while clearing is logged, not rethrown.
 */
package app.auth;

import android.text.TextUtils;
import android.util.Log;

import cn.dorvebex.medkb.account.fragment.AccountHomeFragment;

public abstract class SessionErrorHandler {

    private static final String TAG = AccountHomeFragment.class.getName();

    public static void handleErrorCode(final String errorCode) {
        if (TextUtils.equals(errorCode, "20002")) {

            try {
                UserSession.clearUserData();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

}
