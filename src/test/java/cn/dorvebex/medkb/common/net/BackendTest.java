/*
 * Drives the app's HTTP helpers, a background task and the drug library against the TestBackend
 * rule and checks what reaches the app's callbacks. Callbacks run after the request call has
 * returned, so each test hands the result over through an AtomicReference and polls it with
 * TestBackend.await before asserting. Covered cases: a success envelope parsed into its bean, an
 * error envelope routed to onNoData, a token the server rejects ending the session, and an
 * encrypted drug body that decrypts to JSON.
 */
package cn.dorvebex.medkb.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import app.api.DrugApi;
import app.auth.UserSession;
import app.storage.PrefsStore;
import app.task.SubmitRecordTask;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.ui.bean.HomeBannerBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Envelope;

/** The app's HTTP layer against the backend replacement, pointed at it by the medkb.backend setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    /**
     * JUnit builds a new instance, and so a new backend, for each test; backend.server also lets a
     * test replace a route's handler, as the error-envelope test does.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void homeBannersReachTheCallbackAsTheParsedBean() {
        // The signature passed to doPost is computed from this same map, so every parameter has to
        // be put in before signing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_name", "medkb_android");
        params.put("user_id", 0);
        params.put("type", "1");
        // The callback fills this holder after doPost has returned, and the await lambda reads it.
        AtomicReference<HomeBannerBean> got = new AtomicReference<>();
        OkHttp3Utils.doPost("https://api.example/app/banners", params, SignUtil.signWithSecretA(params),
                new GsonObjectCallback<HomeBannerBean>() {
                    @Override
                    public void onUi(HomeBannerBean bean) {
                        got.set(bean);
                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        // A transport or parse failure is raised here, rather than leaving the
                        // holder empty with no reason given.
                        throw new AssertionError(e);
                    }
                });
        // The assertions that follow read got.get(), so they have to wait until the bean has
        // arrived.
        TestBackend.await(() -> got.get() != null);

        assertEquals(0, got.get().getErr_code());
        // the seed holds two banners for place "1" and one for place "2"
        assertEquals(2, got.get().getData().size());
    }

    @Test
    public void anErrorEnvelopeGoesToOnNoData() {
        HashMap<String, Object> params = new HashMap<>();
        AtomicReference<CommonBean> noData = new AtomicReference<>();
        // The route's handler is replaced, so this request gets back an error envelope with code
        // 40001 and a message.
        backend.server.route("/app/all-search", req -> Envelope.error(40001, "请输入搜索词"));
        // A non-zero err_code is expected to reach onNoData with the envelope parsed as
        // CommonBean; onUi and onFailed both throw, so taking either path fails the test.
        OkHttp3Utils.doPost("https://api.example/app/all-search", params, "", new NewGsonObjectCallback<HomeBannerBean>() {
            @Override
            public void onUi(HomeBannerBean bean) {
                throw new AssertionError("success path taken");
            }

            @Override
            public void onFailed(Call call, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNoData(CommonBean commonBean) {
                noData.set(commonBean);
            }
        });
        TestBackend.await(() -> noData.get() != null);

        assertEquals(40001, noData.get().getErr_code());
        assertEquals("请输入搜索词", noData.get().getErr_msg());
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsTheUserOut() {
        // signed in earlier; the server has since issued this user another token
        PrefsStore.userConfig.edit().putString("user_id", "10001")
                .putString("user_token", "token-from-another-session").commit();
        // These stored preferences alone make isLoggedIn true, but the server does not know the
        // token, so the task's request should end the session.
        assertTrue(UserSession.isLoggedIn());

        AtomicReference<JSONObject> success = new AtomicReference<>();
        new SubmitRecordTask(RuntimeEnvironment.getApplication(), "标题", "内容", 5001L, 1, "",
                new callback.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        success.set(json);
                    }
                }).execute();
        // The wait is for the logout, not for a callback; onSuccess is checked below and must
        // never have fired.
        TestBackend.await(() -> !UserSession.isLoggedIn());

        assertFalse(UserSession.isLoggedIn());
        assertNull(success.get());
    }

    @Test
    public void theDrugLibraryDecryptsWhatTheServerEncrypted() throws Exception {
        // The raw body comes back directly; if it does not start with "{", it is ciphertext and
        // not a plain JSON envelope.
        String body = DrugApi.getDrugCategories("H02");
        assertNotNull(body);
        assertFalse(body.startsWith("{"));

        // Decrypting with this key string has to give the usual envelope: an empty err_msg and one
        // category under data.items.
        JSONObject json = new JSONObject(AesCbcCipher.decrypt(body, "THFMcW9FSW5SeDZiZ2ZFdw"));
        JSONArray items = json.getJSONObject("data").getJSONArray("items");
        assertEquals("", json.getString("err_msg"));
        assertEquals(1, items.length());
        assertEquals("抗高血压药", items.getJSONObject(0).getString("catagoryName"));
    }
}
