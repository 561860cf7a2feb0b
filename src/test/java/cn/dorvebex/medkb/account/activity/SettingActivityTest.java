/*
 * Robolectric tests walk the settings screen and the screens it opens, using the TestBackend rule
 * as the server. They cover the version check against the server's "mine/version" record, the
 * disclaimer, agreement and close-account pages, logout, the recommendation switch kept in
 * PrefsStore.appConfig, and the permission rows that open the system app settings. Each check
 * follows one pattern: tap a row, read the intent the screen started with
 * shadowOf(...).getNextStartedActivity(), and where needed build that screen from the intent.
 * Server-side effects such as click records and account closing are read back from the store or
 * through UserApi.
 */
package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.UserApi;
import app.auth.UserSession;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/** The settings screen (the 我的 tab's 设置), privacy settings, the recommendation switch, permissions. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Gives each test a fresh backend and store, so the version record changed in one test does
     * not leak into another.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Reaches settings from the main screen's 我的 tab. This checks that the row starts
     * SettingActivity, not only that SettingActivity works when built directly.
     */
    @Test
    public void settingsShowTheNewVersionAndLoggingOutBringsBackTheLoginPrompt() {
        backend.signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_my).performClick();
        main.findViewById(ResourceIds.layout_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView version = settings.findViewById(ResourceIds.tv_version);
        // The version line is filled once the server's version answer arrives, so it is awaited. A
        // newer server version shows this text and the red dot.
        TestBackend.await(() -> version.getText().length() > 0);
        assertEquals("新版本可用：V1.1", version.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(ResourceIds.img_red).getVisibility());

        settings.findViewById(ResourceIds.layout_version_check).performClick();
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://m.app.example/download/medkb.apk", update.getDataString());
        // The update-check click is reported to the server on its own request, so the
        // "home/button_clicks" record is awaited before it is asserted.
        TestBackend.await(() -> backend.server.store.find("home", "button_clicks", "click", "mine_update_check") != null);
        assertTrue(backend.server.store.find("home", "button_clicks", "click", "mine_update_check") != null);

        settings.findViewById(ResourceIds.layout_account_liability_exemption).performClick();
        Intent disclaimer = shadowOf(settings).getNextStartedActivity();
        assertEquals(ViewWebActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertEquals("https://www.example/disclaimer", disclaimer.getStringExtra("url"));

        // The push checkbox opens the system notification settings; either of the two settings
        // actions is accepted here.
        settings.findViewById(ResourceIds.cb_push).performClick();
        Intent push = shadowOf(settings).getNextStartedActivity();
        assertTrue(push.getAction().equals(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                || push.getAction().equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        // Logout clears the session and the stored user_id, restarts the main screen and finishes
        // settings. Building main from that intent must then show the login prompt in place of a
        // name.
        settings.findViewById(ResourceIds.layout_logout).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", PrefsStore.userConfig.getString("user_id", ""));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        again.findViewById(ResourceIds.tv_my).performClick();
        assertEquals("登录/注册", ((TextView) again.findViewById(ResourceIds.tv_name)).getText().toString());
    }

    @Test
    public void theSameVersionAsInstalledIsTheLatestAndOpensNothing() {
        // Sets the server's new_version to 1.0, the installed version that the about screen shows
        // as 版本 1.0. The screen then reports the latest version, and tapping the row starts
        // nothing.
        backend.server.store.obj("mine", "version").addProperty("new_version", "1.0");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView version = settings.findViewById(ResourceIds.tv_version);
        TestBackend.await(() -> version.getText().length() > 0);
        assertEquals("已是最新版本", version.getText().toString());

        settings.findViewById(ResourceIds.layout_version_check).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void privacySettingsOpenTheAgreementAndClosingTheAccountEndsItsLogins() throws Exception {
        backend.signIn("10001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_account_privacy).performClick();
        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        privacy.findViewById(ResourceIds.layout_agreement).performClick();
        assertEquals("https://www.example/agreement", shadowOf(privacy).getNextStartedActivity().getStringExtra("url"));

        privacy.findViewById(ResourceIds.layout_cancellation).performClick();
        Intent close = shadowOf(privacy).getNextStartedActivity();
        com.quick.jsbridge.bean.QuickBean bean = (com.quick.jsbridge.bean.QuickBean) close.getSerializableExtra("bean");
        // The close-account page is opened with a QuickBean whose page URL carries the signed-in
        // user's token as a query parameter.
        assertTrue(bean.pageUrl.startsWith("https://m.app.example/helpcenter/app/closeaccount/protocol.php?"));
        assertTrue(bean.pageUrl.contains("token=" + UserSession.getUserToken()));

        // the page's 确认注销 posts back with confirm=1; the account is gone and logging in again fails
        HttpURLConnection page = (HttpURLConnection) new URL(OkHttp3Utils.backendUrl(bean.pageUrl)).openConnection();
        page.setDoOutput(true);
        page.getOutputStream().write("confirm=1".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, page.getResponseCode());
        String login = UserApi.checkMobileLogin("13800000001", "pass1234", "pass", "", "");
        assertEquals("账号或密码错误", new JSONObject(login).getString("err_msg"));
    }

    @Test
    public void theRecommendationSwitchIsKeptAndShownAgain() {
        // Runs without a sign-in: the switch starts unchecked, and a tap stores is_open_recommend
        // as true in appConfig. A second screen built from the same intent reads that preference
        // and shows the switch checked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_account_individuation).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        IndividuationActivity screen = Robolectric.buildActivity(IndividuationActivity.class, open).setup().get();
        CheckBox box = screen.findViewById(ResourceIds.cb_switch);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(PrefsStore.appConfig.getBoolean("is_open_recommend", false));

        IndividuationActivity again = Robolectric.buildActivity(IndividuationActivity.class, open).setup().get();
        assertTrue(((CheckBox) again.findViewById(ResourceIds.cb_switch)).isChecked());
    }

    @Test
    public void aPermissionRowOpensTheSystemSettingsOfThisApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_account_impower).performClick();
        ImpowerActivity screen = Robolectric.buildActivity(ImpowerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The picture-permission row opens this app's system details page, addressed by a
        // "package:" URI made from the app's own package name.
        screen.findViewById(ResourceIds.layout_picture).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + screen.getPackageName(), next.getDataString());
    }
}
