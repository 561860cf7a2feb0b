/*
 * Checks that HmsPushMessageService, given a new HMS token directly through onNewToken, uploads
 * one push_info record to the test backend with the token, the device type and the app's package
 * name as appid.
 */
package cn.dorvebex.receiver.hms;

import static org.junit.Assert.assertEquals;

import cn.dorvebex.medkb.TestBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** A new HMS token is registered with the server along with the device's push parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HmsPushMessageServiceTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private JsonArray stored(String member) {
        return backend.server.store.list("push", member);
    }

    @Test
    public void hmsTokenIsUploadedWithThePushParams() {
        // The manufacturer is set to HUAWEI first, so the device looks like a Huawei one when the
        // push parameters are built.
        ShadowBuild.setManufacturer("HUAWEI");
        // The second argument, a Bundle in the HMS API, is passed as null here.
        new HmsPushMessageService().onNewToken("hw-token-1", null);
        // The upload is asynchronous, so the test waits for the one record before reading it.
        TestBackend.await(() -> stored("push_info").size() == 1);

        JsonObject info = stored("push_info").get(0).getAsJsonObject();
        assertEquals("hw-token-1", info.get("hw_token").getAsString());
        assertEquals("android", info.get("device_type").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.get("appid").getAsString());
    }
}
