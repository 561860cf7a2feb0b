package cn.dorvebex.android.account.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Where the user works (province and city): title1 and title2 are the names picked at each level.
 */
public class Carclass implements Serializable {

    public Long id;
    public long code;
    public String name;
    public String title1;
    public String title2;

    public Carclass() {
    }

    public Carclass(JSONObject json) {
        code = json.optLong("code");
        name = json.optString("name");
    }
}
