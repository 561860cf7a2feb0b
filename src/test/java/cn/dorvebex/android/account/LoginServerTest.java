package cn.dorvebex.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ThirdLoginApi;
import app.api.UserApi;
import app.auth.UserSession;
import app.constants.AppConfig;
import app.storage.PrefsStore;
import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.android.account.model.UserThirdBind;
import cn.dorvebex.medkb.TestBackend;
import server.AccountRoutes;

/**
 * The login screens' calls (UserApi, ThirdLoginApi) against the backend replacement, with
 * the answers handled the way the screens handle them (UserInfo, UserSession). The screens themselves wait for
 * their base class and MainActivity to come into the build. The plain Application: AppApplication's start-up stops
 * on the WeChat SDK's bytecode under Robolectric (VerifyError in WXAPIFactory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginServerTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private String code(String to, String action) {
        JsonObject code = AccountRoutes.lastCode(backend.server.store, to, action);
        return code == null ? null : code.get("code").getAsString();
    }

    private String sendLoginCode(String mobile) {
        String nonce = "n0nce";
        long time = System.currentTimeMillis() / 1000;
        return UserApi.getOneClickMobileCode(mobile, nonce, time, UserApi.getSignature(mobile, nonce, time));
    }

    /** J42: a new mobile asks for a code, logs in with it, is registered and stored as the logged-in user. */
    @Test
    public void smsCodeLoginRegistersTheNumberAndSavesTheUser() throws Exception {
        assertEquals("", new JSONObject(sendLoginCode("13900000009")).optString("err_msg"));
        String code = code("13900000009", "login");

        JSONObject json = new JSONObject(UserApi.checkMobileLogin("13900000009", code, "code", "dev-9", null));
        JSONObject data = json.getJSONObject("data");
        assertEquals("", json.optString("err_msg"));
        assertEquals("reg", data.optString("open_type"));
        UserInfo info = new UserInfo(data);
        // the keys UserSession.saveUserInfo writes (its Sensors restart needs AppApplication)
        PrefsStore.userConfig.edit().putString("user_id", info.userid).putString("user_token", info.token).commit();

        assertTrue(UserSession.isLoggedIn());
        JsonObject stored = backend.server.store.find("users", "users", "mobile", "13900000009");
        assertEquals(stored.get("token").getAsString(), UserSession.getUserToken());
        assertEquals(stored.get("user_id").getAsLong(), UserSession.getUserId());

        // a fresh registration, which /app/user/new-user reports as a new user
        assertTrue(System.currentTimeMillis() / 1000 - stored.get("reg_time").getAsLong() < 60);
    }

    /** J42: a known account logs in with its password; the token is the one the server issued. */
    @Test
    public void passwordLoginIssuesATokenTheServerKnows() throws Exception {
        JSONObject data = new JSONObject(UserApi.checkMobileLogin("13800000001", "pass1234", "pass", "dev-1", null))
                .getJSONObject("data");
        UserInfo info = new UserInfo(data);

        assertEquals("10001", info.userid);
        assertEquals(backend.server.store.find("users", "users", "user_id", "10001").get("token").getAsString(),
                info.token);
        assertEquals("login", data.optString("open_type"));
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedAndACodeServesOnce() throws Exception {
        sendLoginCode("13800000002");
        String code = code("13800000002", "login");
        String wrong = code.equals("000000") ? "111111" : "000000";

        assertFalse(new JSONObject(UserApi.checkMobileLogin("13800000002", wrong, "code", "d", null))
                .optString("err_msg").isEmpty());
        assertEquals("", new JSONObject(UserApi.checkMobileLogin("13800000002", code, "code", "d", null))
                .optString("err_msg"));
        assertFalse(new JSONObject(UserApi.checkMobileLogin("13800000002", code, "code", "d", null))
                .optString("err_msg").isEmpty());
        assertFalse(new JSONObject(UserApi.checkMobileLogin("13800000002", "pass1234", "pass", "d", null))
                .optString("err_msg").isEmpty());
    }

    /** A second code for the same number within a minute asks for the behaviour check (30003, data a JSON string). */
    @Test
    public void aQuickSecondCodeRequestAnswersTheBehaviourCheck() throws Exception {
        sendLoginCode("13800000001");
        String first = code("13800000001", "login");

        JSONObject json = new JSONObject(sendLoginCode("13800000001"));

        assertEquals("30003", json.optString("result_code"));
        assertFalse(new JSONObject(json.optString("data")).optString("url").isEmpty());
        assertEquals(first, code("13800000001", "login"));
    }

    /** J43: the device a user last logged in on logs that account in again; an unknown device is refused. */
    @Test
    public void deviceLoginFindsTheAccountLastUsedOnTheDevice() throws Exception {
        UserApi.checkMobileLogin("13800000002", "pass5678", "pass", "dev-2", null);

        JSONObject known = new JSONObject(ThirdLoginApi.loginByDeviceId("dev-2"));
        JSONObject unknown = new JSONObject(ThirdLoginApi.loginByDeviceId("dev-x"));

        assertEquals("10002", new UserInfo(known.getJSONObject("data")).userid);
        assertFalse(unknown.optString("err_msg").isEmpty());
    }

    /** J44: an unbound WeChat account is sent to binding; once bound to a user, it logs that user in. */
    @Test
    public void aWechatAccountLogsInOnceBoundToAMobile() throws Exception {
        JSONObject first = new JSONObject(ThirdLoginApi.thirdLogin("dev-3", "wechat", "union-3", AppConfig.appName));
        assertFalse(first.optBoolean("third_login_success", true));

        String token = new JSONObject(UserApi.checkMobileLogin("13800000001", "pass1234", "pass", "dev-3", "wechat"))
                .getJSONObject("data").getString("token");
        UserThirdBind bind = new UserThirdBind();
        bind.auth_type = "wechat";
        bind.unionid = "union-3";
        assertEquals("", new JSONObject(ThirdLoginApi.thirdLogin(token, "dev-3", bind, AppConfig.appName))
                .optString("err_msg"));

        JSONObject again = new JSONObject(ThirdLoginApi.thirdLogin("dev-3", "wechat", "union-3", AppConfig.appName));
        assertTrue(again.optBoolean("third_login_success", false));
        assertEquals("10001", new UserInfo(again).userid);
    }

    /** J45: a code sent to the account's mobile resets its password; the old one stops working. */
    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        assertEquals("", new JSONObject(UserApi.sendPwdMobileCode("restpwd", "13800000002", 1L, "s"))
                .optString("err_msg"));
        String code = code("13800000002", "restpwd");

        JSONObject reset = new JSONObject(UserApi.resetPwdByMobile("restpwd", "13800000002", code, "newpass99"));

        assertEquals("", reset.optString("err_msg"));
        assertFalse(new JSONObject(UserApi.checkMobileLogin("13800000002", "pass5678", "pass", "d", null))
                .optString("err_msg").isEmpty());
        assertEquals("", new JSONObject(UserApi.checkMobileLogin("13800000002", "newpass99", "pass", "d", null))
                .optString("err_msg"));
    }

    @Test
    public void aResetNeedsAKnownAddressAndItsOwnCode() throws Exception {
        assertFalse(new JSONObject(UserApi.sendPwdEmailCode("restpwd", "nobody@example.com", 1L, "s"))
                .optString("err_msg").isEmpty());
        UserApi.sendPwdEmailCode("restpwd", "li@example.com", 1L, "s");
        sendLoginCode("13800000001");

        // the login code is not a reset code, and a reset code for the e-mail works once
        assertFalse(new JSONObject(UserApi.resetPwdByMobile("restpwd", "13800000001", code("13800000001", "login"),
                "x123456")).optString("err_msg").isEmpty());
        String code = code("li@example.com", "restpwd");
        assertEquals("", new JSONObject(UserApi.resetPwdByEmail("restpwd", "li@example.com", code, "mail1234"))
                .optString("err_msg"));
        assertNull(code("li@example.com", "restpwd"));
        assertEquals("mail1234",
                backend.server.store.find("users", "users", "user_id", "10001").get("password").getAsString());
    }

    /** J46: the completed profile is saved for the signed-in user and read back; without a login it is refused. */
    @Test
    public void theCompletedProfileIsSavedForTheSignedInUser() throws Exception {
        backend.signIn("10002");
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", UserSession.getUserToken());
        map.put("profession", "0101");
        map.put("school", "s1");
        map.put("title", "t1");
        map.put("research", "心律失常");

        assertEquals("", new JSONObject(UserApi.editUser(map, null)).optString("err_msg"));
        JSONObject user = new JSONObject(UserApi.getAdvancedUserInfo(UserSession.getUserToken(), null))
                .getJSONObject("data");

        assertEquals("0101", user.optString("profession"));
        assertEquals("心律失常", user.optString("research"));
        assertEquals(1, user.optInt("user_profile_complete"));
        map.put("token", "unknown");
        assertEquals("20002", new JSONObject(UserApi.editUser(map, null)).optString("result_code"));
    }
}
