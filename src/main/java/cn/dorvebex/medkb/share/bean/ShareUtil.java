/*
 * Builds tracking share links and hands ShareBean content to ShareSDK's WeChat and WeChat Moments
 * platforms. The two getShareUrl variants only assemble strings: one wraps a target address into
 * the query of the backflow endpoint, the other appends timestamp, source, app name and user id to
 * the address itself. getUserHasAddMaili reads a "type_activityId" record from appConfig to tell
 * whether a share task was done. Each share method fetches a platform, returns silently if it is
 * null, fills ShareParams, registers the listener and calls share, so outcomes arrive only through
 * that listener.
 */
package cn.dorvebex.medkb.share.bean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.api.AppConstants;

import app.storage.PrefsStore;

import java.net.URLEncoder;

public class ShareUtil {

    public static String API_URL = "https://api.sample.example";

    /**
     * Built from API_URL when the class initializes, so later assignments to the public API_URL
     * don't change it.
     */
    private static final String SHARE_ENT = API_URL + "/user/share_activity_backflow.php";

    /**
     * 返回带分享参数的链接地址
     * @param address      地址
     */
    public static String getShareUrl(String shareType , String st, long fromId, long activityId, String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        // Example: shareType "2", empty st, fromId 7, activityId 0 and address "a b" give
        // SHARE_ENT + "?it=2&fid=7&url=a+b"; empty st and non-positive ids are left out.
        String shareUrl = SHARE_ENT + "?it=" + shareType;
        if (!TextUtils.isEmpty(st)){
            shareUrl += "&st=" + st;
        }
        if (fromId > 0) {
            shareUrl += "&fid=" + fromId;
        }
        if (activityId > 0) {
            shareUrl += "&aid=" + activityId;
        }
        try {
            // Encoding keeps the address's own query characters from splitting the outer query; an
            // encoding failure returns the empty string, like an empty address.
            shareUrl += "&url=" + URLEncoder.encode(address,"utf-8");
        } catch (Exception e) {
            return "";
        }

        return shareUrl;
    }

    /**
     * 返回带分享参数的链接地址
     * @param address      地址
     */
    public static String getShareUrl(long user_id, String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        String host;
        // Picks the separator so existing parameters survive: "page?id=3" becomes
        // "page?id=3&ts=...", while "page" becomes "page?ts=...".
        if (address.contains("?")) {
            host = address + "&";
        } else {
            host = address + "?";
        }

        // Seconds since the epoch, not milliseconds.
        String shareUrl = host + "ts=" + System.currentTimeMillis() / 1000;

        //标识
        shareUrl += "&sr=app";

        shareUrl += "&sa=" + AppConstants.appName;

        long userId;
        // A non-positive argument falls back to the stored user_id, defaulting to "0"; a
        // non-numeric stored value makes parseLong throw NumberFormatException out of this method.
        if (user_id <= 0) {
            SharedPreferences config = PrefsStore.userConfig;
            userId = Long.parseLong(config.getString("user_id", "0"));
        } else {
            userId = user_id;
        }

        shareUrl += "&su=" + userId;

        return shareUrl;
    }


    /**
     * 查询分享及转发行为任务完成情况
     * @param userId       用户id
     * @param activityId   活动id
     * @param shareType    分享类型
     * @return             1(已完成) 0(未完成)
     */
    public static int getUserHasAddMaili(long userId,int activityId, String shareType) {

        SharedPreferences appConfig = PrefsStore.appConfig;
        String shareAdd = appConfig.getString("is_share_activity_add_maili_" + userId, "");

        if (TextUtils.isEmpty(shareAdd)) {
            return 0;
        }

        // Splits at the first underscore: with "wx_12" stored, shareType "wx" and activityId 12
        // return 1; a different type or id, or a non-numeric remainder, returns 0.
        int separatorIndex = shareAdd.indexOf("_");
        if (shareAdd.substring(0, separatorIndex).equals(shareType)) {
            try {
                int storedActivityId = Integer.parseInt(shareAdd.substring(separatorIndex + 1));
                if (storedActivityId == activityId) {
                    return 1;
                }
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }


    /**
     * 微信好友图片分享接口
     */
    public static void shareImgWechat(ShareBean shareBean,PlatformActionListener listener) {

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform == null) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        // Null or 0 becomes image share and is written back into the caller's bean, so the bean
        // keeps that type afterwards.
        if (shareBean.shareType == null||shareBean.shareType == 0) {
            shareBean.shareType = Platform.SHARE_IMAGE;
        }
        sp.setShareType(shareBean.shareType);

        // An image URL takes precedence; bitmap data and local path are only set when the URL is
        // empty.
        if(!TextUtils.isEmpty(shareBean.imageUrl)) {
            sp.setImageUrl(shareBean.imageUrl);
        } else {
            sp.setImageData(shareBean.imageData);
            sp.setImagePath(shareBean.imagePath);
        }

        sp.setSite(shareBean.site);
        sp.setSiteUrl(shareBean.siteUrl);

        // 设置分享事件回调
        platform.setPlatformActionListener(listener);
        // 执行分享
        platform.share(sp);
    }

    /**
     * 微信好友跳转H5分享接口
     */
    public static void shareWechat(ShareBean shareBean,PlatformActionListener listener) {

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform == null) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        // Defaults to webpage share, again written back into the bean.
        if (shareBean.shareType == null||shareBean.shareType == 0) {
            shareBean.shareType = Platform.SHARE_WEBPAGE;
        }
        sp.setShareType(shareBean.shareType);
        sp.setTitle(shareBean.title);

        // Falls back to the title so the text isn't empty when there is no description.
        if (!TextUtils.isEmpty(shareBean.description)){
            sp.setText(shareBean.description);
        } else {
            sp.setText(shareBean.title);
        }

        sp.setUrl(shareBean.url);

        if(!TextUtils.isEmpty(shareBean.imageUrl)) {
            sp.setImageUrl(shareBean.imageUrl);
        } else {
            sp.setImageData(shareBean.imageData);
            sp.setImagePath(shareBean.imagePath);
        }

        sp.setSite(shareBean.site);
        sp.setSiteUrl(shareBean.siteUrl);

        // 设置分享事件回调
        platform.setPlatformActionListener(listener);

        // 执行分享，跳转到微信
        platform.share(sp);
    }

    /**
     * 微信好友跳转小程序分享接口
     */
    public static void shareWechatMiNi(ShareBean shareBean,PlatformActionListener listener) {

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform == null) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareBean.title);
        sp.setUrl(shareBean.url);
        sp.setImageUrl(shareBean.imageUrl);
        sp.setWxUserName(shareBean.WxUserName);
        sp.setWxPath(shareBean.WxPath);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // Negative types are clamped to 0; the share type is fixed to mini program, so the bean's
        // shareType is ignored here.
        sp.setWxMiniProgramType(shareBean.WxMiniProgramType <= 0 ? 0 : shareBean.WxMiniProgramType);

        // 设置分享事件回调
        platform.setPlatformActionListener(listener);

        // 执行分享，跳转到微信
        platform.share(sp);
    }

    /**
     * 朋友圈分享接口
     */
    public static void shareWechatMoments(ShareBean shareBean,PlatformActionListener listener) {

        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (platform == null) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if (shareBean.shareType == null || shareBean.shareType == 0) {
            shareBean.shareType = Platform.SHARE_WEBPAGE;
        }
        sp.setShareType(shareBean.shareType);
        // Unlike the friend shares, all three image sources are set together, with no precedence
        // between URL and local data.
        sp.setImageUrl(shareBean.imageUrl);
        sp.setImageData(shareBean.imageData);
        sp.setImagePath(shareBean.imagePath);

        sp.setTitle(shareBean.title);

        if (!TextUtils.isEmpty(shareBean.description)) {
            sp.setText(shareBean.description);
        } else {
            sp.setText(shareBean.title);
        }

        sp.setUrl(shareBean.url);
        sp.setSite(shareBean.site);
        sp.setSiteUrl(shareBean.siteUrl);

        // 设置分享事件回调
        platform.setPlatformActionListener(listener);

        // 执行分享
        platform.share(sp);
    }

}
