// Stand-in for Meizu push's message receiver (not served by a registry): the push service's broadcasts are handed
// to the callbacks: REGISTER.FEEDBACK (extras "code", "push_id") to onRegisterStatus, MESSAGE with "method"
// "notification_arrived" (extras "task_id", "title", "content") to onNotificationArrived.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only register feedback and arrived notifications reach a callback here. The Meizu
        // receiver also dispatches unregister, switch, tag, alias and click events, so the other
        // callbacks are never called by this stub.
        if (ACTION_REGISTER_FEEDBACK.equals(intent.getAction())) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("code"), intent.getStringExtra("push_id")));
        } else if (ACTION_MESSAGE.equals(intent.getAction())
                && "notification_arrived".equals(intent.getStringExtra("method"))) {
            onNotificationArrived(context, new MzPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("task_id")));
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }
}
