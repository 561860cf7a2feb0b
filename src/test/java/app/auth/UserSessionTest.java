/*
 * Checks that UserSession derives login state from the "user_config" preferences that PrefsStore
 * wraps. A non-empty user_token means logged in, user_id is read as a long, and clearUserData ends
 * the login. setUp runs PrefsStore.init before every test, so each test starts from whatever that
 * file holds.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.init(context);
    }

    @Test
    public void theTokenStoredInUserConfigMakesTheUserLoggedInUntilTheDataIsCleared() {
        // The test starts from the signed-out state and relies on no token being stored yet.
        assertFalse(UserSession.isLoggedIn());

        // What the login screen stored survives a restart: a fresh init reads the same file.
        context.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putString("user_token", "token-1").putString("user_id", "42").commit();
        PrefsStore.init(context);

        assertTrue(UserSession.isLoggedIn());
        assertEquals("token-1", UserSession.getUserToken());
        assertEquals(42L, UserSession.getUserId());

        UserSession.clearUserData();

        assertFalse(UserSession.isLoggedIn());
        // After clearing, the id falls back to 0 instead of keeping the stale 42.
        assertEquals(0L, UserSession.getUserId());
    }

    @Test
    public void anEmptyTokenIsNotALogin() {
        // Writes through PrefsStore.userConfig itself, which holds the same keys, and commits so
        // the write is done before the check.
        PrefsStore.userConfig.edit().putString("user_token", "").putString("user_id", "42").commit();

        assertFalse(UserSession.isLoggedIn());
    }
}
