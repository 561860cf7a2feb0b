/*
 * Holds one linked article's id, title and URL parsed from JSON, and both News and NewsExt build
 * lists of these.
 */
package cn.dorvebex.news.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 新闻相关：新闻来源于和新闻相关阅读
 */

public class NewsRelation implements Serializable {

    public long contentid;
    public String title;
    public String url;

    public NewsRelation(JSONObject jsonObject){
        if(null != jsonObject){
            contentid = jsonObject.optLong("contentid");
            title = jsonObject.optString("title");
            url = jsonObject.optString("url");
        }
    }
}
