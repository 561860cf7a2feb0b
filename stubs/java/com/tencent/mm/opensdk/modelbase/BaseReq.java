// Stands in for the WeChat Open SDK (com.tencent.mm.opensdk): its served build has no stack map frames and
// does not load on a JVM. A request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** The command WeChat is asked to run. */
    public abstract int getType();

    /** Writes the request into the extras WeChat is started with. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
