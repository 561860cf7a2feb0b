/*
 * Holds one hot search keyword, built either from JSON or directly from a keyword and a redirect
 * value.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 搜索热词
 */
public class SearchHot implements Serializable {
    public int id;
    public String keyword;
    public String app_type;
    public String is_hot;
    public String redirect;

    public SearchHot(JSONObject json) {
        // Null JSON leaves every field at its default; otherwise missing keys give empty strings
        // or 0.
        if (json == null) return;
        id = json.optInt("id");
        keyword = json.optString("keyword");
        app_type = json.optString("app_type");
        is_hot = json.optString("is_hot");
        redirect = json.optString("redirect");
    }

    /**
     * id, app_type and is_hot keep their defaults with this constructor.
     */
    public SearchHot(String keyword, String redirect) {
        this.keyword = keyword;
        this.redirect = redirect;
    }
}
