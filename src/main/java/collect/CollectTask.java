package collect;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import app.auth.SessionErrorHandler;
import app.ui.SnackbarHelper;

import callback.JsonCallback;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.medkb.common.net.ApiManager;

import org.json.JSONObject;

/**
 * 收藏 / 取消收藏 (ApiManager.collectAdd); iscollection 1 收藏, 其他取消。
 * 成功 ({err_code 0}) 时把返回交给回调, 由调用方切换收藏状态; 请求期间收藏按钮不可点。
 */
public class CollectTask extends AsyncTask<Object, Void, String> {

    private Context context;
    private ImageView collectView;
    private Collect collect;
    private String type;
    private int iscollection;
    private String pic;
    private int subType;
    private String subtitle;
    private JsonCallback callback;
    private Exception error;
    private boolean networkAvailable = false;

    public CollectTask(Context context, ImageView collectView, Collect collect, String type, int iscollection,
                       String pic, int subType, String subtitle, JsonCallback callback) {
        this.context = context;
        this.collectView = collectView;
        this.collect = collect;
        this.type = type;
        this.iscollection = iscollection;
        this.pic = pic;
        this.subType = subType;
        this.subtitle = subtitle;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        networkAvailable = DeviceUtils.getNetworkType(context) != 0;
        if (networkAvailable && collectView != null) {
            collectView.setEnabled(false);
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            if (networkAvailable) {
                return ApiManager.collectAdd(type, iscollection, pic, collect, subType, subtitle);
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (collectView != null) {
            collectView.setEnabled(true);
        }
        if (!networkAvailable) {
            SnackbarHelper.showSnackbarWithIconContext(context, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            return;
        }
        if (error != null || TextUtils.isEmpty(result)) {
            SnackbarHelper.showInfoWithContext(context, error != null ? error.getMessage() : "收藏失败，请稍后再试");
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String errMsg = json.optString("err_msg");
            if (json.optInt("err_code") != 0 || !TextUtils.isEmpty(errMsg)) {
                SessionErrorHandler.handleErrorCode(json.optString("err_code"));
                SnackbarHelper.showInfoWithContext(context, errMsg);
                return;
            }
            if (callback != null) {
                // 药品页的回调取 onSuccess, 资讯与指南页取 onResult
                callback.onSuccess(json);
                callback.onResult(json);
            }
        } catch (Exception e) {
            SnackbarHelper.showInfoWithContext(context, e.getMessage());
        }
    }
}
