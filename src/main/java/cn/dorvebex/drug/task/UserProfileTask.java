/*
 * Fetches the stored user's VIP status in a background AsyncTask and delivers the parsed JSON.
 * onPreExecute records connectivity on the UI thread, and doInBackground calls the API only when
 * online. handleResult, run from onPostExecute, either passes the reply to the callback's
 * onSuccess or, without a callback, shows its error_msg.
 */
package cn.dorvebex.drug.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.api.PayGuideApi;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import callback.JsonCallback;

import org.json.JSONObject;

public class UserProfileTask extends AsyncTask<Object, Void, String> {

  private Context context;
  private boolean networkAvailable = false;
  private Exception exception;
  private JsonCallback callback;

  public UserProfileTask(Context context, JsonCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override protected String doInBackground(Object... params) {
    String result = null;
    try {
      //网络连接是否可用
      if (networkAvailable) {
        long userId =
            Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
        result = PayGuideApi.getDrugVip(userId);
      }
    } catch (Exception e) {
      exception = e;
    }
    return result;
  }

  public void handleResult(String s) {
    if (!networkAvailable) {
      return;
    }
    if (exception != null) {
      SnackbarHelper.showSnackbarWithIconContext(context, exception.getMessage(),
          SnackbarIconEnum.NET);
      return;
    }
    // Unlike the other tasks there is no emptiness check here: an empty reply makes the JSONObject
    // constructor throw, and the catch below shows that as a network snackbar.
    try {
      JSONObject json = new JSONObject(s);
      // 有回调时调用回调函数，否则提示错误信息
      if (callback != null) {
        // With a callback, error_msg is not inspected here; the callback gets the reply as is.
        callback.onSuccess(json);
      } else {
        String errorMsg = json.optString("error_msg");
        if (!TextUtils.isEmpty(errorMsg)) {
          SnackbarHelper.showInfoWithContext(context, errorMsg);
        }
      }
    } catch (Exception e) {
      SnackbarHelper.showSnackbarWithIconContext(context, e.toString(),
          SnackbarIconEnum.NET);
    }
  }

  @Override public void onPreExecute() {
    networkAvailable = DeviceUtils.getNetworkType(context) != 0;
  }

  @Override public void onPostExecute(String s) {
    handleResult(s);
  }
}
