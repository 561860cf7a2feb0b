/*
 * Holds one comment entry read from a JSONObject with optLong and optString, so absent keys give 0
 * or empty strings and a null object leaves the defaults.
 */
package cn.dorvebex.guideline.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GuidelineTopic implements Serializable{

	private static final long serialVersionUID = -7449084995346033654L;
	public long commentid;
	public String content;
	public long owner;
	public String owner_nick;
	public String thumb;
	//创建时间
	public String date_create;
	public GuidelineTopic() {

	} 
	public GuidelineTopic(JSONObject jsonObj) {
		if(jsonObj==null)return;
		commentid = jsonObj.optLong("commentid");
		content = jsonObj.optString("content");
		owner = jsonObj.optLong("owner");
		owner_nick = jsonObj.optString("owner_nick");
		// The thumb field is read from the owner_thumb key rather than a key named thumb.
		thumb = jsonObj.optString("owner_thumb");
		// date_create is kept as raw text, with none of the timestamp formatting that Guideline
		// applies.
		String dateCreate = jsonObj.optString("date_create");
		date_create = dateCreate;
	}
}
