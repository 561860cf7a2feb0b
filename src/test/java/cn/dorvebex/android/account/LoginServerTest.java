/*
 * Starts AccountLoginUnionActivity directly with the extras a caller would pass, and checks that
 * it signs the seeded account in again. The test first signs 13800000002 in through UserApi on
 * device "dev-2", then reads that user back from the fake server's store to build the UserInfo
 * extra. The screen has to greet that nick, refuse 登录 until the terms are accepted, and then log
 * in and finish. Afterwards UserSession must hold user 10002 and the token the server stored for
 * it.
 */
package cn.dorvebex.android.account;

import static cn.dorvebex.android.account.activity.AccountLoginActivityTest.root;
import static cn.dorvebex.android.account.activity.AccountLoginActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.UserApi;
import app.auth.UserSession;
import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginUnionActivity;
import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

/**
 * AccountLoginUnionActivity, which no caller starts (README), started as a caller would with a seeded user's
 * info and the device that user last signed in on: its 登录 signs that account in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServerTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theKnownAccountLogsInAgainOnTheDeviceItLastUsed() throws Exception {
        // This API sign-in records "dev-2" on the server for this account before the screen asks
        // with the same device id.
        UserApi.checkMobileLogin("13800000002", "pass5678", "pass", "dev-2", null);
        JsonObject seeded = backend.server.store.find("users", "users", "user_id", "10002");
        UserInfo known = new UserInfo();
        known.nick = seeded.get("nick").getAsString();
        known.avatar = seeded.get("avatar").getAsString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AccountLoginUnionActivity.class)
                .putExtra("userInfo", known).putExtra("deviceId", "dev-2");
        AccountLoginUnionActivity union = Robolectric.buildActivity(AccountLoginUnionActivity.class, start).setup().get();
        // The greeting is built from the nick passed in the UserInfo extra.
        assertTrue(shows(union, "您正在使用 王医生 账号登录"));

        Screens.touch(root(union), "登录");
        // Without the terms box checked, 登录 shows the prompt and does not log in.
        assertTrue(shows(union, "请同意服务条款"));
        assertFalse(UserSession.isLoggedIn());
        // Clicking rb_read_type accepts the terms, so the second 登录 goes through.
        union.findViewById(ResourceIds.rb_read_type).performClick();
        Screens.touch(root(union), "登录");
        // Login runs asynchronously, so the test waits for the screen to finish.
        TestBackend.await(union::isFinishing);

        assertEquals(10002L, UserSession.getUserId());
        // The token saved locally must be the one the server holds for the user.
        assertEquals(seeded.get("token").getAsString(), UserSession.getUserToken());
    }
}
