/*
 * Handles requests passed on by the WeChat handler base activity. A message request from WeChat
 * opens this app, and a shown message is checked for an app-extend media object.
 */
package cn.dorvebex.medkb.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * Ignores msg and starts the launch intent of this app's own package.
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //打开应用而启动
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

        }
    }

}
