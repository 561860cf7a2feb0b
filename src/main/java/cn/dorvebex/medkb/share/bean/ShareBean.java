package cn.dorvebex.medkb.share.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable holder of share content read by the ShareUtil share methods; a null shareType is
 * allowed and gets a default written back by those methods.
 */
public class ShareBean implements Serializable {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public Bitmap imageData;
    public String imagePath;
    public Integer shareType;
    public String site;
    public String siteUrl;

    //微信小程序相关分享参数 start
    public String WxUserName;//拉起的小程序的username
    public String WxPath;//拉起小程序页面的路径
    public int WxMiniProgramType;//小程序版本，默认0
    //微信小程序相关分享参数 end
    public String biz_id;//分享业务ID
    public String biz_type;//分享业务类型

}
