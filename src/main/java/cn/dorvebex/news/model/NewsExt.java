package cn.dorvebex.news.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯相关内容：subject
 */

public class NewsExt implements Serializable {

    //关键词
    public ArrayList<String> keywords;
    //来源于
    public ArrayList<NewsRelation> from_subject;
    //相关阅读
    public ArrayList<NewsRelation> relate_subject;

    /**
     * Leaves keywords, from_subject and relate_subject all null.
     */
    public NewsExt(){}

    /**
     * Each list is created only when its array is present and non-empty. Otherwise callers get
     * null, not an empty list.
     */
    public NewsExt(JSONObject jsonObject){
        if(null != jsonObject){
            JSONArray jsonArray1 = jsonObject.optJSONArray("keywords");
            if(null != jsonArray1 && jsonArray1.length()>0){
                keywords = new ArrayList<>();
                for(int i=0; i<jsonArray1.length(); i++){
                    String value = jsonArray1.optString(i);
                    keywords.add(value);
                }
            }

            JSONArray jsonArray2 = jsonObject.optJSONArray("from_subject");
            if(null != jsonArray2 && jsonArray2.length()>0){
                from_subject = new ArrayList<>();
                for(int i=0; i<jsonArray2.length(); i++){
                    // A non-object entry becomes a NewsRelation with default fields instead of
                    // being dropped.
                    JSONObject item = jsonArray2.optJSONObject(i);
                    from_subject.add(new NewsRelation(item));
                }
            }

            JSONArray jsonArray3 = jsonObject.optJSONArray("relate_subject");
            if(null != jsonArray3 && jsonArray3.length()>0){
                relate_subject = new ArrayList<>();
                for(int i=0; i<jsonArray3.length(); i++){
                    JSONObject item = jsonArray3.optJSONObject(i);
                    relate_subject.add(new NewsRelation(item));
                }
            }
        }
    }

}
