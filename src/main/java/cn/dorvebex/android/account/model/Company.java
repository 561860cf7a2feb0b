package cn.dorvebex.android.account.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A hospital or one of its departments. company1..company4 hold the codes picked at each level;
 * company_other is a hospital typed in by hand.
 */
public class Company implements Serializable {

    public Long id;
    public long code;
    public String name;
    public String level;
    public long company1;
    public long company2;
    public long company3;
    public long company4;
    public String company_other;

    public Company() {
    }

    public Company(JSONObject json) {
        id = json.optLong("id");
        code = json.optLong("code");
        name = json.optString("name");
        level = json.optString("level");
    }
}
