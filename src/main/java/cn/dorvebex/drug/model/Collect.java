/*
 * Builds a record from a JSONObject, taking ids, types and the active date from the top level and
 * title, description, url and company from an optional nested info object.
 */
package cn.dorvebex.drug.model;

import cn.dorvebex.android.common.util.DateUtils;

import org.json.JSONObject;

public class Collect {
    public long id;
    public long userid;
    public int main_type;
    public int sub_type;
    public long resource_id;
    public String drugs_id;
    public String title;
    public String description;
    public String time;
    public String company;
    public String url;
    public boolean isSelected;

    /**
     * Leaves every field at its Java default, so strings stay null.
     */
    public Collect() {
    }

    public Collect(JSONObject json) {
        if(json != null){
            this.id = json.optLong("id");
            this.userid = json.optLong("owner");
            this.main_type = json.optInt("resource_main_type");
            this.sub_type = json.optInt("resource_sub_type");
            this.resource_id = json.optLong("resource_id");
            // Reads the same key as resource_id but keeps it as text; a numeric JSON value becomes
            // its string form through optString.
            this.drugs_id = json.optString("resource_id");
            // date_active is read as an int, 0 when missing, and formatted by
            // DateUtils.formatTimestamp with the pattern yyyy-MM-dd.
            this.time = DateUtils.formatTimestamp(json.optInt("date_active"),"yyyy-MM-dd");
            JSONObject info = json.optJSONObject("info");
            // Without info, title, description, url and company remain null.
            if(info != null){
                this.title = info.optString("title");
                this.description = info.optString("description");
                this.url = info.optString("url");
                this.company = info.optString("company");
            }
            isSelected = false;
        }
    }
}
