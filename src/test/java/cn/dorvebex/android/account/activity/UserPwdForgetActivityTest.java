/*
 * Resets the password of the user with mobile 13800000002 from the login screen's 忘记密码 link and
 * then logs in with the new password. The screen helpers are shared with AccountLoginActivityTest;
 * the right code is read from the server's record of the code it sent under the restpwd action.
 */
package cn.dorvebex.android.account.activity;

import static cn.dorvebex.android.account.activity.AccountLoginActivityTest.root;
import static cn.dorvebex.android.account.activity.AccountLoginActivityTest.shows;
import static cn.dorvebex.android.account.activity.AccountLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.UserSession;
import app.res.ResourceIds;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import server.AccountRoutes;

/** The login screen's 忘记密码 resets the password with the code the server sent to the mobile. */
@RunWith(RobolectricTestRunner.class)
public class UserPwdForgetActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The last restpwd code sent to 13800000002; only called after the wait for that record.
     */
    private String code() {
        return AccountRoutes.lastCode(backend.server.store, "13800000002", "restpwd").get("code").getAsString();
    }

    @Test
    public void theSmsCodeFromTheServerResetsThePasswordTheUserThenLogsInWith() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountLoginActivity login = AccountLoginActivityTest.loginFromMyTab(main);
        Screens.touch(root(login), "密码登录");
        Screens.touch(root(login), "忘记密码");
        UserPwdForgetActivity screen = Robolectric.buildActivity(UserPwdForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(screen, ResourceIds.et_mobile, "13800000002");
        Screens.touch(root(screen), "获取验证码");
        // The code request goes to the server, so the code is read only once its record exists.
        TestBackend.await(() -> AccountRoutes.lastCode(backend.server.store, "13800000002", "restpwd") != null);

        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(screen, ResourceIds.et_code_mobile, code().equals("000000") ? "111111" : "000000");
        type(screen, ResourceIds.et_passwd_mobile, "newpass99");
        Screens.touch(root(screen), "提交");
        TestBackend.await(() -> shows(screen, "验证码错误"));
        // The wrong code leaves the stored password at pass5678.
        assertEquals("pass5678", backend.server.store
                .find("users", "users", "mobile", "13800000002").get("password").getAsString());
        type(screen, ResourceIds.et_code_mobile, code());
        Screens.touch(root(screen), "提交");
        TestBackend.await(screen::isFinishing);
        assertEquals("newpass99", backend.server.store
                .find("users", "users", "mobile", "13800000002").get("password").getAsString());

        // The login screen is still open behind the reset screen, so the same instance is used to
        // log in with the new password.
        login.findViewById(ResourceIds.rb_read_type).performClick();
        type(login, ResourceIds.et_userid, "13800000002");
        type(login, ResourceIds.et_passwd, "newpass99");
        Screens.touch(root(login), "登录");
        TestBackend.await(UserSession::isLoggedIn);
        // The login ends as user 10002, the owner of the mobile.
        assertEquals(10002L, UserSession.getUserId());
    }
}
