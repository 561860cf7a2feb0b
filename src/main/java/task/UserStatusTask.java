/*
 * Fetches the detailed user info for the token given to the constructor, ignoring the execute
 * arguments. It reports three yes/no account flags to the Callback on the main thread.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;

import org.json.JSONObject;

/**
 * 帐号状态: 按 token 取用户详情, 告知是否绑定微信、手机号以及是否设置礼包支付密码
 */
public class UserStatusTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "UserStatusTask";

    public interface Callback {
        void onStatusLoaded(boolean hasBindWechat, boolean hasMobile, boolean hasGiftPwd);
    }

    private final Context context;
    private final String token;
    private final Callback callback;

    public UserStatusTask(Context context, String token, Callback callback) {
        this.context = context;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // An empty token skips the request, and the callback is then never called.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return UserApi.getAdvancedUserInfo(token, null);
    }

    @Override
    protected void onPostExecute(String result) {
        // Nothing is reported for an empty response or a null callback. err_msg is not consulted
        // here; only the presence of data matters.
        if (TextUtils.isEmpty(result) || callback == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data == null) {
                return;
            }
            // Each flag is true when its field is a non-empty string. For example, mobile "" or an
            // absent mobile gives hasMobile false.
            callback.onStatusLoaded(!TextUtils.isEmpty(data.optString("wechat_unionid")),
                    !TextUtils.isEmpty(data.optString("mobile")),
                    !TextUtils.isEmpty(data.optString("gift_pay_pwd")));
        } catch (Exception e) {
            // A parse failure is logged, and the callback is not called.
            Log.e(TAG, e.toString());
        }
    }
}
