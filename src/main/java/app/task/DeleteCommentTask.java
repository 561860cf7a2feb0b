/*
 * Deletes one comment through ApiManager.delComment and reports the outcome in a snackbar.
 * onPreExecute checks the network on the UI thread and, when online, disables the triggering view
 * while the request runs. doInBackground makes the call only if that check passed. onPostExecute
 * passes the reply to handleResult, which re-enables the view and decides which message to show.
 * The optional listener is told of success only after the server reply parses without an error.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.common.net.ApiManager;
import callback.JsonCallback;

import com.trycatch.mysnackbar.TSnackbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除评论任务
 */
public class DeleteCommentTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = DeleteCommentTask.class.getName();

    private Context context;
    private View actionView;
    private long commentId;
    private String userToken;
    private final String commentKey;
    /**
     * Set only when delComment throws. handleResult then logs it and shows nothing.
     */
    private Exception error;
    private boolean networkAvailable = false;
    private JsonCallback listener;

    /**
     * @param context    上下文
     * @param actionView view
     * @param commentId  评论ID
     * @param commentKey 评论key
     * @param listener   回调
     */
    public DeleteCommentTask(Context context, View actionView, long commentId, String commentKey, JsonCallback listener) {
        this.context = context;
        this.commentId = commentId;
        this.commentKey = commentKey;
        this.actionView = actionView;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                result = ApiManager.delComment(commentId, commentKey);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void handleResult(String result) {
        if (!networkAvailable) {
            SnackbarHelper.showSnackbarWithDuration(context, "网络连接不可用，请稍后再试", TSnackbar.LENGTH_LONG);
            return;
        }
        // The view is re-enabled before any result check, so it is usable again whether the delete
        // failed or succeeded. When offline it was never disabled, hence the earlier return.
        if (null != actionView) {
            actionView.setEnabled(true);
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

                // A message alone is not a failure, because err_code must also be non-zero, and
                // optInt yields 0 when the key is absent. For example,
                // {"err_msg":"x","err_code":0} falls through and is shown as a success.
                if (!TextUtils.isEmpty(errMsg) && errCode != 0) {
                    SnackbarHelper.showInfoWithContext(context, errMsg);
                    return;
                }

                String msg = object.optString("success_msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除成功";
                }
                SnackbarHelper.showInfoWithContext(context, msg);

            } catch (JSONException e) {
                Log.e(TAG, e.toString());
                SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
                // Returning here keeps the listener from being called for an unparseable reply.
                return;
            }
            // 如果是其它回调模式
            if (listener != null) {
                listener.onSuccess(null);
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
            userToken = PrefsStore.userConfig.getString("user_token", "");
            if (null != actionView) {
                actionView.setEnabled(false);
            }
        }
    }
}
