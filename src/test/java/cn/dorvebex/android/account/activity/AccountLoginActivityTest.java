package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.UserSession;
import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import server.AccountRoutes;

/**
 * J42 on the screen itself. Held out in pom.xml's testExcludes until AccountLoginActivity compiles (its base
 * BaseActivity waits for VipDialog's VipCenterActivity, and it opens MainActivity and SubscriptionActivity). It runs
 * with AppApplication: UserSession.saveUserInfo restarts Sensors with AppApplication.instance.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewMobileLogsInWithTheSmsCodeAndIsAskedToCompleteTheProfile() {
        final int[] refreshes = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST"));
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();

        ((CheckBox) activity.findViewById(ResourceIds.rb_read_type)).setChecked(true);
        type(activity, ResourceIds.et_mobile, "13900000011");
        activity.findViewById(ResourceIds.tv_get_code).performClick();
        TestBackend.await(() -> AccountRoutes.lastCode(backend.server.store, "13900000011", "login") != null);
        type(activity, ResourceIds.et_auth_code,
                AccountRoutes.lastCode(backend.server.store, "13900000011", "login").get("code").getAsString());
        activity.findViewById(ResourceIds.btn_login_reg).performClick();
        TestBackend.await(UserSession::isLoggedIn);

        assertEquals(backend.server.store.find("users", "users", "mobile", "13900000011").get("token").getAsString(),
                UserSession.getUserToken());
        assertEquals(1, refreshes[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRegisterPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("is_new_user", 0));
    }

    @Test
    public void withTheAgreementUntickedNoCodeIsSentAndNoLoginMade() {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();

        type(activity, ResourceIds.et_mobile, "13800000001");
        activity.findViewById(ResourceIds.tv_get_code).performClick();
        type(activity, ResourceIds.et_auth_code, "123456");
        activity.findViewById(ResourceIds.btn_login_reg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AccountRoutes.lastCode(backend.server.store, "13800000001", "login"));
        assertFalse(UserSession.isLoggedIn());
    }
}
