/*
 * Receives Huawei push token callbacks and forwards each non-empty new token to the server through
 * a PushRegistrationUploader, sent under the key hw_token. Token errors are logged and then handed
 * to the base class.
 */
package cn.dorvebex.receiver.hms;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.dorvebex.medkb.activity.LoadingActivity;

import com.huawei.hms.push.HmsMessageService;

import java.util.HashMap;

import upload.PushRegistrationUploader;

/**
 * 华为推送信息服务
 */

public class HmsPushMessageService extends HmsMessageService {

    //日志tag
    private static final String TAG = LoadingActivity.class.getName();

    //上传token到服务器
    private void refreshedTokenToServer(String hw_token) {
        Log.i(TAG, "sending token to server.");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("hw_token", hw_token);
        //推送注册用户token
        PushRegistrationUploader uploader = new PushRegistrationUploader(mapParams);
        // A new uploader is built for every token, so each refresh sends its own upload.
        uploader.execute();
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        Log.i(TAG, "have received refresh token");
        // TextUtils.isEmpty covers both null and empty strings, so neither reaches the uploader.
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
        }
    }

    @Override
    public void onTokenError(Exception e) {
        // 当获取 push token 发生异常时，给出异常信息提示开发者集成代码
        Log.i(TAG, "onTokenError " + e.toString());
        super.onTokenError(e);
    }

}
