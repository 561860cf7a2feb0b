/*
 * Broadcast receiver whose only work is handing each received intent, with its context, to the
 * analytics SDK's push auto-tracking helper.
 */
package cn.dorvebex.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

// 锁屏监听
public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    }

}
