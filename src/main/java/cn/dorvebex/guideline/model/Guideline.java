/*
 * Builds one guideline record from a JSONObject, filling public fields with optInt, optLong and
 * optString so absent keys give 0 or empty strings. The constructor normalizes sub_type and the
 * two ids, falls back through title, title_cn and title_en, formats digit-only dates, and defaults
 * the has_* flags to "N". It then fills list_attachment either from the top-level file fields
 * (when downloadFlag is 1 and file_url is present) or from web_file_list. It parses
 * cloud_disk_list into cloudDiskList and finally links each attachment to the first disk entry
 * with the same file_id, all inside the constructor and in that order.
 */
package cn.dorvebex.guideline.model;

import android.text.TextUtils;

import cn.dorvebex.android.common.util.DateUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Guideline implements Serializable{
	private static final long serialVersionUID = -3673038929658414801L;
	public static final String ID = "id";
	/**
	 * These are the markers around the file-name parameter in attachment URLs; the parsing below
	 * writes the same markers as literals.
	 */
	private static final String start = "&n=";
	private static final String end = "&k=";

	public int id;
	public long guideline_id;
	public long guideline_sub_id;
	public int sub_type;
	public int branch_id;
	public String branch_name;
	public String author;
	public String title;
	public String title_cn;
	public String title_en;
	public String content;
	//原文首发日期
	public String publish_date;
	//来源
	public String reference;
	//推荐 ->回复数
	public int reply_count;
	//原文 文件id
	public String file_id;
	//原文 文件大小
	public String file_size;
	//原文 文件url
	public String file_url;
	//原文 文件名字
	public String file_name;
	//html文件id
	public String web_file_id;
	//html 文件大小
	public String web_file_size;
	//html 文件url
	public String web_file_url;
	public String logo_url;
	//has_sub_info sub-type=3指南 判断是否有 sub_type=1，如果有，获取sub_info接口
	public String has_sub_info;
    //是否停用
    public String has_back_ver;
	//has_trans_info sub_type=3指南 判断是否 有sub_type=4,如果有，获取trans_info接口 （指南解读）
	public String has_trans_info;
	//has_inter_info sub_type=3指南 判断是否 有sub_type=5,如果有，获取inter_info接口
	public String has_inter_info;
	public String has_inter;
	public String has_trans;
	public String has_relate;
	public String has_original;
	public String has_his_ver;
	/**
	 * This flag is derived, not read from JSON: it is true exactly when file_url is non-empty.
	 */
	public boolean has_app_attachement;

	public int download_count;

	//支付的米粒
	public String pay_money;

	//下载标记，获取列表时判断，本地数据库有保存，“Y”，独有app_new表示已保存

    public String download_flg;
    public int is_child_expand = 0;
    //子列表
    public ArrayList<GuidelineAttachment> list_attachment = new ArrayList<>();
    public int is_viewed = 0;//是否已查看
	//云盘文件
	public ArrayList<GuidelineCloudDisk> cloudDiskList = null;
    
	//下载标识
	public int copyright_method;
	public String copyright_name;
	public int file_full_text_login;
	public String file_full_text_link;
	public int web_full_text_login;
	public String web_full_text_link;
	public int cma_content_id;
	public int cma_site_id;


	public Guideline() {

	} 
	public Guideline(JSONObject jsonObj) {
		this(jsonObj,null);
	}
	
	public Guideline(JSONObject jsonObj,Integer downloadFlag) {
		// A null object leaves every field at its default, with list_attachment an empty list and
		// cloudDiskList null.
		if(jsonObj==null)return;
		long id = jsonObj.optLong("id");
		int sub_type = jsonObj.optInt("sub_type");
		//是否为子列表明细
		if(sub_type==2 || sub_type==3){
			guideline_id = jsonObj.optLong("guideline_id");
			guideline_sub_id = id;
		}else{
			sub_type = 1;
			guideline_id = id;
			guideline_sub_id = 0;
		}
		this.sub_type = sub_type;
		branch_id = jsonObj.optInt("branch_id");
		branch_name = jsonObj.optString("branch_name");
		//作者为空时，返回null ，需要转为empty
		author = jsonObj.optString("author","");
		// Only the exact text "null" is cleared; the "" fallback already covers an absent key.
		if("null".equals(author))
			author = "";
		title = jsonObj.optString("title");
		title_cn = jsonObj.optString("title_cn");
		title_en = jsonObj.optString("title_en");
		
		// The fallback order is title, then title_cn, then title_en. For example, title "" and
		// title_cn "A" give "A"; if all three are empty, title stays empty.
		if(TextUtils.isEmpty(title)){
			title = title_cn;
			if(TextUtils.isEmpty(title)){
				title = title_en;
			}
		}
		
		content = jsonObj.optString("content");
		String publish_date = jsonObj.optString("publish_date");
		// TextUtils.isDigitsOnly is true for an empty string, so a missing date reaches parseInt,
		// which throws and leaves the empty text. Digit strings above 2147483647 also fail to
		// parse and are kept as given, and text containing a dash skips formatting entirely.
		if(TextUtils.isDigitsOnly(publish_date)){
			try{
				this.publish_date = DateUtils.formatTimestamp(Integer.parseInt(publish_date),"yyyy-MM-dd");
			}catch(Exception e){
				this.publish_date = publish_date;
			}
		}else{
			this.publish_date = publish_date;
		}
		
		reference = jsonObj.optString("reference");
		reply_count = jsonObj.optInt("reply_count");
		
		file_id = jsonObj.optString("file_id");
		file_size = jsonObj.optString("file_size");
		file_url = jsonObj.optString("file_url");
		file_name = jsonObj.optString("file_name");
		
		web_file_id = jsonObj.optString("web_file_id");
		web_file_size = jsonObj.optString("web_file_size");
		web_file_url = jsonObj.optString("web_file_url");
		
		
		logo_url = jsonObj.optString("logo_url");
		
		has_sub_info = jsonObj.optString("has_sub_info","N");
        has_back_ver = jsonObj.optString("has_back_ver","N");
		// The keys differ from the field names: has_trans_info and has_inter_info read has_trans
		// and has_inter, while has_trans and has_inter read the *_flg keys. Every flag is "N" when
		// its key is absent.
		has_trans_info = jsonObj.optString("has_trans","N");
		has_inter_info = jsonObj.optString("has_inter","N");
		has_inter = jsonObj.optString("has_inter_flg","N");
		has_trans = jsonObj.optString("has_trans_flg","N");
		has_relate = jsonObj.optString("has_relate","N");
		has_original = jsonObj.optString("has_original_flg","N");
		has_his_ver = jsonObj.optString("has_his_ver_flg","N");
		if(!TextUtils.isEmpty(this.file_url)){
			has_app_attachement = true;
		}else{
			has_app_attachement = false;
		}
		download_count = jsonObj.optInt("download_count");

		pay_money = jsonObj.optString("pay_money");

		download_flg = jsonObj.optString("download_flg","N");
        
        this.copyright_method = jsonObj.optInt("copyright_method");
        this.copyright_name = jsonObj.optString("copyright_name");
        
        this.file_full_text_login = jsonObj.optInt("file_full_text_login");
        this.file_full_text_link = jsonObj.optString("file_full_text_link");
        this.web_full_text_login = jsonObj.optInt("web_full_text_login");
        this.web_full_text_link = jsonObj.optString("web_full_text_link");
        
        this.cma_content_id = jsonObj.optInt("cma_content_id");
        this.cma_site_id = jsonObj.optInt("cma_site_id");
        
        //下载 数据处理
        if(has_app_attachement && downloadFlag!=null && downloadFlag==1){
        	GuidelineAttachment attachment = new GuidelineAttachment();
			attachment.file_id = this.file_id;
			attachment.file_size = this.file_size;
			attachment.file_url = this.file_url;
			attachment.file_name = this.file_name;
			attachment.full_text_login = this.file_full_text_login;
			attachment.full_text_link = this.file_full_text_link;
			list_attachment.add(attachment);
        }else{
            JSONArray jsonArray = jsonObj.optJSONArray("web_file_list");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonAttachment = jsonArray.optJSONObject(i);
					String url = jsonAttachment.optString("url");
					GuidelineAttachment attachment = new GuidelineAttachment();
					attachment.file_id = jsonAttachment.optString("id");
					attachment.file_size = jsonAttachment.optString("size");
					attachment.file_url = url;
					attachment.file_name = jsonAttachment.optString("file_name");
					attachment.full_text_login = jsonAttachment.optInt("full_text_login");
					attachment.full_text_link = jsonAttachment.optString("full_text_link");
					//截取n的参数
					if(!TextUtils.isEmpty(url)){
						// The text between "&n=" and "&k=" is taken, and +3 skips the marker. For
						// example "...&n=a%20b.pdf&k=..." decodes to "a b.pdf". If "&k=" is missing or
						// decoding fails, the "file_name" value read from JSON stays.
						try {
							String temp = url.substring(url.indexOf("&n=")+3,url.indexOf("&k="));
							attachment.file_name = URLDecoder.decode(temp, "utf-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Each element is added in list order, whether or not its name could be taken
					// from the URL.
					list_attachment.add(attachment);
				}
			}
        }

		//解析云盘数据
		JSONArray jsonArray = jsonObj.optJSONArray("cloud_disk_list");
		// cloudDiskList stays null unless the array has elements, and entries that are not objects
		// are skipped.
		if (jsonArray != null && jsonArray.length() > 0) {
			cloudDiskList = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if(jsonObject!=null)
					cloudDiskList.add(new GuidelineCloudDisk(jsonObject));
			}
		}

		//处理文件云盘是否存在
		if(cloudDiskList!=null && cloudDiskList.size()>0){
			// Each attachment gets the first disk entry whose file_id equals its own;
			// TextUtils.equals treats two nulls as equal. Attachments with no match keep a null
			// guidelineCloudDisk.
			for (int i = 0; i < list_attachment.size(); i++) {
				String fileID = list_attachment.get(i).file_id;
				for (int j = 0; j < cloudDiskList.size(); j++) {
					GuidelineCloudDisk disk = cloudDiskList.get(j);
					if(TextUtils.equals(fileID,disk.file_id)){
						list_attachment.get(i).guidelineCloudDisk = disk;
						break;
					}
				}
			}
		}
	}

}
