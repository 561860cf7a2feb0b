package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.UserMobileEditActivity;
import cn.dorvebex.android.account.activity.UserPwdUpdActivity;
import cn.dorvebex.medkb.TestBackend;

/** J60 account binding, from the settings screen: the WeChat binding from the server, unbinding it, the password and payment rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theBoundWechatIsShownAndUnboundOnTheServer() {
        backend.signIn("10001");
        JsonObject user = backend.server.store.find("users", "users", "user_id", "10001");
        user.addProperty("wechat_unionid", "wx-union-10001");
        user.addProperty("wechat_nick", "李医生的微信");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_account_manage).performClick();
        AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView wechat = screen.findViewById(ResourceIds.tv_wechat_state);
        TestBackend.await(() -> wechat.getText().length() > 0);
        assertEquals("李医生的微信", wechat.getText().toString());

        screen.findViewById(ResourceIds.layout_wechat_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_ok).performClick();
        TestBackend.await(() -> wechat.getText().length() == 0);
        assertFalse(user.has("wechat_unionid"));
        assertEquals("", wechat.getText().toString());

        // unbound, the row asks WeChat to sign in; the stand-in answers cancelled and nothing is bound
        screen.findViewById(ResourceIds.layout_wechat_state).performClick();
        ArrayList<View> shown = new ArrayList<>();
        TestBackend.await(() -> {
            screen.getWindow().getDecorView().findViewsWithText(shown, "授权已取消", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        assertFalse(shown.isEmpty());
        assertFalse(user.has("wechat_unionid"));

        screen.findViewById(ResourceIds.layout_passwd_state).performClick();
        assertEquals(UserPwdUpdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // no mobile handed over from the settings screen: the payment row asks to bind one first
        screen.findViewById(ResourceIds.layout_gift_pay_pwd_state).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserMobileEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gift_bind", next.getStringExtra("type"));
    }
}
