/*
 * Maps one advertisement JSON object to a serializable record, copying each key into the field of
 * the same name, so missing keys give empty strings or 0.
 */
package cn.dorvebex.news.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 资讯广告页实体
 */

public class NewsAd implements Serializable {

    //广告Id
    public long ad_id;
    //广告标题
    public String ad_title;
    //广告图片
    public String ad_img;
    //广告链接
    public String ad_url;
    //跳转类型,1:跳页面,2:跳H5
    public int open_type;
    //是否需要登录,0:否,1:是
    public int require_login;
    //小程序appid，非空时才有小程序跳转
    public String miniprogram_appid;

    public NewsAd(JSONObject jsonObject){
        if(null != jsonObject){
            ad_id = jsonObject.optLong("ad_id");
            ad_title = jsonObject.optString("ad_title");
            ad_img = jsonObject.optString("ad_img");
            ad_url = jsonObject.optString("ad_url");
            // A missing open_type or require_login reads as 0, which lies outside the 1/2 jump
            // codes listed above for open_type.
            open_type = jsonObject.optInt("open_type");
            require_login = jsonObject.optInt("require_login");
            miniprogram_appid = jsonObject.optString("miniprogram_appid");
        }
    }

}
