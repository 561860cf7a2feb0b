/*
 * Records a search in the user's search history from a background AsyncTask and hands the
 * decrypted JSON reply to an optional callback. onPreExecute samples connectivity on the UI
 * thread. When online, doInBackground gathers the user id, nickname and device id and sends them
 * with the searched title and type. handleResult then runs on the UI thread.
 */
package cn.dorvebex.drug.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.api.DrugApi;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import callback.JsonCallback;

import org.json.JSONObject;

public class DrugUserDataTask extends AsyncTask<Object, Void, String> {

  private Context context;
  private boolean networkAvailable = false;
  private Exception exception;
  private String title;
  private int type;
  private JsonCallback callback;

  public DrugUserDataTask(Context context, String title, int type, JsonCallback callback) {
    this.context = context;
    this.title = title;
    this.type = type;
    this.callback = callback;
  }

  @Override protected String doInBackground(Object... params) {
    String result = null;
    try {
      if (networkAvailable) {
        // A missing id falls back to "0" and a missing nickname to "".
        long userId =
            Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
        String userNick = PrefsStore.userConfig.getString("user_nick", "");
        String deviceId = DeviceUtils.getDeviceId(context);
        result = DrugApi.addSearchHistory(title, type, userId, deviceId, userNick);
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
    if (TextUtils.isEmpty(s)) {
      return;
    }
    try {
      // The reply arrives encrypted; decryption or parse failures are swallowed, so the callback
      // is simply not called.
      s = AesCbcCipher.decrypt(s, "YOUR_DECRYPT_KEY");
      JSONObject json = new JSONObject(s);
      if (callback != null) {
        callback.onResult(json);
      }
    } catch (Exception e) {
    }
  }

  @Override public void onPreExecute() {
    networkAvailable = DeviceUtils.getNetworkType(context) != 0;
  }

  @Override public void onPostExecute(String s) {
    handleResult(s);
  }
}
