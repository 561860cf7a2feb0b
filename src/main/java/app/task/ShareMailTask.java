/*
 * Posts one share record to the server and passes the parsed reply to an optional listener.
 * onPreExecute checks the network and, when online, reads the user token and builds a signature
 * over the title, content, time and type. doInBackground then picks one of two UserApi calls by
 * time. handleResult forwards server errors to SessionErrorHandler and logs them.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import callback.JsonCallback;

import org.json.JSONObject;

/**
 * 便捷分享详细信息异步任务
 */

public class ShareMailTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = ShareMailTask.class.getName();
    // members
    private String sendDate;
    private String userToken;
    private String content;
    /**
     * Chooses the request: a positive value is sent as is, while zero or less switches to the ById
     * variant.
     */
    private long time;
    private String sign;
    private String url;
    private int type;
    private long shareId;
    private String title;
    private Exception error;
    private boolean networkAvailable = false;
    private Context context;
    private JsonCallback listener;

    public ShareMailTask(Context context, long shareId, String title, String content, long time, int type, String url, JsonCallback listener) {
        this.context = context;
        this.shareId = shareId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                if (time > 0) {
                    result = UserApi.addShareActivity(userToken, shareId, title, content, time, type, url, sign);
                } else {
                    // This variant sends sendDate where the other sends time, but the signature
                    // still covers time.
                    result = UserApi.addShareActivityById(userToken, shareId, title, content, sendDate, type, url, sign);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void handleResult(String result) {
        if (!networkAvailable) {
            SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            return;
        }
        if (error != null) {
            Log.e(TAG, error.toString());
            return;
        }
        // 返回不是 null / empty 的情况下才做处理
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String errMsg = object.optString("err_msg");
                // The code comes from result_code as a string, empty when absent, and is handed to
                // SessionErrorHandler only when err_msg is set.
                String errCode = object.optString("result_code");
                if (!TextUtils.isEmpty(errMsg)) {
                    SessionErrorHandler.handleErrorCode(errCode);
                    Log.e(TAG, errMsg);
                    return;
                }

                if(listener!=null){
                    listener.onSuccess(object);
                }
            } catch (Exception e) {
                // Catching Exception also swallows anything thrown by listener.onSuccess, leaving
                // only a log line.
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        networkAvailable = (DeviceUtils.getNetworkType(context) != 0);
        if (networkAvailable) {
            SharedPreferences config = PrefsStore.userConfig;
            userToken = config.getString("user_token", "");
            // Content joins the signed text only when non-empty, followed by time, type and a
            // fixed suffix, and the digest is hex-encoded. For title "T", empty content, time 0
            // and type 1, the hashed text is "T01" plus the suffix. The sign must be built here,
            // before doInBackground reads it.
            sign = CodecUtils.digestHex((!TextUtils.isEmpty(content) ? title + content : title) + String.valueOf(time) + String.valueOf(type) + "SHARE_SIGN_SALT_PLACEHOLDER");
        }
    }

}
