/*
 * Checks that the Xiaomi and Meizu push receivers post a delivery log to the test backend's push
 * server when the app is sent a broadcast carrying a delivered message. The TestBackend rule runs
 * the server in process and keeps each posted record in a store, which stored() reads.
 * deliveryInfo() decrypts a log's info field with AES-CBC to get the JSON fields the test checks.
 */
package cn.dorvebex.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.medkb.TestBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vendors' push receivers, handed a delivered message as the push service broadcasts it: it is logged with the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushReceiversTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private JsonArray stored(String member) {
        return backend.server.store.list("push", member);
    }

    private JSONObject deliveryInfo(int index) throws Exception {
        JsonObject log = stored("delivery_logs").get(index).getAsJsonObject();
        // The info field holds cipher text; decrypting it with the fixed key gives JSON text whose
        // task_id, device-type and user_id fields are read below.
        return new JSONObject(AesCbcCipher.decrypt(log.get("info").getAsString(), "THFMcW9FSW5SeDZiZ2ZFdw"));
    }

    @Test
    public void deliveredMiAndMzMessagesAreLoggedEncrypted() throws Exception {
        // Signing in first puts user 10001 in the session, and the logged user_id must then match
        // it.
        backend.signIn("10001");
        Context app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit, so it reaches the app's own receiver; the
        // message's id mi-task-7 must come back as the log's task_id.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra("key_message", new MiPushMessage("mi-task-7", "{}")));
        // The log is uploaded asynchronously, so the test waits for one stored entry before
        // reading index 0.
        TestBackend.await(() -> stored("delivery_logs").size() == 1);
        JSONObject mi = deliveryInfo(0);
        assertEquals("mi-task-7", mi.getString("task_id"));
        assertEquals("android", mi.getString("deveice_type"));
        assertEquals("10001", mi.getString("user_id"));

        // The Meizu receiver takes its event from the method extra; notification_arrived with
        // task_id mz-task-8 must add a second log, read at index 1.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("method", "notification_arrived").putExtra("task_id", "mz-task-8"));
        TestBackend.await(() -> stored("delivery_logs").size() == 2);
        assertEquals("mz-task-8", deliveryInfo(1).getString("task_id"));
    }
}
