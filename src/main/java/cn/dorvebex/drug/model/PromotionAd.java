/*
 * Models a promotion entry parsed from JSON, with numeric ids, display text, image and link
 * fields. The JSON constructor reads each field by its key and turns the "login_flg" string into 1
 * or 0. For the place name "app_recommend_class_v2" it also overwrites title and image from other
 * keys and fills five extra fields, which stay null for every other place.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PromotionAd implements Serializable {
    public long id;
    public long place_id;
    public String place_name;
    public int branch;
    public String advert_title;
    public String description;
    public String advert_img;
    public String advert_banner;
    public String url;
    public String real_url;
    public String view_type;
    public long biz_id;
    public String biz_type;
    public int pay_maili_number;
    public int login_flg;
    public String userid;
    public String open_type;
    public String repeat_view_flg;
    public int appear_num;
    public int space_num;
    public String miniprogram;
    public int is_top;

    public PromotionAd(){

    }

    public PromotionAd(JSONObject json) {
        // Null JSON leaves every field at its default: numbers 0, strings null.
        if (json == null) return;
        id = json.optLong("id");
        place_id = json.optLong("place_id");
        place_name = json.optString("place_name");
        branch = json.optInt("branch");
        advert_title = json.optString("advert_title");
        description = json.optString("description");
        advert_img = json.optString("advert_img");
        advert_banner = json.optString("advert_banner");
        url = json.optString("url");
        real_url = json.optString("real_url");
        view_type = json.optString("view_type");
        biz_id = json.optLong("biz_id");
        biz_type = json.optString("biz_type");
        pay_maili_number = json.optInt("pay_maili_number");
        // Any value other than "N" gives 1; a missing key falls back to "N" and gives 0, so "Y"
        // gives 1 and "N" gives 0.
        login_flg = !json.optString("login_flg","N").equals("N")?1:0;
        userid = json.optString("userid");
        open_type = json.optString("open_type");
        repeat_view_flg = json.optString("repeat_view_flg");
        appear_num = json.optInt("appear_num");
        space_num = json.optInt("space_num");
        miniprogram = json.optString("miniprogram");
        is_top = json.optInt("is_top");

        //特殊处理 app_recommend_class_v2

        if("app_recommend_class_v2".equals(place_name)){
            // title and thumb replace the advert_title and advert_img read above; if those keys
            // are absent the fields become empty strings.
            advert_title = json.optString("title");
            advert_img = json.optString("thumb");
            expert_name = json.optString("expert_name");
            hospital = json.optString("hospital");
            start_time = json.optString("start_time");
            end_time = json.optString("end_time");
            avatar = json.optString("avatar");
        }



    }


    /**
     * Set only for app_recommend_class_v2 entries, and null otherwise, including after the no-arg
     * constructor.
     */
    public String expert_name;
    public String hospital;
    public String start_time;
    public String end_time;
    public String avatar;
}
