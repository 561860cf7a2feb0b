/*
 * Stores one account's id, profile, score numbers, mobile binding and a token pair, filled from a
 * JSONObject. The constructor accepts two key spellings for the id and the avatar. Some JSON key
 * names differ from the field names. id, time and is_current are never set here and are left to
 * the caller.
 */
package cn.dorvebex.android.account.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
    public String userid;
    public String nick;
    public String avatar;
    public String email;
    public String token;
    public String token_secret;
    public int is_user_profile_complete;
    public String province;
    public String city;
    public int level;
    public int experience;
    public int score;
    public int scorelocked;
    public String mobile;
    public int mobile_bind;
    /**
     * Not set by either constructor; the caller assigns them.
     */
    public String id;
    public long time;
    public int is_current;


    public UserInfo() {
        super();
    }

    public UserInfo(JSONObject map) {
        if (map != null) {
            userid = map.optString("userid");
            // optString returns "" for a missing key, so an empty "userid" falls back to
            // "user_id".
            if(TextUtils.isEmpty(userid)) {
                userid = map.optString("user_id");
            }
            nick = map.optString("nick");
            avatar = map.optString("avatar");
            // An empty "avatar" falls back to "thumb".
            if(TextUtils.isEmpty(avatar)) {
                avatar = map.optString("thumb");
            }
            email = map.optString("email");
            token = map.optString("token");
            token_secret = map.optString("token_secret");
            // The key is "user_profile_complete" without the "is_" prefix, and a missing key gives
            // 0.
            is_user_profile_complete = map.optInt("user_profile_complete");
            province = map.optString("province");
            city = map.optString("city");
            level = map.optInt("level");
            experience = map.optInt("experience");
            score = map.optInt("score");
            scorelocked = map.optInt("scorelocked");
            mobile = map.optString("mobile");
            // Read from "is_mobile_bind", which differs from the field name, and a missing key
            // gives 0.
            mobile_bind = map.optInt("is_mobile_bind");
        }
    }
}
