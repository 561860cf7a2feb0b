package upload;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import cn.dorvebex.medkb.common.net.ApiManager;

/**
 * Stores a vendor push id (hw_token, mi_regid, mz_pushid, vivo_regid …) and posts the device's push
 * parameters to the server; a null map only posts them.
 */
public class PushRegistrationUploader extends AsyncTask<Void, Void, String> {

    private static final String TAG = PushRegistrationUploader.class.getName();

    private final HashMap<String, Object> data;

    public PushRegistrationUploader(HashMap data) {
        this.data = data;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return ApiManager.saveAndUpdatePushParams(data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
