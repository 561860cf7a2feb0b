/*
 * Receives the OPPO push SDK's registration result. A zero responseCode sends the register id in a
 * one-entry map to PushRegistrationUploader. Any other code is only logged.
 */
package cn.dorvebex.receiver.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.HashMap;

import upload.PushRegistrationUploader;

/**
 * OPPO push registration result: a successful registration uploads its register id as oppo_regid.
 */
public class OppoPushCallBack implements ICallBackResultService {

    @Override
    public void onRegister(int responseCode, String registerId) {
        // A non-zero code ends here, after a debug log, with nothing uploaded.
        if (responseCode != 0) {
            Log.d(OppoPushCallBack.class.getName(), "注册失败[" + responseCode + "]");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("oppo_regid", registerId);
        // The upload runs through the uploader's execute.
        new PushRegistrationUploader(map).execute();
    }
}
