/*
 * Calls UserApi.checkShareActivity for one item on a worker thread and passes the parsed JSON
 * reply to an optional listener. onPreExecute records whether the network is available, and
 * doInBackground makes the call only in that case. handleResult reports nothing to the user: being
 * offline, a thrown error, an empty reply or a non-empty err_msg all end with at most a log line.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;
import cn.dorvebex.android.common.util.DeviceUtils;
import callback.JsonCallback;

import org.json.JSONObject;

/**
 * 获取文献分享文章阅读进度异步任务
 */

public class LoadUserDataTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = LoadUserDataTask.class.getName();
    // members
    private long itemId;
    /**
     * Supplied by the caller rather than read from the preferences, unlike the other tasks here.
     */
    private String userToken;
    private String fileKey;
    private Exception error;
    private boolean networkAvailable = false;
    private Context context;
    private JsonCallback listener;

    public LoadUserDataTask(Context context, String userToken, String fileKey, long itemId, JsonCallback listener) {
        this.context = context;
        this.userToken = userToken;
        this.fileKey = fileKey;
        this.itemId = itemId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                result = UserApi.checkShareActivity(userToken, fileKey, itemId);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void handleResult(String result) {
        if (!networkAvailable) {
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
                // Any non-empty err_msg counts as a failure here, with no check of an error code.
                if (!TextUtils.isEmpty(errMsg)) {
                    Log.e(TAG, errMsg);
                    return;
                }
                if(listener!=null){
                    listener.onSuccess(object);
                }
            } catch (Exception e) {
                // This catch takes Exception, so an exception thrown by listener.onSuccess is also
                // caught and only logged.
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
    }

}
