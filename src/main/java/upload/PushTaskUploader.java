package upload;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import cn.dorvebex.medkb.common.net.ApiManager;

/**
 * Reports a push's task id to the server: the receivers' encrypted "info" map as the delivery log,
 * a clicked push's task id (PushBridgeActivity) as the open log.
 */
public class PushTaskUploader extends AsyncTask<Void, Void, String> {

    private static final String TAG = PushTaskUploader.class.getName();

    private final HashMap<String, Object> data;
    private final boolean opened;

    public PushTaskUploader(HashMap data) {
        this.data = data;
        this.opened = false;
    }

    public PushTaskUploader(String task_id) {
        this.data = new HashMap<>();
        this.data.put("task_id", task_id);
        this.opened = true;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return opened ? ApiManager.commitOpenData(data) : ApiManager.commitArriveData(data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
