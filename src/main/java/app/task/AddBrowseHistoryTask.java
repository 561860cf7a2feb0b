/*
 * Sends one browse-history record to the server on a worker thread and logs any error the server
 * reports. The constructor captures every field of the record and the network check.
 * doInBackground adds the stored user id, the local IP and the current time, then calls
 * UserApi.addBrowseHistory. onPostExecute hands the reply to handleResult, which parses it as JSON
 * and only logs: nothing is shown to the user and no callback is made.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.DeviceUtils;

import com.quick.core.util.common.DateUtil;

import org.json.JSONObject;

/**
 * Description:   添加浏览记录
 */

public class AddBrowseHistoryTask extends AsyncTask<Object, Void, String> {

    private String itemType;
    private String itemId;
    private String title;
    private int page;
    private float progress;
    private int duration;
    private String url;
    private String cover;
    private String source;
    private String author;
    private String category;
    private String summary;
    private float score;

    /**
     * Holds the exception thrown in doInBackground. When it is set, handleResult skips parsing, so
     * a failed call is logged only once.
     */
    private Exception error;
    private boolean networkAvailable = false;
    private Context context;

    public AddBrowseHistoryTask(Context context, String itemType, String category, String itemId, int page,
                                float progress, int duration, String title, String summary, String source,
                                String url, String cover, String author, float score) {
        // This flag holds whether the network type is non-zero. It is fixed at construction, so a
        // task built offline never sends, even if the network returns before execute.
        networkAvailable = (DeviceUtils.getNetworkType(context) != 0);
        this.context = context;
        this.itemType = itemType;
        this.itemId = itemId;
        this.title = title;
        this.page = page;
        this.progress = progress;
        this.duration = duration;
        this.url = url;
        this.cover = cover;
        this.source = source;
        this.author = author;
        this.category = category;
        this.summary = summary;
        this.score = score;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                // An absent user_id falls back to the empty string, and the request is still sent
                // with it.
                String userId = PrefsStore.userConfig.getString("user_id", "");
                String ip = DeviceUtils.getLocalIp(context);
                // The read time is taken when the background work runs, not when the task was
                // built.
                String readTime = DateUtil.timeStamp2Date(System.currentTimeMillis(), null);
                result = UserApi.addBrowseHistory(userId, itemType, itemId, title, page, progress, duration,
                        url, cover, source, author, category, summary, score, ip, readTime);
            }
        } catch (Exception e) {
            error = e;
            Log.e("AddBrowseHistoryTask", e.toString());
        }
        return result;
    }

    protected void handleResult(String result) {
        // All three checks must pass. Being offline, a null or empty reply, or a caught exception
        // each end the task silently here.
        if (networkAvailable && !TextUtils.isEmpty(result) && error == null) {
            try {
                JSONObject object = new JSONObject(result);
                // optString returns the empty string when err_msg is absent, so a reply such as {}
                // logs nothing.
                String errMsg = object.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    Log.e("AddBrowseHistoryTask", errMsg);
                }
            } catch (Exception e) {
                Log.e("AddBrowseHistoryTask", e.toString());
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

}
