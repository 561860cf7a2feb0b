package callback;

import org.json.JSONObject;

/**
 * 请求结果回调: 任务成功时调用 onSuccess (未覆盖时交给 onResult), 药品库的任务把解出的 JSON 交给 onResult
 */
public abstract class JsonCallback {

    public void onSuccess(JSONObject json) {
        onResult(json);
    }

    public void onResult(JSONObject json) {
    }
}
