package cn.dorvebex.receiver;

import static org.junit.Assert.assertEquals;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.receiver.mi.MiPushMessageReceiver;
import cn.dorvebex.receiver.mz.MzPushMsgReceiver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vendors' push callbacks: a delivered message is logged with the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushReceiversTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Sets a field the vendor's SDK fills in from the pushed message. */
    private static <T> T message(T message, String field, String value) throws Exception {
        Field f = message.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(message, value);
        return message;
    }

    private JsonArray stored(String member) {
        return backend.server.store.list("push", member);
    }

    private JSONObject deliveryInfo(int index) throws Exception {
        JsonObject log = stored("delivery_logs").get(index).getAsJsonObject();
        return new JSONObject(AesCbcCipher.decrypt(log.get("info").getAsString(), "THFMcW9FSW5SeDZiZ2ZFdw"));
    }

    @Test
    public void deliveredMiAndMzMessagesAreLoggedEncrypted() throws Exception {
        backend.signIn("10001");
        new MiPushMessageReceiver().onNotificationMessageArrived(RuntimeEnvironment.getApplication(),
                message(new MiPushMessage(), "messageId", "mi-task-7"));
        TestBackend.await(() -> stored("delivery_logs").size() == 1);
        JSONObject mi = deliveryInfo(0);
        assertEquals("mi-task-7", mi.getString("task_id"));
        assertEquals("android", mi.getString("deveice_type"));
        assertEquals("10001", mi.getString("user_id"));

        new MzPushMsgReceiver().onNotificationArrived(RuntimeEnvironment.getApplication(),
                message(new MzPushMessage(), "taskId", "mz-task-8"));
        TestBackend.await(() -> stored("delivery_logs").size() == 2);
        assertEquals("mz-task-8", deliveryInfo(1).getString("task_id"));
    }
}
