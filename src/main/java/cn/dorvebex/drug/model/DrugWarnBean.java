/*
 * Holds one drug news item read field by field from an org.json JSONObject. The opt getters do not
 * throw: a missing key gives 0 for numbers and an empty string for text, while a null object
 * leaves every field at its Java default. The constructor does not fill img_list, so it leaves
 * that field null.
 */
package cn.dorvebex.drug.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 药讯
 */
public class DrugWarnBean {

    /**
     * 内容id。
     */
    public long contentid;
    /**
     * 文档标题。
     */
    public String title;
    /**
     * 评论数量。
     */
    public int comment_count;

    /**
     * Read with optInt, so a numeric string such as "5" becomes 5 and a non-numeric value gives 0.
     */
    public int share_count;

    /**
     * pc端浏览量。
     */

    public int view_count;

    public int appview_count;

    /**
     * 文档原出处。
     */
    public String copyfrom;
    /**
     * 内容配图。
     */
    public String thumb;
    /**
     * 文档地址。
     */
    public String url;

    /**
     * Kept as text; optString turns a numeric JSON value into its string form, e.g. 2 becomes "2".
     */
    public String news_type;
    /**
     * 文档所属栏目。
     */
    public String branch_id;
    /**
     * 发布时间(实际)。
     */
    public String drug_time;
    /**
     * 栏目名称。
     */
    public String branch_name;
    /**
     * 信息录入时间。
     */
    public String inputtime;
    /**
     * 最后更新时间。
     */
    public String updatetime;
    /**
     * 信息录入人。
     */
    public String username;
    /**
     * 药讯类型。
     */
    public String type;
    /**
     * 简介。
     */
    public String description;
    /**
     * 新闻内容 图片数量。
     */
    public int img_count;

    public int drug_resource;

    public int count;

    /**
     * 新闻内容 图片地址。
     */
    public List<String> img_list;


    public DrugWarnBean(JSONObject json) {
        if (json != null) {
            // optLong keeps the full 64-bit range, so content ids beyond the int range fit.
            contentid = json.optLong("contentid");
            title = json.optString("title");
            comment_count = json.optInt("comment_count");
            share_count = json.optInt("share_count");
            view_count = json.optInt("view_count");
            appview_count = json.optInt("appview_count");
            copyfrom = json.optString("copyfrom");
            thumb = json.optString("thumb");
            url = json.optString("url");
            news_type = json.optString("news_type");
            branch_id = json.optString("branch_id");
            drug_time = json.optString("drug_time");
            branch_name = json.optString("branch_name");
            inputtime = json.optString("inputtime");
            updatetime = json.optString("updatetime");
            username = json.optString("username");
            type = json.optString("type");
            description = json.optString("description");
            img_count = json.optInt("img_count");
            drug_resource = json.optInt("drug_resource");
            count = json.optInt("count");
        }
    }
}
