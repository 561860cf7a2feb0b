/*
 * Takes no inputs. doInBackground reads the saved token and fetches the detailed user info.
 * onPostExecute then copies four profile fields into the user_config preferences on the main
 * thread.
 */
package task;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;
import app.auth.UserSession;
import app.storage.PrefsStore;

import org.json.JSONObject;

/**
 * 登录后刷新用户资料: 按保存的 token 取用户详情, 更新 user_config 中的昵称、头像、邮箱和手机号
 */
public class UserInfoRefreshTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = "UserInfoRefreshTask";

    @Override
    protected String doInBackground(Object... params) {
        String token = UserSession.getUserToken();
        // Without a token no request is made, and the null result makes onPostExecute return at
        // once.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return UserApi.getAdvancedUserInfo(token, null);
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // A non-empty err_msg or a missing data object leaves the stored profile unchanged.
            if (!TextUtils.isEmpty(json.optString("err_msg")) || data == null) {
                return;
            }
            SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
            editor.putString("user_nick", data.optString("nick"));
            editor.putString("user_avatar", data.optString("thumb"));
            editor.putString("user_email", data.optString("email"));
            editor.putString("user_mobile", data.optString("mobile"));
            // Fields absent from data are stored as empty strings, because optString returns ""
            // for them. apply writes in the background.
            editor.apply();
        } catch (Exception e) {
            // Unparseable text is only logged, and no preference is written.
            Log.e(TAG, e.toString());
        }
    }
}
