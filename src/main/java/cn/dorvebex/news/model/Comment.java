/*
 * Parses one comment JSON object into a serializable record. Replies in reply_list are built by
 * the same constructor, so nested replies become nested Comment objects. The string constants hold
 * the values used for like or cancel actions and for the new, hot and early sort orders. The
 * constructor never sets content_id, content_sub_id and parent_commentid, so they keep their Java
 * defaults.
 */
package cn.dorvebex.news.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯评论接口
 */

public class Comment implements Serializable {

    //支持和取消
    public static final String SUPPORT_TYPE_ADD = "yes";
    public static final String SUPPORT_TYPE_CANCEL = "cancel";
    //评论排序： new和hot
    public static final String SORT_TYPE_NEW = "new";
    public static final String SORT_TYPE_HOT = "hot";
    //评论排序：early
    public static final String SORT_TYPE_OLD = "early";

    public long comment_reply_id;
    //评论Id
    public long commentid;
    public long content_id;
    public long content_sub_id;
    //本条评论所在的评论Id
    public long parent_commentid;
    //评论内容
    public String content;
    //点赞数
    public int zan_count;
    //发布时间
    public String date_create;
    //用户Id
    public long userid;
    //用户名称
    public String username;
    //用户头像
    public String thumb;
    //是否点赞(0:否,1:是)
    public int is_zan;
    //回复评论条数
    public int reply_count;

    public ArrayList<Comment> reply_list;

    public Comment(){}

    public Comment(JSONObject jsonObject){
        if(null != jsonObject){
            comment_reply_id = jsonObject.optLong("comment_reply_id");
            commentid = jsonObject.optLong("comment_id");
            content = jsonObject.optString("content");
            zan_count = jsonObject.optInt("zan_counts");
            date_create = jsonObject.optString("time");

            userid = jsonObject.optLong("dorvebex_id");
            username = jsonObject.optString("username");
            thumb = jsonObject.optString("thumb");

            // Any is_zan value other than "N" counts as liked, and a missing key falls back to "N"
            // and so to 0.
            is_zan = jsonObject.optString("is_zan", "N").equals("N") ? 0 : 1;
            reply_count = jsonObject.optInt("reply_count");
            JSONArray jsonArray = jsonObject.optJSONArray("reply_list");
            // reply_list stays null, not empty, when the array is missing or has no elements.
            if(null != jsonArray && jsonArray.length()>0){
                reply_list = new ArrayList<>();
                for(int i=0; i<jsonArray.length(); i++){
                    // A non-object element gives null here, which the constructor turns into a
                    // Comment with every field at its default.
                    JSONObject item = jsonArray.optJSONObject(i);
                    Comment comment = new Comment(item);
                    reply_list.add(comment);
                }
            }
        }
    }

}
