/*
 * Runs one request through PayGuideApi.checkDownload off the main thread and delivers the JSON
 * reply to a callback. onPreExecute runs on the main thread, records whether the device has a
 * network and reads the current user id. doInBackground makes the call only when a network is
 * connected, and onPostExecute passes the string to handleResult. handleResult parses it and
 * either hands the object to the callback or shows its error_msg.
 */
package app.network;

import app.api.PayGuideApi;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import app.ui.SnackbarHelper;

import app.storage.PrefsStore;

import callback.JsonCallback;

import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask {

	private Context context;
	private long requestId;
	//请求操作类型
	private int requestType;
	//网络请求返回调用
	private JsonCallback callback;
	//网络请求执行,异常对象
	private Exception error;
	//网络状态连接
	private boolean networkConnected = false;
	private long userId;

	public JsonRequestTask(Context context,long requestId, int requestType, JsonCallback callback) {
		this.context = context;
		this.requestId = requestId;
		this.requestType = requestType;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
		//获取网络状态,不连接网络直接取消网络请求
		networkConnected = DeviceUtils.getNetworkType(context) != 0;
		// "0" is used when no user id is stored; a non-numeric stored value makes Long.valueOf
		// throw.
		userId = Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
	}

	@Override
	public String doInBackground(Object... params) {
		return networkConnected ? PayGuideApi.checkDownload(userId, requestId, requestType) : null;
	}

	public void handleResult(String result) {
		// 判断网络连接情况
		if (!networkConnected) {
			// With no network the background step returned null, so nothing is shown and the
			// callback is not called.
			return;
		}
		// 判断是否有程序运行错误
		if (error != null) {
			SnackbarHelper.showSnackbarWithIconContext(context,
					error.getMessage(), SnackbarIconEnum.NET);
			return;
		}
		// 解析返回数据
		try {
			JSONObject jsonObject = new JSONObject(result);

			// 如果回调方法不为空调用回调返回结果
			if (callback != null) {
				callback.onResult(jsonObject);
			} else {
				// 返回错误message
				String errorMsg = jsonObject.optString("error_msg");
				if(!TextUtils.isEmpty(errorMsg)) {
					SnackbarHelper.showInfoWithContext(context,
							errorMsg);
				}
			}
		} catch (Exception e) {
			// Any exception raised while parsing a malformed result, or thrown by the callback,
			// ends up here and its message is shown.
			SnackbarHelper.showInfoWithContext(context, e.getMessage());
		}
	}

	@Override
	public void onPostExecute(Object o) {
		handleResult((String)o);
	}
}
