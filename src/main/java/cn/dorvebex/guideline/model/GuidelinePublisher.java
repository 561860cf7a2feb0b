/*
 * Holds a publisher's id, name_cn, name_en, abb_en and logo_url. The JSON constructor fills each
 * with optInt or optString, so absent keys give 0 or empty strings, and a null object leaves every
 * field at its default.
 */
package cn.dorvebex.guideline.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GuidelinePublisher implements Serializable {
    public int id;
    public String name_cn;
    public String name_en;
    public String abb_en;
    public String logo_url;
    public GuidelinePublisher() {

    }
    public GuidelinePublisher(JSONObject jsonObj) {
        if(jsonObj==null)return;
        id = jsonObj.optInt("id");
        name_cn = jsonObj.optString("name_cn");
        name_en = jsonObj.optString("name_en");
        abb_en = jsonObj.optString("abb_en");
        logo_url = jsonObj.optString("logo_url");
    }
}
