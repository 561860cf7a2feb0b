// Stand-in for HeyTap (OPPO) push's registration callback (not served by a registry).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);
}
