/*
 * Each public method first passes the text to checked, which parses it and rejects a server error
 * before any model is built. It then wraps the chosen JSON object, or each array element in turn,
 * in a Comment or News.
 */
package parser;

import android.text.TextUtils;

import cn.dorvebex.news.model.Comment;
import cn.dorvebex.news.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯相关返回的解析: 评论列表 (data.list), 评论及其回复 (data), 相关资讯 (data_list)。
 * 返回 err_msg 时抛出带该消息的异常。
 */
public class NewsJsonParser {

    public static ArrayList<Comment> parseCommentList(String json) throws Exception {
        JSONObject data = checked(json).optJSONObject("data");
        ArrayList<Comment> comments = new ArrayList<>();
        // A response without data, or with data but no list, yields an empty list rather than
        // null.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                comments.add(new Comment(list.optJSONObject(i)));
            }
        }
        return comments;
    }

    public static Comment parseCommentReply(String json) throws Exception {
        return new Comment(checked(json).optJSONObject("data"));
    }

    public static ArrayList<News> parseNewsList(String json) throws Exception {
        JSONArray list = checked(json).optJSONArray("data_list");
        ArrayList<News> newsList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                newsList.add(new News(list.optJSONObject(i)));
            }
        }
        return newsList;
    }

    /**
     * Text that is not a JSON object makes the JSONObject constructor throw, so callers see that
     * exception instead of a model.
     */
    private static JSONObject checked(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        String errMsg = object.optString("err_msg");
        // Both conditions must hold to throw, and a missing err_code reads as -1. So
        // {"err_msg":"x"} throws, while {"err_msg":"x","err_code":0} passes.
        if (!TextUtils.isEmpty(errMsg) && object.optInt("err_code", -1) != 0) {
            throw new Exception(errMsg);
        }
        return object;
    }
}
