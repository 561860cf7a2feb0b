/*
 * Reports a comment or a reply to the server and shows any server-side error in a snackbar.
 * onPreExecute checks the network and reads the stored user id. doInBackground posts the report
 * with the chosen id, the reason, the remark and the report type. handleResult, run from
 * onPostExecute, shows an offline or error message, or passes the parsed reply to the optional
 * listener.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.news.model.Comment;
import callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报评论任务
 */
public class ReportCommentTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = ReportCommentTask.class.getName();

    private Context context;
    /**
     * Decides which id of the comment is reported: 2 selects comment_reply_id, and any other value
     * selects commentid.
     */
    private int reportType;
    private Comment comment;
    private long userId;
    private String reason;
    private String remark;
    private Exception error;
    private boolean networkAvailable = false;
    private JsonCallback listener;

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param reportType 举报类别
     * @param comment    评论对象
     * @param reason     举报理由
     * @param remark     其它
     * @param listener   回调接口
     */
    public ReportCommentTask(Context context, int reportType, Comment comment, String reason, String remark, JsonCallback listener) {
        this.context = context;
        this.reportType = reportType;
        this.comment = comment;
        this.reason = reason;
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                // comment must be non-null. A null comment throws here and ends as a logged error.
                // Its id (a reply's, for reportType 2) is sent with the reason, the remark and reportType.
                result = ApiManager.postReport(reportType == 2 ? comment.comment_reply_id : comment.commentid, reason, remark, reportType);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    /**
     * Unlike the delete and like tasks, there is no view to re-enable; the only UI output is a
     * snackbar.
     */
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
                int errCode = object.optInt("err_code");

                // A failure needs both a message and a non-zero code. A missing err_code reads as
                // 0 via optInt, so a reply carrying only err_msg reaches the listener.
                if (!TextUtils.isEmpty(errMsg) && errCode != 0) {
                    SnackbarHelper.showInfoWithContext(context, errMsg);
                    return;
                }

                if (listener != null) {
                    listener.onSuccess(object);
                }

            } catch (JSONException e) {
                // Only JSONException is caught, so a runtime exception from listener.onSuccess is
                // not caught here.
                Log.e(TAG, e.toString());
                SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        // 判断当前是否有网络连接
        networkAvailable = (DeviceUtils.getNetworkType(context) != 0);
        if (networkAvailable) {
            // The stored value defaults to "0". A value that is not a decimal long makes parseLong
            // throw NumberFormatException here on the UI thread, outside any try.
            userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));

        }
    }
}
