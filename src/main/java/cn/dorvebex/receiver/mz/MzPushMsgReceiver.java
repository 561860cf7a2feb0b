/*
 * Handles Meizu push SDK callbacks. On registration, the push id is saved to the shared app
 * preferences and, when the status code is "200", also uploaded. A notification arrival reports
 * its task id to the server in an encrypted map built the same way as the Mi receiver's. A click
 * forwards the message's custom content, title and content to the analytics helper. The remaining
 * status callbacks do nothing.
 */
package cn.dorvebex.receiver.mz;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.UserSession;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.LogUtils;
import upload.PushRegistrationUploader;
import upload.PushTaskUploader;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MzPushMsgReceiver extends MzPushMessageReceiver {

        private static final String TAG=MzPushMsgReceiver.class.getSimpleName();

        /**
         * Builds a JSON object with app id, device type, user id and task id, encrypts its string
         * form, and returns it as the single "info" entry. A JSONException is only logged, so a
         * partial object can still be encrypted.
         */
        public HashMap getParameter(String task_id){
            HashMap map = new HashMap();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_id", "YOUR_APP_ID");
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
        public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
            // The push id is saved before the status code is checked, so a failed registration
            // still overwrites "mz_pushid" with whatever getPushId returns. apply writes to disk
            // asynchronously.
            SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
            editor.putString("mz_pushid", registerStatus.getPushId());
            editor.apply();        //注册返回
            // The code is compared as a string, so only exactly "200" leads to the upload.
            if("200".equals(registerStatus.code)){
                //向服务器发送注册信息
                HashMap map = new HashMap();
                map.put("mz_pushid", registerStatus.getPushId());

                PushRegistrationUploader registration = new PushRegistrationUploader(map);
                registration.execute();
            }
        }

        @Override
        public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
            //反注册返回
        }

        @Override
        public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
            //获取push状态
        }

        @Override
        public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
            //标签上传返回
        }

        @Override
        public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
            //alias上传返回
        }

        @Override
        public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
            //向服务器发送推送信息接收情况
            try {
                // Meizu supplies the task id directly, and it becomes the task_id field of the
                // encrypted report.
                String task_id = mzPushMessage.getTaskId();//魅族
                //请求参数设置
                HashMap map = getParameter(task_id);
                //向服务器发送数据
                PushTaskUploader task = new PushTaskUploader(map);
                task.execute();
            } catch (Exception e) {
                LogUtils.logError(TAG,"获取小米task_id参数错误");
            }
        }

        @Override
        public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
            //通知栏事件
            if (context == null || mzPushMessage == null) {
                return;
            }
            PushAutoTrackHelper.trackMeizuAppOpenNotification(mzPushMessage.getSelfDefineContentString(), mzPushMessage.getTitle(), mzPushMessage.getContent(), null);
        }
}
