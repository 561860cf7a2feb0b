// Stand-in for ShareSDK (Mob, not served by a registry): hands out the WeChat platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Wechat wechat;
    private static WechatMoments moments;

    public static synchronized Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            if (wechat == null) {
                wechat = new Wechat();
            }
            return wechat;
        }
        if (WechatMoments.NAME.equals(name)) {
            if (moments == null) {
                moments = new WechatMoments();
            }
            return moments;
        }
        return null;
    }
}
