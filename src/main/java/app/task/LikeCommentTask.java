/*
 * Likes one comment through ApiManager.likeComment and updates either a caller's listener or the
 * like-count TextView. onPreExecute checks the network and disables the count view during the
 * request. doInBackground sends the comment key, the signature and the id. handleResult re-enables
 * the view, checks the reply for a server error, then records the like in the user preferences.
 * With no listener, the view's number is incremented and its right-hand drawable switched, after
 * which the view is disabled again.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.res.DrawableIds;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.common.net.ApiManager;
import callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞评论任务
 *
 */
public class LikeCommentTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = LikeCommentTask.class.getName();

    private Context context;
    private TextView likeCountView;
    private long commentId;
    private String userToken;
    private final String commentKey;
    /**
     * Passed to likeComment unchanged; this class does not compute it.
     */
    private String tokenSign;
    private Exception error;
    private boolean networkAvailable = false;
    private JsonCallback listener;

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param likeCountView 点赞数View
     * @param commentKey    reviewkey
     * @param tokenSign     验证签名
     * @param commentId     评论ID
     * @param listener      回调接口
     */
    public LikeCommentTask(Context context, TextView likeCountView, String commentKey, String tokenSign, long commentId, JsonCallback listener) {
        this.context = context;
        this.likeCountView = likeCountView;
        this.commentKey = commentKey;
        this.tokenSign = tokenSign;
        this.commentId = commentId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                result = ApiManager.likeComment(commentKey, tokenSign, commentId);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    /**
     * When offline, the network-icon snackbar is shown and the view is left as it was, since
     * onPreExecute only disables it when online.
     */
    protected void handleResult(String result) {
        if (!networkAvailable) {
            SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            return;
        }
        if (null != likeCountView) {
            likeCountView.setEnabled(true);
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

                // Both parts are needed for a failure. {"err_msg":"x","err_code":0} passes on as a
                // success, and optInt gives 0 for a missing code.
                if (!TextUtils.isEmpty(errMsg) && errCode != 0) {
                    SnackbarHelper.showInfoWithContext(context, errMsg);
                    return;
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
                SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
                return;
            }

            SharedPreferences sp = PrefsStore.userConfig;
            SharedPreferences.Editor editor = sp.edit();
            // The key is the comment id as text and the value is the string "true", kept in the
            // same preferences that hold the user token. apply writes asynchronously.
            editor.putString(String.valueOf(commentId), "true");
            editor.apply();

            // 有回调接口就调用回调接口
            if (listener != null) {
                // With a listener, the count view stays enabled and untouched, and the listener
                // gets null rather than the parsed reply.
                listener.onSuccess(null);
            } else
                // 否则使用内置逻辑
                if (likeCountView != null) {
                    int likeCount = 0;
                    try {
                        // An empty label counts as 0, and a non-numeric one is caught below as 0.
                        // So "12" becomes "13", while "" or "abc" becomes "1".
                        likeCount = TextUtils.isEmpty(likeCountView.getText()) ? 0 :
                                Integer.parseInt(likeCountView.getText().toString());
                    } catch (Exception e) {
                        // 非数字时按 0 计
                    }
                    likeCountView.setText(String.valueOf(likeCount + 1));
                    likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_support_s, 0);
                    // Disabling after the increment leaves a liked comment unclickable in this
                    // view.
                    likeCountView.setEnabled(false);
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
            if (null != likeCountView) {
                likeCountView.setEnabled(false);
            }
        }
    }
}
