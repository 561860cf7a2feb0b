/*
 * Handles vivo push callbacks. A notification click is only logged with its message id and skip
 * content. A received registration id is saved under "vivo_regid" in the shared app preferences
 * and then logged. This receiver sends nothing to the server.
 */
package cn.dorvebex.receiver.vivo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.storage.PrefsStore;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = VivoPushMessageReceiver.class.getName();

    /**
     * 通知点击回调
     * @param context 上下文
     * @param upsNotificationMessage 通知对象
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        String customContent = upsNotificationMessage.getSkipContent();
        String content = "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + customContent;
        Log.d(TAG,content);
    }

    /**
     * 接收token
     * @param context 上下文
     * @param regID token
     */
    @Override
    public void onReceiveRegId(Context context, String regID) {
        String regIdLog = "onReceiveRegId regId = " + regID;
        // The new id replaces any earlier stored value, and apply persists it asynchronously.
        SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
        editor.putString("vivo_regid", regID);
        editor.apply();
        Log.d(TAG,regIdLog);
    }
}
