/*
 * Reports a click on a search result from a background AsyncTask. onPreExecute samples
 * connectivity on the UI thread. When online, doInBackground sends the keyword, category, region,
 * a position string and the timestamp. handleResult, run from onPostExecute, either shows a
 * network error snackbar or decrypts and parses the reply.
 */
package cn.dorvebex.drug.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.api.DrugApi;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import callback.JsonCallback;

import org.json.JSONObject;

public class SearchClickTask extends AsyncTask<Object, Void, String> {

  private Context context;
  private boolean networkAvailable = false;
  private Exception exception;
  private String keyword;
  private String category;
  private String region;
  private int page;
  private long timestamp;
  private JsonCallback callback;

  public SearchClickTask(Context context, String keyword, String category, String region, int page,
      long timestamp) {
    this.context = context;
    this.keyword = keyword;
    this.category = category;
    this.region = region;
    this.page = page;
    this.timestamp = timestamp;
  }

  @Override protected String doInBackground(Object... params) {
    String result = null;
    try {
      if (networkAvailable) {
        // The flat result index is split into blocks of 20: page 45 gives index 45/20+1 = 3 and
        // offset 45%20 = 5, sent as "3_5"; page 0 gives "1_0".
        int page_index = (page / 20) + 1;
        int page_size = page % 20;
        result = DrugApi.addClickHistory(keyword, category, region, page_index + "_" + page_size,
            timestamp);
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
      // Decryption or JSON errors are swallowed, so a bad reply ends silently.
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
