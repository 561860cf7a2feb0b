package cn.dorvebex.drug.model;

import org.json.JSONObject;

public class BrowsingHistory {
    public long user_id;
    public String url;
    public String category;
    public String category_name;
    public String branch;
    public String publisher;
    public String man_id;
    public String created_date;
    public String browse_type;
    public String title;
    public String sub_title;
    public String thumb;

    public int sub_id;
    public double scale;
    public double pay_money;
    public int position;

    /**
     * A null object leaves every field at its Java default. Otherwise a missing key gives "" for
     * string fields, 0 for int and long fields, and NaN for scale and pay_money.
     */
    public BrowsingHistory(JSONObject drug) {
        if(drug != null){

            this.user_id = drug.optLong("user_id");
            this.category = drug.optString("category");
            this.man_id = drug.optString("main_id");
            this.sub_id = drug.optInt("sub_id");
            this.browse_type = drug.optString("browse_type");
            this.title = drug.optString("title");
            this.sub_title = drug.optString("sub_title");
            this.scale = drug.optDouble("scale");
            this.position = drug.optInt("position");
            this.branch = drug.optString("branch");
            this.thumb = drug.optString("thumb");
            this.publisher = drug.optString("publisher");
            this.pay_money = drug.optDouble("pay_money");
            this.created_date = drug.optString("created_date");
            this.category_name = drug.optString("category_name");
            this.url = drug.optString("url");

        }
    }
}
