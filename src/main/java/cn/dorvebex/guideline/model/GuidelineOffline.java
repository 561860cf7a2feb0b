/*
 * Builds a record of a saved guideline from a JSONObject. The constructor first reads id, userid,
 * branch_id, sub_type and guide_id, then stops early unless file_info, ext_info and
 * ext_info.parameter are all objects. Only past that point does it set type to 8, fill title,
 * author, date and price, and build url. For file_type "web" the url gets the f, n, k, g and o
 * parameters; otherwise id and sub_type are appended. The string constants name the same fields,
 * though the constructor reads JSON by literal keys.
 */
package cn.dorvebex.guideline.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 离线指南
 */
public class GuidelineOffline implements Serializable {

    private static final long serialVersionUID = 4359490106221985757L;

    public static final String ID				= "id";
    public static final String USERID			= "userid";
    public static final String BRANCH_ID		= "branch_id";
    public static final String AUTHOR			= "author";
    public static final String TITLE			= "title";
    public static final String URL				= "url";
    public static final String TYPE			    = "type";
    public static final String SUB_TYPE		= "sub_type";
    public static final String GUIDELINE_ID		= "guideline_id";
    public static final String GUIDELINE_SUB_ID	= "guideline_sub_id";
    public static final String PUBLISH_DATE		= "publish_date";
    public static final String TIME				= "time";
    public static final String DOWNLOAD_FLAG	= "download_flag";
    public static final int DOWNLOAD_STATE_CHANGED	= 1;

    public static final String FILE_ID		= "file_id";
    public static final String FILE_TYPE	= "file_type";
    public static final String FILE_NAME	= "file_name";
    public static final String FILE_NEW_NAME	= "file_new_name";

    public static final String BRANCH_NAME	= "branch_name";
    public static final String PAY_MONEY	= "pay_money";
    public static final String DEL_FLG	= "del_flg";

    public long id;
    public String userid;
    public int branch_id;
    public String branch_name;
    public String author;
    public String title;
    public int sub_type;
    public long guideline_id;
    public long guideline_sub_id;
    public String publish_date;
    public String time;
    public String pay_money;
    public String del_flg;
    //选择操作需用的字段
    public boolean isSelected;

    public String file_id;
    //网页 文件类型
    public String file_type;
    //网页 文件名称
    public String file_name;
    //网页 文件名称
    public String file_new_name;
    //网页 url
    public String url;

    public int download_flag;
    public int type;


    public GuidelineOffline() {

    }
    /**
     * The constructor is declared to throw because URLEncoder.encode with a charset name can throw
     * UnsupportedEncodingException.
     */
    public GuidelineOffline(JSONObject offLineObj) throws Exception {
        if(offLineObj==null)
            return;

        id = offLineObj.optLong("id");
        this.userid = offLineObj.optString("userid");
        branch_id = offLineObj.optInt("branch_id");
        sub_type = offLineObj.optInt("sub_type");
        long guide_id = offLineObj.optLong("guide_id");
        // Only sub_type 1 treats guide_id as guideline_id. Every other value, for example sub_type
        // 2 with guide_id 40, gives guideline_id 0 and guideline_sub_id 40.
        if(sub_type==1){
            guideline_id = guide_id;
            guideline_sub_id = 0L;
        }else{
            guideline_id = 0L;
            guideline_sub_id = guide_id;
        }
        //网页信息
        file_type = offLineObj.optString("file_type");
        file_id = offLineObj.optString("file_id");
        JSONObject fileInfoObj = offLineObj.optJSONObject("file_info");
        JSONObject ext_infoObj = offLineObj.optJSONObject("ext_info");
        // Returning here leaves title, author, url and the rest null, type 0 and isSelected false.
        if(fileInfoObj==null || ext_infoObj == null){
            return;
        }
        JSONObject parameterObj = ext_infoObj.optJSONObject("parameter");
        if(parameterObj==null){
            return;
        }
        type = 8;

        title = fileInfoObj.optString("title");
        // The author value comes from the publisher key of file_info.
        author = fileInfoObj.optString("publisher");
        publish_date = fileInfoObj.optString("publish_date");
        download_flag = 0;
        del_flg = "N";
        file_name = fileInfoObj.optString("fn");
        pay_money = fileInfoObj.optString("pay_money");

        url = ext_infoObj.optString("url");
        String f = parameterObj.optString("f");
        String n = parameterObj.optString("n");
        String k = parameterObj.optString("k");
        String g = parameterObj.optString("g");
        String o = parameterObj.optString("o");

        if("web".equals(this.file_type)){
            // All six values must be non-empty, or url stays the bare ext_info url. n is encoded
            // as UTF-8 form data, so "a b" becomes "a+b", which URLDecoder in Guideline turns back
            // into "a b".
            if(!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(f) && !TextUtils.isEmpty(n)
                    && !TextUtils.isEmpty(k) && !TextUtils.isEmpty(g) && !TextUtils.isEmpty(o)){
                    this.url = url+"?f="+f+"&n="+ URLEncoder.encode(n, "utf-8")+"&k="+k+"&g="+g+"&o="+o+"&from=app";
            }
        }else {
            // The query is appended even when url is empty: url "" with guide_id 40 and sub_type 2
            // gives "?id=40&sub_type=2".
            url = url+"?id="+guide_id+"&sub_type="+sub_type;
        }

        isSelected = false;
    }

}
