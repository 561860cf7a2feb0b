package share;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import app.api.UserApi;
import app.storage.PrefsStore;
import callback.JsonCallback;

/**
 * Reports a finished share to the server: the module and code of what was shared, the content id,
 * the share type and the platform it went to. The callback, when given, gets the server's answer.
 */
public class ShareTask extends AsyncTask<Boolean, Integer, String> {

    private final long sourceId;
    private final String shareModule;
    private final String shareCode;
    private final String detailId;
    private final int shareType;
    private final String platformName;
    private final JsonCallback callback;

    public ShareTask(Context context, long sourceId, String shareModule, String shareCode, String detailId,
                     int shareType, String platformName, JsonCallback callback) {
        this.sourceId = sourceId;
        this.shareModule = shareModule;
        this.shareCode = shareCode;
        this.detailId = detailId;
        this.shareType = shareType;
        this.platformName = platformName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Boolean... args) {
        String userId = PrefsStore.userConfig.getString("user_id", "0");
        return UserApi.addShareLog(userId, shareModule, shareCode, sourceId, detailId, shareType, platformName);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null || result == null) {
            return;
        }
        try {
            callback.onSuccess(new JSONObject(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
