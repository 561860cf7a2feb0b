// Stand-in for ShareSDK's WeChat media message (Mob, not served by a registry).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
