/*
 * Drives the three contact changes of user 10001 through their screens: the e-mail confirmed by a
 * code sent to the new address, the mobile changed only after the old number passes a code check,
 * and the password changed either with the old password or with an SMS code. Codes are read back
 * from the server's record of what it sent, and after each change the screens' results are handed
 * back innermost first so the info page shows the new value.
 */
package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import server.AccountRoutes;

/**
 * The e-mail, the bound mobile and the password changed with a code (or the old password), each
 * started from where the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserContactChangeTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private JsonObject user() {
        return backend.server.store.find("users", "users", "user_id", "10001");
    }

    /**
     * Returns the last code the server recorded for the address and action. Callers wait until
     * such a record exists, because get on a missing record would fail.
     */
    private String lastCode(String to, String action) {
        return AccountRoutes.lastCode(backend.server.store, to, action).get("code").getAsString();
    }

    /**
     * Replaces the text of the EditText with the given id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs in and opens the info page, returning once the name from the server is shown.
     */
    private UserInfoActivity infoPage() {
        backend.signIn("10001");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> ((TextView) page.findViewById(ResourceIds.us_name)).length() > 0);
        return page;
    }

    /** Runs the started screen's result back into the one that started it. */
    private static void handBack(Activity from, Intent started, Activity to) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void theEmailChangesWithTheCodeSentToIt() {
        UserInfoActivity page = infoPage();
        page.findViewById(ResourceIds.us_email_layout).performClick();
        Intent toEdit = shadowOf(page).getNextStartedActivity();
        UserEmailEditActivity edit = Robolectric.buildActivity(UserEmailEditActivity.class, toEdit).setup().get();
        type(edit, ResourceIds.et_email, "li.ming@example.com");
        edit.findViewById(ResourceIds.app_header_right_text).performClick();
        // The header tap sends a request, so the code screen starts only after the server replies.
        TestBackend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(edit).getNextStartedActivity();
        UserEmailCodeFillActivity code = Robolectric.buildActivity(UserEmailCodeFillActivity.class, toCode).setup().get();
        type(code, ResourceIds.et_code, lastCode("li.ming@example.com", "email_edit"));
        code.findViewById(ResourceIds.btn_commit).performClick();
        TestBackend.await(code::isFinishing);

        // The server keeps the new address as soon as the code screen finishes, before any result
        // travels back.
        assertEquals("li.ming@example.com", user().get("email").getAsString());
        handBack(code, toCode, edit);
        // The code screen's result goes to the e-mail editor first, then the editor's result to
        // the info page, in the reverse of the order they were started.
        handBack(edit, toEdit, page);
        assertEquals("li.ming@example.com", ((TextView) page.findViewById(ResourceIds.us_email)).getText().toString());
    }

    @Test
    public void theMobileChangesAfterTheOldNumberIsChecked() {
        UserInfoActivity page = infoPage();
        page.findViewById(ResourceIds.us_mobile_layout).performClick();
        Intent toOld = shadowOf(page).getNextStartedActivity();
        UserMobileOldCheckByCodeActivity old = Robolectric.buildActivity(UserMobileOldCheckByCodeActivity.class, toOld)
                .setup().get();
        old.findViewById(ResourceIds.tv_get_code).performClick();
        // Waits until the server has recorded a code for the old number.
        TestBackend.await(() -> AccountRoutes.lastCode(backend.server.store, "13800000001", "mobile_edit") != null);
        type(old, ResourceIds.et_code, "wrong");
        Screens.touch(old.getWindow().getDecorView(), "下一步");
        // After a wrong code the header's right button turns enabled again, taken as the sign that
        // the check came back; no screen is started.
        TestBackend.await(old.findViewById(ResourceIds.app_header_right_text)::isEnabled);
        assertEquals(null, shadowOf(old).getNextStartedActivity()); // a wrong code goes no further
        type(old, ResourceIds.et_code, lastCode("13800000001", "mobile_edit"));
        Screens.touch(old.getWindow().getDecorView(), "下一步");
        TestBackend.await(() -> shadowOf(old).peekNextStartedActivity() != null);

        // Only the right code on the old number starts the screen for the new number.
        Intent toNew = shadowOf(old).getNextStartedActivity();
        UserMobileEditActivity edit = Robolectric.buildActivity(UserMobileEditActivity.class, toNew).setup().get();
        type(edit, ResourceIds.et_mobile, "13900000009");
        edit.findViewById(ResourceIds.app_header_right_text).performClick();
        TestBackend.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(edit).getNextStartedActivity();
        UserMobileCodeFillActivity code = Robolectric.buildActivity(UserMobileCodeFillActivity.class, toCode)
                .setup().get();
        // A second code is sent, this time to the new number, under the same mobile_edit action.
        type(code, ResourceIds.et_code, lastCode("13900000009", "mobile_edit"));
        code.findViewById(ResourceIds.btn_commit).performClick();
        TestBackend.await(code::isFinishing);

        assertEquals("13900000009", user().get("mobile").getAsString());
        handBack(code, toCode, edit);
        handBack(edit, toNew, old);
        // Three results are handed back, from the code screen up to the info page, before the page
        // shows the new number.
        handBack(old, toOld, page);
        assertEquals("13900000009", ((TextView) page.findViewById(ResourceIds.us_mobile)).getText().toString());
    }

    @Test
    public void thePasswordChangesWithTheOldOneOrAnSmsCode() {
        // The stored password before any change is pass1234.
        backend.signIn("10001");
        UserPwdUpdActivity pwd = Robolectric.buildActivity(UserPwdUpdActivity.class).setup().get();
        type(pwd, ResourceIds.et_old_passwd, "wrong");
        type(pwd, ResourceIds.et_new_passwd, "new5678");
        pwd.findViewById(ResourceIds.btn_ok).performClick();
        TestBackend.await(() -> false);
        // The wrong old password leaves the screen open and the stored password unchanged.
        assertFalse(pwd.isFinishing()); // a wrong old password is refused
        assertEquals("pass1234", user().get("password").getAsString());
        type(pwd, ResourceIds.et_old_passwd, "pass1234");
        pwd.findViewById(ResourceIds.btn_ok).performClick();
        TestBackend.await(pwd::isFinishing);
        assertEquals("new5678", user().get("password").getAsString());

        // A second instance of the screen is opened for the SMS-code way, after the first one
        // finished.
        UserPwdUpdActivity byCode = Robolectric.buildActivity(UserPwdUpdActivity.class).setup().get();
        TestBackend.await(() -> byCode.findViewById(ResourceIds.tv_switch_sms_code).isShown());
        byCode.findViewById(ResourceIds.tv_switch_sms_code).performClick();
        byCode.findViewById(ResourceIds.tv_get_code).performClick();
        // The code is sent to the signed-in user's mobile 13800000001 under the editpass action.
        TestBackend.await(() -> AccountRoutes.lastCode(backend.server.store, "13800000001", "editpass") != null);
        type(byCode, ResourceIds.et_auth_code, lastCode("13800000001", "editpass"));
        type(byCode, ResourceIds.et_new_passwd_code, "code9999");
        byCode.findViewById(ResourceIds.btn_ok_code).performClick();
        TestBackend.await(byCode::isFinishing);
        assertEquals("code9999", user().get("password").getAsString());
    }
}
