/*
 * Checks that starting LoadingActivity after privacy consent registers with the push service that
 * matches Build.MANUFACTURER and uploads that service's id to the push server, and that nothing is
 * uploaded without consent. Each start first sets the manufacturer through Robolectric's
 * ShadowBuild. uploaded() scans every stored push_info record for a key, so records from earlier
 * starts in the same test stay visible to later checks.
 */
package cn.dorvebex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.storage.PrefsStore;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.activity.LoadingActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** A start after consent registers with the device maker's push and uploads the id it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushRegistrationTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private JsonArray pushInfo() {
        return backend.server.store.list("push", "push_info");
    }

    /**
     * Returns true for the first record that has the key and false on an empty store; the key's
     * value is not checked.
     */
    private boolean uploaded(String key) {
        for (JsonElement info : pushInfo()) {
            if (info.getAsJsonObject().has(key)) {
                return true;
            }
        }
        return false;
    }

    private void start(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    @Test
    public void eachMakersPushIdReachesTheServer() {
        // Both flags are set before any start, so every start in the loop counts as a consented
        // launch that is not the first.
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        // Each pair gives a manufacturer string and the key its push id is uploaded under, for
        // example Xiaomi and mi_regid.
        String[][] makers = {{"HUAWEI", "hw_token"}, {"Xiaomi", "mi_regid"}, {"OPPO", "oppo_regid"},
                {"vivo", "vivo_regid"}, {"Meizu", "mz_pushid"}};
        for (String[] maker : makers) {
            start(maker[0]);
            TestBackend.await(() -> uploaded(maker[1]));
            assertTrue(maker[0], uploaded(maker[1]));
        }
        // Meizu runs last, so the newest record must carry the same mz_pushid the app saved in
        // appConfig.
        assertEquals(PrefsStore.appConfig.getString("mz_pushid", null),
                pushInfo().get(pushInfo().size() - 1).getAsJsonObject().get("mz_pushid").getAsString());
    }

    @Test
    public void noConsentUploadsNothingAndPushSwitchedOffSkipsTheMakersRegistration() {
        // No consent flag is set yet, so this start must leave push_info empty.
        start("Xiaomi");
        TestBackend.await(() -> true);
        assertEquals(0, pushInfo().size());

        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        // A receive_push setting of 0 switches push off: this start still uploads one record, but
        // that record has no Xiaomi regid.
        PrefsStore.userSetting.edit().putInt("user_setting_receive_push", 0).commit();
        start("Xiaomi");
        TestBackend.await(() -> pushInfo().size() == 1);
        // A second record must not appear; this wait gives one time to arrive before the count is
        // checked.
        TestBackend.await(() -> pushInfo().size() > 1);
        assertEquals(1, pushInfo().size());
        assertFalse(uploaded("mi_regid"));
    }
}
