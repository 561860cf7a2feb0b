// Stand-in for ShareSDK's WeChat app-extend media object (Mob, not served by a registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
