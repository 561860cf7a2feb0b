package router;

import android.content.Context;
import android.content.Intent;

import app.auth.UserSession;
import cn.dorvebex.android.account.activity.AccountLoginActivity;

/**
 * Gate in front of the pages that need a signed-in user. Each method returns the intent that opens
 * the login screen when nobody is signed in, and null when the user is signed in, so the caller
 * goes on to the page it asked for. fromPage travels as "login_from", which the login screen reads
 * to decide where to go after signing in; loginType and userName, when given, preset the login form.
 */
public abstract class IntentRouter {

    public static Intent getLoginIntent(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        if (UserSession.isLoggedIn()) {
            return null;
        }
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.putExtra("login_from", fromPage);
        if (loginType != null) {
            intent.putExtra("login_type", loginType);
        }
        if (userName != null) {
            intent.putExtra("user_name", userName);
        }
        return intent;
    }

    public static Intent getLoginIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    // The names the callers use for the same gate.

    public static Intent buildIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    public static Intent buildIntent(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent buildIntent(Context context, String fromPage, String trackLabel, String loginType, String userName, boolean flag) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent buildLoginIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    public static Intent buildLoginIntent(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent buildLoginIntentWithExtras(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent createIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    public static Intent createLoginIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    public static Intent createLoginIntent(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent createTrackedLoginIntent(Context context, String fromPage, String trackLabel, String loginType, String userName, boolean flag) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }

    public static Intent loginIntent(Context context, String fromPage, String trackLabel, String loginType) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, null);
    }

    public static Intent loginIntentForResult(Context context, String fromPage, String trackLabel, String loginType, String userName) {
        return getLoginIntent(context, fromPage, trackLabel, loginType, userName);
    }
}
