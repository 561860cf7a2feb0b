/*
 * Sends one collect or uncollect request off the UI thread and reports the outcome on it.
 * onPreExecute checks the network and disables actionView while the request runs. doInBackground
 * calls ApiManager.collectAdd only if the network check passed, keeping any exception in error.
 * onPostExecute then reports, in order: no network, a failed call, an empty reply, a non-zero
 * err_code or a JSON parse failure, each with its own message. Only a parsed reply with err_code 0
 * reaches the listener.
 */
package collect;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.SnackbarHelper;
import callback.JsonCallback;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.medkb.common.net.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏/取消收藏任务: iscollection 1 收藏, 其它取消 (ApiManager.collectAdd)。成功后把返回交给回调。
 */
public class CollectTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = "CollectTask";

    private Context context;
    private View actionView;
    private Collect collect;
    private String type;
    private int iscollection;
    private String pic;
    private int guideSubType;
    private String subtitle;
    /**
     * Set on the background thread and read in onPostExecute, since doInBackground cannot show UI.
     */
    private Exception error;
    /**
     * Decided once in onPreExecute; doInBackground and onPostExecute both branch on it.
     */
    private boolean networkAvailable = false;
    private JsonCallback listener;

    public CollectTask(Context context, View actionView, Collect collect, String type, int iscollection, String pic,
                       int guideSubType, String subtitle, JsonCallback listener) {
        this.context = context;
        this.actionView = actionView;
        this.collect = collect;
        this.type = type;
        this.iscollection = iscollection;
        this.pic = pic;
        this.guideSubType = guideSubType;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // A network type of 0 is read as no connection.
        networkAvailable = (DeviceUtils.getNetworkType(context) != 0);
        if (networkAvailable && null != actionView) {
            // Disabling the view blocks repeat taps while the request is in flight.
            actionView.setEnabled(false);
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        try {
            if (networkAvailable) {
                result = ApiManager.collectAdd(type, iscollection, pic, collect, guideSubType, subtitle);
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Returns before re-enabling, which matches onPreExecute not disabling the view when there
        // was no network.
        if (!networkAvailable) {
            SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            return;
        }
        if (null != actionView) {
            actionView.setEnabled(true);
        }
        if (error != null) {
            Log.e(TAG, error.toString());
            SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
            return;
        }
        // A null or empty reply ends quietly, with no message and no listener call.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            String errMsg = object.optString("err_msg");
            // optInt returns 0 for a missing err_code, so a reply without that key counts as
            // success.
            if (object.optInt("err_code") != 0) {
                // A non-zero code shows the server's err_msg, or 操作失败 when it is blank.
                SnackbarHelper.showInfoWithContext(context, TextUtils.isEmpty(errMsg) ? "操作失败" : errMsg);
                return;
            }
            // The message follows the request: iscollection 1 shows 收藏成功, any other value shows
            // 已取消收藏.
            SnackbarHelper.showInfoWithContext(context, iscollection == 1 ? "收藏成功" : "已取消收藏");
            if (listener != null) {
                listener.onSuccess(object);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with the same 网络异常 message as a failed call.
            Log.e(TAG, e.toString());
            SnackbarHelper.showSnackbarWithIconContext(context, "网络异常", SnackbarIconEnum.NET);
        }
    }
}
