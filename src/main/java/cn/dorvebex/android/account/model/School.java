package cn.dorvebex.android.account.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A school, or its sub-level. school1 and school2 hold the codes picked at each level;
 * school_other is a school typed in by hand.
 */
public class School implements Serializable {

    public Long id;
    public long code;
    public String name;
    public long school1;
    public long school2;
    public String school_other;

    public School() {
    }

    public School(JSONObject json) {
        id = json.optLong("id");
        code = json.optLong("code");
        name = json.optString("name");
    }
}
