/*
 * Requests a share URL from UserApi.getShareUrl for a title, content, target id, record type and
 * note, and passes the parsed reply to an optional listener. The user token is read in
 * onPreExecute when the network check passes and is used by doInBackground. handleResult, run from
 * onPostExecute, routes any err_msg with its result_code to SessionErrorHandler instead of the
 * listener.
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
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import callback.JsonCallback;

import org.json.JSONObject;

/**
 * 获取分享短连接异步任务
 */

public class SubmitRecordTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = SubmitRecordTask.class.getName();
    // members
    private String title;
    private String content;
    private long targetId;
    /**
     * A boxed Integer passed to getShareUrl unchanged, so a null value reaches the call as given.
     */
    private Integer recordType;
    private String note;
    private String userToken;
    private Exception error;
    private boolean networkAvailable = false;
    private Context context;
    private JsonCallback listener;

    public SubmitRecordTask(Context context, String title, String content, long targetId, Integer recordType, String note, JsonCallback listener) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.targetId = targetId;
        this.recordType = recordType;
        this.note = note;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                result = UserApi.getShareUrl(userToken, title, content, targetId, recordType, note);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void handleResult(String result) {
        // When offline, the network snackbar is shown. Every later failure is only logged or
        // passed to SessionErrorHandler, with nothing shown here.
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
                String errCode = object.optString("result_code");
                // Failure is judged by err_msg alone. result_code is read as text and is empty
                // when absent.
                if (!TextUtils.isEmpty(errMsg)) {
                    SessionErrorHandler.handleErrorCode(errCode);
                    Log.e(TAG, errMsg);
                    return;
                }
                if(listener!=null){
                    listener.onSuccess(object);
                }
            } catch (Exception e) {
                // The broad catch also covers exceptions thrown inside listener.onSuccess.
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
            // Read only when online. Offline, the token stays null, but doInBackground then makes
            // no call.
            userToken = config.getString("user_token", "");
        }
    }

}
