package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import server.AccountRoutes;

/** J45 on the screen: the code the server sent to the mobile resets the password. */
@RunWith(RobolectricTestRunner.class)
public class UserPwdForgetActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theSmsCodeFromTheServerResetsThePassword() {
        UserPwdForgetActivity screen = Robolectric.buildActivity(UserPwdForgetActivity.class).setup().get();
        ((TextView) screen.findViewById(ResourceIds.et_mobile)).setText("13800000002");
        screen.findViewById(ResourceIds.tv_get_code_mobile).performClick();
        TestBackend.await(() -> AccountRoutes.lastCode(backend.server.store, "13800000002", "restpwd") != null);
        String code = AccountRoutes.lastCode(backend.server.store, "13800000002", "restpwd").get("code").getAsString();

        ((TextView) screen.findViewById(ResourceIds.et_code_mobile)).setText(code);
        ((TextView) screen.findViewById(ResourceIds.et_passwd_mobile)).setText("newpass99");
        screen.findViewById(ResourceIds.btn_submit_mobile).performClick();
        TestBackend.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("newpass99", backend.server.store
                .find("users", "users", "mobile", "13800000002").get("password").getAsString());
    }
}
