/*
 * Builds one browsing-history entry by copying named keys of a JSONObject into public fields; a
 * null object leaves every field at its Java default.
 */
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
     * With org.json, a missing key gives an empty string from optString, 0 from optInt and
     * optLong, and NaN from optDouble, so scale and pay_money become NaN when absent.
     */
    public BrowsingHistory(JSONObject json) {
        if(json != null){

            this.user_id = json.optLong("user_id");
            this.category = json.optString("category");
            // Filled from the JSON key main_id, not man_id.
            this.man_id = json.optString("main_id");
            this.sub_id = json.optInt("sub_id");
            this.browse_type = json.optString("browse_type");
            this.title = json.optString("title");
            this.sub_title = json.optString("sub_title");
            this.scale = json.optDouble("scale");
            this.position = json.optInt("position");
            this.branch = json.optString("branch");
            this.thumb = json.optString("thumb");
            this.publisher = json.optString("publisher");
            this.pay_money = json.optDouble("pay_money");
            this.created_date = json.optString("created_date");
            this.category_name = json.optString("category_name");
            this.url = json.optString("url");

        }
    }
}
