/*
 * Walks from MainActivity through 我的 and 设置 to the account screen by touching visible text, with
 * user 10001 signed in and WeChat fields added to that user's server record. It checks the bound
 * name, unbinds through the confirm dialog, tries to bind again, opens the password change and
 * follows the payment authorisation row. Each server-driven change is awaited, because the
 * requests finish asynchronously.
 */
package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.GoldApi;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.android.account.activity.UserPwdUpdActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/** Account binding, from 我的 and its settings screen: the WeChat binding from the server, unbinding it, the password and payment rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    /**
     * A fresh backend per test, which holds the users record the screen reads and changes.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theBoundWechatIsShownAndUnboundOnTheServer() {
        backend.signIn("10001");
        // The assertions further down read this same object to see whether the server's unbind
        // removed wechat_unionid.
        JsonObject user = backend.server.store.find("users", "users", "user_id", "10001");
        user.addProperty("wechat_unionid", "wx-union-10001");
        user.addProperty("wechat_nick", "李医生的微信");

        // the login stores the user's mobile and that it is bound
        PrefsStore.userConfig.edit().putString("user_mobile", user.get("mobile").getAsString()).putInt("mobile_bind", 1).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.touch(main.getWindow().getDecorView(), "我的");
        Screens.touch(main.getWindow().getDecorView(), "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.touch(settings.getWindow().getDecorView(), "账号管理");
        AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView wechat = screen.findViewById(ResourceIds.tv_wechat_state);
        // The bound name arrives asynchronously; non-empty text means the account data has loaded.
        TestBackend.await(() -> wechat.getText().length() > 0);
        assertEquals("李医生的微信", wechat.getText().toString());

        screen.findViewById(ResourceIds.layout_wechat_state).performClick();
        // btn_ok confirms the unbind; the wait then lasts until the name text clears.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_ok).performClick();
        TestBackend.await(() -> wechat.getText().length() == 0);
        assertFalse(user.has("wechat_unionid"));
        assertEquals("", wechat.getText().toString());

        // unbound, the row asks WeChat to sign in; the stand-in answers cancelled and nothing is bound
        screen.findViewById(ResourceIds.layout_wechat_state).performClick();
        ArrayList<View> shown = new ArrayList<>();
        TestBackend.await(() -> {
            // findViewsWithText appends every match into shown. The list is not cleared between
            // passes, but only its emptiness matters.
            screen.getWindow().getDecorView().findViewsWithText(shown, "授权已取消", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        assertFalse(shown.isEmpty());
        assertFalse(user.has("wechat_unionid"));

        screen.findViewById(ResourceIds.layout_passwd_state).performClick();
        // The password row starts the password-change screen.
        assertEquals(UserPwdUpdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the mobile is handed on from 我的: 支付授权 opens the payment authorisation, not the mobile binding
        Screens.touch(screen.getWindow().getDecorView(), "支付授权");
        Intent next = shadowOf(screen).getNextStartedActivity();
        // String.valueOf turns a null data string into "null", so a wrong intent fails the
        // startsWith with the intent in the message rather than throwing.
        assertTrue(next.toString(), String.valueOf(next.getDataString()).startsWith(GoldApi.PAYMENT_AUTH_URL + "?token="));
    }
}
