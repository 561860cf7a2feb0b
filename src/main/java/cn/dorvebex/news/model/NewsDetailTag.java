/*
 * Maps one detail-page tag JSON object onto fields of the same names, and unlike the other models
 * here it is not Serializable.
 */
package cn.dorvebex.news.model;

import org.json.JSONObject;

/**
 * 资讯详情标签接口
 */

public class NewsDetailTag {
    public int tag_id;
    public String tag_name;
    public String tag_title;
    public String tag_type;
    public int type_id;
    public int original_id;
    public String jump_url;
    public String jump_type;

    public NewsDetailTag(JSONObject jsonObject){
        if(null != jsonObject){
            // Missing numeric keys give 0 and missing string keys give an empty string, while a
            // null object leaves every field at its Java default.
            tag_id = jsonObject.optInt("tag_id");
            tag_name = jsonObject.optString("tag_name");
            tag_title = jsonObject.optString("tag_title");
            tag_type = jsonObject.optString("tag_type");
            type_id = jsonObject.optInt("type_id");
            original_id = jsonObject.optInt("original_id");
            jump_url = jsonObject.optString("jump_url");
            jump_type = jsonObject.optString("jump_type");
        }
    }
}
