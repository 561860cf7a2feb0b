/*
 * Parses an article's related-content JSON into three optional lists: keyword strings, and two
 * NewsRelation lists built from from_subject and relate_subject. Each list stays null when its
 * array is absent or empty, so readers must check for null before iterating. The no-arg
 * constructor leaves all three lists null.
 */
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

    public NewsExt(){}

    public NewsExt(JSONObject jsonObject){
        if(null != jsonObject){
            JSONArray keywordsArray = jsonObject.optJSONArray("keywords");
            if(null != keywordsArray && keywordsArray.length()>0){
                keywords = new ArrayList<>();
                for(int i=0; i<keywordsArray.length(); i++){
                    // Elements are stored through optString, so a number element is kept in its
                    // text form.
                    String value = keywordsArray.optString(i);
                    keywords.add(value);
                }
            }

            JSONArray fromSubjectArray = jsonObject.optJSONArray("from_subject");
            if(null != fromSubjectArray && fromSubjectArray.length()>0){
                from_subject = new ArrayList<>();
                for(int i=0; i<fromSubjectArray.length(); i++){
                    // A non-object element gives null, which NewsRelation turns into an entry with
                    // contentid 0 and a null title and url.
                    JSONObject item = fromSubjectArray.optJSONObject(i);
                    from_subject.add(new NewsRelation(item));
                }
            }

            JSONArray relateSubjectArray = jsonObject.optJSONArray("relate_subject");
            if(null != relateSubjectArray && relateSubjectArray.length()>0){
                relate_subject = new ArrayList<>();
                for(int i=0; i<relateSubjectArray.length(); i++){
                    JSONObject item = relateSubjectArray.optJSONObject(i);
                    relate_subject.add(new NewsRelation(item));
                }
            }
        }
    }

}
