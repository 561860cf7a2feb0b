// Stand-in for the Ping++ payment screen (not served by a registry): no payment channel exists, so it answers "fail" at once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "no payment channel");
        result.putExtra("extra_msg", "");
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
