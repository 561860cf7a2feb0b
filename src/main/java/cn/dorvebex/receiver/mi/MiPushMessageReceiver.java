/*
 * Collects Mi push SDK callbacks into instance fields: the latest message content, the first
 * non-empty of topic, alias or user account, the registration id, and the accepted time window.
 * When a notification arrives, the message id is wrapped by getParameter into an encrypted map and
 * sent through PushTaskUploader. A successful "register" command result sends the registration id
 * through PushRegistrationUploader.
 */
package cn.dorvebex.receiver.mi;

import android.content.Context;
import android.text.TextUtils;

import app.constants.AppConfig;
import app.auth.UserSession;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.LogUtils;
import upload.PushRegistrationUploader;
import upload.PushTaskUploader;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG=MiPushMessageReceiver.class.getSimpleName();
    private String mRegId;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Puts the app id, device type, user id and given task id into a JSON object, encrypts its
     * string form with AesCbcCipher, and returns that as the only "info" entry. If a put throws
     * JSONException, the error is logged and the keys added before it are still encrypted. A null
     * task_id removes the key under org.json rules, so the payload then has no task_id.
     */
    public HashMap<String, Object> getParameter(String task_id){
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", AppConfig.appName);
            jsonObject.put("deveice_type", "android");
            jsonObject.put("user_id", UserSession.getUserId());
            jsonObject.put("task_id", task_id);

        } catch (JSONException e) {
            LogUtils.logError(TAG,e.getMessage());
        }
        String aesinfo = jsonObject.toString();

        map.put("info", AesCbcCipher.encrypt(aesinfo));

        return map;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.logDebug(TAG,"onReceivePassThroughMessage is called. " + message.toString());
        LogUtils.logDebug(TAG,"onReceivePassThroughMessage: " + message.getContent());
        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored. For example, a
        // message with both a topic and an alias updates mTopic and leaves mAlias as it was.
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        LogUtils.logError(TAG,"Mi---onReceivePassThroughMessage");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.logDebug(TAG,"onNotificationMessageClicked is called. " + message.toString());
        LogUtils.logDebug(TAG,"onNotificationMessageClicked: " + message.getContent());
        mMessage = message.getContent();
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        LogUtils.logError(TAG,"Mi---onNotificationMessageClicked");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        LogUtils.logError(TAG,"Mi---onNotificationMessageArrived");
        //向服务器发送推送信息接收情况
        try {
            // The SDK message id serves as the task id that the server report is keyed on.
            String task_id = message.getMessageId();//小米
            LogUtils.logError(TAG,"task_id=="+task_id);
            //请求参数设置
            HashMap map = getParameter(task_id);
            //向服务器发送数据
            PushTaskUploader task = new PushTaskUploader(map);
            task.execute();
        } catch (Exception e) {
            LogUtils.logError(TAG,e.toString());
            LogUtils.logError(TAG,"获取小米task_id参数错误");
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null instead of an index error. For example, a
        // one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
         if ("register".equals(command)) {
            // Result code 0 means success. Any other code leaves every field unchanged and uploads
            // nothing.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                //向服务器发送regId
                HashMap map = new HashMap();
                map.put("mi_regid", mRegId);
                PushRegistrationUploader registration = new PushRegistrationUploader(map);
                registration.execute();
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // For accept-time, the first argument is the start of the window and the second is
                // its end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }

    }
}
