/*
 * Holds one editor tag parsed from JSON, and News builds its tag_list from these.
 */
package cn.dorvebex.news.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 资讯标签接口数据模型
 */

public class CmsTag implements Serializable {

    //标签Id
    public long tag_id;
    //标签名称
    public String tag_name;

    public CmsTag(JSONObject jsonObject){
        // A null object leaves tag_id at 0 and tag_name null.
        if(null != jsonObject){
            tag_id = jsonObject.optLong("editor_tag2");
            tag_name = jsonObject.optString("editor_tag2_name");
        }
    }

}
