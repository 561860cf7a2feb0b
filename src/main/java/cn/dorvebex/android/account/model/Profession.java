package cn.dorvebex.android.account.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A professional title. profession1..profession3 hold the codes picked at each level; a level
 * not picked is null.
 */
public class Profession implements Serializable {

    public Long id;
    public long code;
    public String name;
    public Long profession1;
    public Long profession2;
    public Long profession3;

    public Profession() {
    }

    public Profession(JSONObject json) {
        code = json.optLong("code");
        name = json.optString("name");
    }
}
