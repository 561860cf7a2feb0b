/*
 * Builds one cloud disk entry from a JSONObject with optLong, optInt and optString, so absent keys
 * become 0 or empty strings. publish_date and date_create follow the same rule as in Guideline:
 * digit-only text is formatted by DateUtils as yyyy-MM-dd, and anything else, or a value that
 * fails to parse, is kept as given. Guideline matches these entries to attachments by file_id.
 */
package cn.dorvebex.guideline.model;

import android.text.TextUtils;

import cn.dorvebex.android.common.util.DateUtils;

import org.json.JSONObject;

public class GuidelineCloudDisk implements java.io.Serializable{

	public long id;
	public long user_id;
	public long guide_id;
	public int guide_sub;
	public String guide_title;
	public String file_id;
	public String file_size;
	public String file_type;
	public String publish_date;
	public String download_url;
	public String resource;
	public String app_name;
	public String date_create;

	public GuidelineCloudDisk() {
	}

	public GuidelineCloudDisk(JSONObject jsonObject) {
		if(jsonObject==null)return;
		 id = jsonObject.optLong("id");
		 // user_id and guide_id are read as int and widened to long, so they hold only int-range
		 // values.
		 user_id = jsonObject.optInt("user_id");
		 guide_id = jsonObject.optInt("guide_id");
		 guide_sub = jsonObject.optInt("guide_sub");
		 guide_title = jsonObject.optString("guide_title");
		 file_id = jsonObject.optString("file_id");
		 file_size = jsonObject.optString("file_size");
		 file_type = jsonObject.optString("file_type");
		 String publish_date = jsonObject.optString("publish_date");
		if(TextUtils.isDigitsOnly(publish_date)){
			try{
				this.publish_date = DateUtils.formatTimestamp(Integer.parseInt(publish_date),"yyyy-MM-dd");
			}catch(Exception e){
				this.publish_date = publish_date;
			}
		}else{
			this.publish_date = publish_date;
		}
		 download_url = jsonObject.optString("download_url");
		 resource = jsonObject.optString("resource");
		 app_name = jsonObject.optString("app_name");
		 String date_create = jsonObject.optString("date_create");
		// An empty date_create counts as digits-only, fails parseInt and stays empty.
		if(TextUtils.isDigitsOnly(date_create)){
			try{
				this.date_create = DateUtils.formatTimestamp(Integer.parseInt(date_create),"yyyy-MM-dd");
			}catch(Exception e){
				this.date_create = date_create;
			}
		}else{
			this.date_create = date_create;
		}

	}
}
