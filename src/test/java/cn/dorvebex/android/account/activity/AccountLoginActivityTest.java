/*
 * Tests the login screens from the main screen's 我的 tab against TestBackend's fake server: SMS
 * code login, password login, the code countdown, WeChat login with a mobile bind and a later
 * direct WeChat login, and a new number's profile form. Helpers touch views by their visible text
 * through Screens, type by setting text, and read the issued code from the server store. Each
 * login starts with openLogin, which builds a fresh MainActivity and keeps it in main, so
 * myTabName reads the tab of the most recent screen.
 */
package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.auth.UserSession;
import app.res.ResourceIds;
import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import server.AccountRoutes;

/** SMS-code and password login, WeChat login bound to a mobile, the new user's profile, from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Kept so myTabName can read the signed-in name in the 我的 tab of the screen that started the
     * login.
     */
    private MainActivity main;

    /** A new main screen's 我的 tab, signed out: its header 登录/注册 opens the login screen. */
    static AccountLoginActivity loginFromMyTab(MainActivity main) {
        // Opening the tab first makes the header's 登录/注册 reachable, and that touch starts the
        // login screen, which is built here from the recorded intent.
        Screens.touch(root(main), "我的");
        Screens.touch(root(main), "登录/注册");
        return Robolectric.buildActivity(AccountLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private AccountLoginActivity openLogin() {
        // Every call replaces main, so a later myTabName reads this new screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return loginFromMyTab(main);
    }

    public static View root(Activity activity) {
        // The decor view is the root of the whole window, so text searches cover the full screen.
        return activity.getWindow().getDecorView();
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static boolean shows(Activity activity, String text) {
        // True when Screens.find returns a view showing that text anywhere in the window.
        return Screens.find(root(activity), text) != null;
    }

    private String code(String mobile) {
        // Reads the last "login" code the fake server issued to this mobile; null until one has
        // been sent.
        JsonObject code = AccountRoutes.lastCode(backend.server.store, mobile, "login");
        return code == null ? null : code.get("code").getAsString();
    }

    private static String wrong(String code) {
        // Returns a code that cannot match: "000000", or "111111" when the real code is itself
        // "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Sends the code to the mobile and types it in, a wrong one first, then the right one. */
    private void logInByCode(Activity screen, String mobile, int mobileField, String getCode, String login) {
        // The same steps serve the login screen and the bind screen, which is why the mobile field
        // and button texts are parameters.
        type(screen, mobileField, mobile);
        Screens.touch(root(screen), getCode);
        // The code is sent asynchronously, so the test waits until the server has stored one.
        TestBackend.await(() -> code(mobile) != null);
        type(screen, ResourceIds.et_auth_code, wrong(code(mobile)));
        Screens.touch(root(screen), login);
        // A wrong code must show 验证码错误 and leave the user signed out.
        TestBackend.await(() -> shows(screen, "验证码错误"));
        assertFalse(UserSession.isLoggedIn());
        type(screen, ResourceIds.et_auth_code, code(mobile));
        Screens.touch(root(screen), login);
        // The login is complete once UserSession reports a token.
        TestBackend.await(UserSession::isLoggedIn);
    }

    private String myTabName() {
        TextView name = main.findViewById(ResourceIds.tv_name);
        // The header shows 登录/注册 while signed out, so the test waits for it to change before
        // reading the name.
        TestBackend.await(() -> !"登录/注册".contentEquals(name.getText()));
        return name.getText().toString();
    }

    @Test
    public void aSignedOutUserLogsInFromTheMyTabBySmsCodeAndByPassword() {
        AccountLoginActivity login = openLogin();
        // The terms box is not checked yet, so asking for a code must show the prompt and the
        // server must issue none.
        type(login, ResourceIds.et_mobile, "13800000002");
        Screens.touch(root(login), "获取验证码");
        assertTrue(shows(login, "请同意服务条款"));
        assertNull(code("13800000002"));

        login.findViewById(ResourceIds.rb_read_type).performClick();
        // A seven-digit number is rejected on the screen before any request is made.
        type(login, ResourceIds.et_mobile, "1380000");
        Screens.touch(root(login), "获取验证码");
        assertTrue(shows(login, "请填写正确的手机号"));
        // 13800000002 is seeded user 10002, whose name 王医生 must then show in the tab.
        logInByCode(login, "13800000002", ResourceIds.et_mobile, "获取验证码", "登录");
        TestBackend.await(login::isFinishing);
        assertEquals("王医生", myTabName());
        assertEquals(backend.server.store.find("users", "users", "user_id", "10002").get("token").getAsString(),
                UserSession.getUserToken());

        // Clearing the session signs the user out, so a fresh login screen can test password
        // login.
        UserSession.clearUserData();
        login = openLogin();
        login.findViewById(ResourceIds.rb_read_type).performClick();
        // 密码登录 switches the screen to the account and password fields.
        Screens.touch(root(login), "密码登录");
        type(login, ResourceIds.et_userid, "13800000001");
        // This password is rejected for 13800000001; pass1234 below is accepted.
        type(login, ResourceIds.et_passwd, "pass5678");
        Screens.touch(root(login), "登录");
        // The lambda needs an effectively final variable, and login is reassigned earlier in this
        // method.
        AccountLoginActivity passwd = login;
        TestBackend.await(() -> shows(passwd, "账号或密码错误"));
        assertFalse(UserSession.isLoggedIn());
        type(login, ResourceIds.et_passwd, "pass1234");
        Screens.touch(root(login), "登录");
        TestBackend.await(login::isFinishing);
        assertEquals("李医生", myTabName());
        assertEquals(10001L, UserSession.getUserId());
    }

    /** A second code, asked for once the first countdown has ended, counts down one second a second. */
    @Test
    public void aSecondCodeCountsDownOneSecondASecond() {
        AccountLoginActivity login = openLogin();
        login.findViewById(ResourceIds.rb_read_type).performClick();
        TextView countdown = login.findViewById(ResourceIds.tv_code_time_limit);
        type(login, ResourceIds.et_mobile, "13800000002");
        Screens.touch(root(login), "获取验证码");
        // The countdown only starts once the server answers, showing 60s.
        TestBackend.await(() -> "60s".contentEquals(countdown.getText()));
        // Running the looper 61 seconds of fake time lets the first countdown end, and the
        // get-code button must then be enabled again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(login.findViewById(ResourceIds.tv_get_code).isEnabled());

        type(login, ResourceIds.et_mobile, "13800000001");
        Screens.touch(root(login), "获取验证码");
        TestBackend.await(() -> "60s".contentEquals(countdown.getText()));
        // One more second of looper time must take the new countdown from 60s to exactly 59s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", countdown.getText().toString());
    }

    @Test
    public void aWechatAccountBoundToAMobileLogsInFromTheMyTab() {
        AccountLoginActivity login = openLogin();
        // Without the terms accepted, the WeChat icon also only shows the prompt.
        login.findViewById(ResourceIds.iv_login_wechat).performClick();
        assertTrue(shows(login, "请同意服务条款"));
        login.findViewById(ResourceIds.rb_read_type).performClick();
        login.findViewById(ResourceIds.iv_login_wechat).performClick();
        // The test waits for 授权已取消 before it feeds WeChat's answer in itself.
        TestBackend.await(() -> shows(login, "授权已取消"));

        // WeChat's answer, as the platform hands it to the app's listener once the user signs in there
        wechatAnswers(login);
        // peek waits without consuming the intent, so getNextStartedActivity can then take it.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        // An unionid not yet bound to an account leads to the bind screen, where a mobile is
        // attached to it.
        assertEquals(ThirdDorvebexBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        ThirdDorvebexBindActivity bind = Robolectric.buildActivity(ThirdDorvebexBindActivity.class, bindIntent).setup().get();
        // The bind screen takes the mobile in et_userid.
        logInByCode(bind, "13800000001", ResourceIds.et_userid, "获取验证码", "登录");
        TestBackend.await(bind::isFinishing);
        assertEquals("李医生", myTabName());
        // Binding stores the WeChat unionid on user 10001.
        assertEquals("union-44", backend.server.store.find("users", "users", "user_id", "10001")
                .get("wechat_unionid").getAsString());
        // the token the code login saved still signs the user's requests after the bind
        assertEquals(app.storage.PrefsStore.userConfig.getString("user_token", ""),
                backend.server.store.find("users", "users", "user_id", "10001").get("token").getAsString());

        // signed out, the bound WeChat account alone signs the user in again
        UserSession.clearUserData();
        // Now that union-44 is bound, the WeChat answer alone logs in and finishes the screen
        // without opening the bind screen.
        AccountLoginActivity again = openLogin();
        again.findViewById(ResourceIds.rb_read_type).performClick();
        again.findViewById(ResourceIds.iv_login_wechat).performClick();
        wechatAnswers(again);
        TestBackend.await(again::isFinishing);
        assertEquals("李医生", myTabName());
        assertEquals(10001L, UserSession.getUserId());
    }

    /** The platform's answer to a sign-in: the user's openid, with the unionid and nickname in the user's data. */
    private static void wechatAnswers(AccountLoginActivity login) {
        // An anonymous Wechat whose getDb answers only getUserId, so the screen gets openid-44
        // without any real platform state.
        Platform wechat = new Wechat() {
            @Override
            public PlatformDb getDb() {
                return new PlatformDb() {
                    @Override
                    public String getUserId() {
                        return "openid-44";
                    }
                };
            }
        };
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", "union-44");
        user.put("nickname", "微信用户");
        // Calls the screen's platform listener directly, with the action and user map the platform
        // would deliver.
        login.onComplete(wechat, Platform.ACTION_USER_INFOR, user);
    }

    @Test
    public void aNewNumberRegistersByCodeAndCompletesItsProfile() {
        AccountLoginActivity login = openLogin();
        login.findViewById(ResourceIds.rb_read_type).performClick();
        // 13900000046 is not seeded, so this code login creates a new account and then opens the
        // profile form.
        logInByCode(login, "13900000046", ResourceIds.et_mobile, "获取验证码", "登录");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserRegisterPerfectActivity.class.getName(), next.getComponent().getClassName());
        // Before the profile is filled in, the tab shows the new account's default name 用户0046.
        assertEquals("用户0046", myTabName());

        UserRegisterPerfectActivity perfect = Robolectric.buildActivity(UserRegisterPerfectActivity.class, next).setup().get();
        // The form loads asynchronously, so the test waits for its 提交 button.
        TestBackend.await(() -> shows(perfect, "提交"));
        type(perfect, ResourceIds.et_name, "张三");
        Screens.touch(root(perfect), "提交");
        // Submitting with only a name filled in must show 请选择专业.
        assertTrue(shows(perfect, "请选择专业"));

        // each row opens its picker, which hands back the user's choice
        Profession profession = new Profession();
        profession.profession1 = 1L;
        profession.profession2 = 12L;
        profession.profession3 = 121L;
        profession.name = "普通外科";
        // Each pick call passes the row to click, plus the edit_type and extra key the screen
        // reads back from the picker's result.
        pick(perfect, ResourceIds.layout_us_profession, 8, "profession", profession);
        Carclass title = new Carclass();
        title.title1 = "医师";
        title.title2 = "主治医师";
        pick(perfect, ResourceIds.layout_us_carclass, 9, "car_class", title);
        School school = new School();
        school.school1 = 1;
        school.school2 = 11;
        school.name = "临床医学院";
        pick(perfect, ResourceIds.layout_us_school, 5, "school", school);
        Company company = new Company();
        company.company1 = 1;
        company.company2 = 11;
        company.company3 = 111;
        company.company4 = 1111;
        company.name = "临江市第一人民医院";
        pick(perfect, ResourceIds.layout_us_company, 6, "company", company);
        Screens.touch(root(perfect), "提交");
        TestBackend.await(perfect::isFinishing);

        // A complete submission starts MainActivity and finishes the form.
        assertEquals(MainActivity.class.getName(), shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = backend.server.store.find("users", "users", "mobile", "13900000046");
        assertEquals("张三", user.get("name").getAsString());
        // The server stores the deepest profession and company levels as strings, "121" and
        // "1111".
        assertEquals("121", user.get("profession3").getAsString());
        assertEquals("1111", user.get("company4").getAsString());
        assertEquals(1, user.get("user_profile_complete").getAsInt());
    }

    private static void pick(Activity screen, int row, int editType, String key, java.io.Serializable choice) {
        // The click is repeated inside the wait until a started activity has been recorded.
        TestBackend.await(() -> {
            screen.findViewById(row).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // receiveResult hands RESULT_OK and the extras back to the form, as the picker would when
        // it closes.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("edit_type", editType).putExtra(key, choice));
    }
}
