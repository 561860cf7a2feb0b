/*
 * Asks the server, off the UI thread, whether the stored user's profile is complete, caches the
 * answer in user preferences and passes the parsed reply to an optional callback. AsyncTask runs
 * onPreExecute first on the UI thread, which samples connectivity into networkAvailable.
 * doInBackground reads that flag and parks any exception in a field. onPostExecute then hands the
 * string to handleResult, which checks the exception, the flag and emptiness before parsing.
 */
package cn.dorvebex.drug.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.api.UserApi;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.DeviceUtils;

import callback.JsonCallback;

import org.json.JSONObject;

public class CheckUserInfoCompleteTask extends AsyncTask<Object, Void, String> {

  private Context context;
  private boolean networkAvailable = false;
  private Exception exception;
  private JsonCallback callback;

  public CheckUserInfoCompleteTask(Context context, JsonCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override protected String doInBackground(Object... params) {
    String result = null;
    try {
      if (networkAvailable) {
        // A missing user_id falls back to "0"; a stored non-numeric id makes Long.valueOf throw,
        // and that exception lands in the exception field.
        long userId =
            Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
        result = UserApi.checkUserInfoComplete(userId);
      }
    } catch (Exception e) {
      exception = e;
    }
    return result;
  }

  protected void handleResult(String s) {
    if (exception != null) {
      Log.e("CheckUserInfoComplete", exception.getMessage());
      return;
    }
    if (!networkAvailable) {
      return;
    }
    if (TextUtils.isEmpty(s)) {
      return;
    }
    try {
      JSONObject json = new JSONObject(s);
      String errMsg = json.optString("err_msg");
      // A non-empty err_msg is shown and ends processing, so neither the preferences nor the
      // callback are touched.
      if (!TextUtils.isEmpty(errMsg)) {
        SnackbarHelper.showInfoWithContext(context, errMsg);
        return;
      }
      JSONObject data = json.optJSONObject("data");
      if (data == null) {
        return;
      }
      String isComplete = data.optString("is_complete");
      String isCertify = data.optString("is_certify");
      String hasIdCard = data.optString("has_idcard");
      // Only the exact string "Y" counts as complete; a missing field reads as "" and stores 0.
      int isUserProfileComplete = "Y".equals(isComplete) ? 1 : 0;
      SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
      editor.putInt("is_user_profile_complete", isUserProfileComplete);
      editor.putString("is_user_certify", isCertify);
      editor.commit();
      if (callback != null) {
        callback.onResult(json);
      }
    } catch (Exception e) {
      Log.e("CheckUserInfoComplete", e.toString());
    }
  }

  @Override protected void onPreExecute() {
    networkAvailable = DeviceUtils.getNetworkType(context) != 0;
  }

  @Override protected void onPostExecute(String s) {
    handleResult(s);
  }
}
