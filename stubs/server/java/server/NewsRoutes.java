// Stands in for the app's backend (see BackendServer): article detail, its ad and related reading, article likes and
// collects, comments and replies per article with their authors, comment likes per user, reports, deleting one's
// own comment, the browse record and the share activity (news.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewsRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // api.example/cms/get_detail_info.php (legacy): the article with the user's like and collect state
        s.route("/cms/get_detail_info.php", req -> {
            synchronized (store) {
                JsonObject article = store.find("news", "articles", "contentid", req.get("content_id"));
                if (article == null) {
                    return Envelope.legacyError("40004", "文章不存在");
                }
                JsonObject data = article.deepCopy();
                String type = article.get("type").getAsString();
                data.addProperty("zan_count", count(store, "likes", type, req.get("content_id"), null));
                data.addProperty("is_zan", count(store, "likes", type, req.get("content_id"), req.userId()) > 0 ? "Y" : "N");
                data.addProperty("collect_count", count(store, "collections", type, req.get("content_id"), null));
                data.addProperty("is_collect", count(store, "collections", type, req.get("content_id"), req.userId()) > 0 ? "Y" : "N");
                data.addProperty("comment_count", commentCount(store, req.get("content_id")));
                return Envelope.legacy(data, null);
            }
        });

        // api.example/cms/get_detail_ad.php (legacy): the ad placed on an article, none when no ad is placed
        s.route("/cms/get_detail_ad.php", req ->
                Envelope.legacy(store.find("news", "ads", "content_id", req.get("content_id")), null));

        // api.example/cms/get_related.php (legacy, data_list): other articles of the same type, newest first
        s.route("/cms/get_related.php", req -> {
            synchronized (store) {
                JsonObject self = store.find("news", "articles", "contentid", req.get("content_id"));
                List<JsonObject> related = new ArrayList<>();
                for (JsonElement e : store.list("news", "articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (self != null && a != self && a.get("type").equals(self.get("type"))) {
                        related.add(a);
                    }
                }
                related.sort(Comparator.comparing((JsonObject a) -> a.get("time").getAsString()).reversed());
                JsonArray out = new JsonArray();
                for (int i = 0; i < related.size() && i < req.getInt("limit", 3); i++) {
                    out.add(related.get(i));
                }
                return Envelope.legacy(null, out);
            }
        });

        // content.example/app/info-record: the article's like and collect state and a page (from 1, ten a page) of its
        // comments (order new, early, hot)
        s.route("/app/info-record", req -> {
            synchronized (store) {
                String id = req.get("id");
                String type = req.get("type");
                List<JsonObject> comments = new ArrayList<>();
                for (JsonElement e : store.list("news", "comments")) {
                    if (e.getAsJsonObject().get("content_id").getAsString().equals(id)) {
                        comments.add(e.getAsJsonObject());
                    }
                }
                sort(store, comments, req.get("order"));
                JsonArray list = new JsonArray();
                for (JsonObject c : comments) {
                    List<JsonObject> replies = replies(store, c);
                    JsonObject item = view(store, c, req.userId());
                    item.addProperty("reply_count", replies.size());
                    JsonArray replyList = new JsonArray();
                    for (int i = 0; i < replies.size() && i < 3; i++) {
                        replyList.add(view(store, replies.get(i), req.userId()));
                    }
                    item.add("reply_list", replyList);
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("collection", count(store, "collections", type, id, req.userId()) > 0 ? 1 : 0);
                data.addProperty("comment_count", commentCount(store, id));
                data.addProperty("like_count", count(store, "likes", type, id, null));
                data.addProperty("like", count(store, "likes", type, id, req.userId()) > 0 ? 1 : 0);
                data.add("list", Store.page(list, req.getInt("page", 1) - 1, 10));
                return Envelope.ok(data);
            }
        });

        // content.example/app/info-comment-reply: one comment with a page (from 1, ten a page) of its replies
        s.route("/app/info-comment-reply", req -> {
            synchronized (store) {
                JsonObject c = comment(store, req.get("comment_id"));
                if (c == null) {
                    return Envelope.error(40004, "评论不存在");
                }
                List<JsonObject> replies = replies(store, c);
                sort(store, replies, req.get("order"));
                JsonObject data = view(store, c, req.userId());
                JsonArray replyList = new JsonArray();
                for (JsonObject r : replies) {
                    replyList.add(view(store, r, req.userId()));
                }
                replyList = Store.page(replyList, req.getInt("page", 1) - 1, 10);
                data.addProperty("reply_count", replies.size());
                data.add("reply_list", replyList);
                return Envelope.ok(data);
            }
        });

        // content.example/app/institude/comments: a signed-in user comments on an article
        s.route("/app/institude/comments", req -> {
            if (user(store, req) == null) {
                return Envelope.error(10001, "请先登录");
            }
            if (req.get("intro").trim().isEmpty()) {
                return Envelope.error(10002, "评论内容不能为空");
            }
            JsonObject c = add(store, req, "0");
            c.addProperty("content_id", req.get("id"));
            c.addProperty("type", req.get("type"));
            c.addProperty("content", req.get("intro"));
            JsonObject data = new JsonObject();
            data.add("id", c.get("comment_id"));
            return Envelope.ok(data);
        });

        // content.example/app/institude/comment-reply: a signed-in user replies to a comment
        s.route("/app/institude/comment-reply", req -> {
            if (user(store, req) == null) {
                return Envelope.error(10001, "请先登录");
            }
            JsonObject parent = comment(store, req.get("comment_id"));
            if (parent == null) {
                return Envelope.error(40004, "评论不存在");
            }
            JsonObject r = add(store, req, parent.get("comment_id").getAsString());
            r.addProperty("content_id", "");
            r.addProperty("content", req.get("reply"));
            return Envelope.ok(null);
        });

        // content.example/app/institude/comment-like: islike yes likes, cancel takes the like back (one per user)
        s.route("/app/institude/comment-like", req -> {
            if (user(store, req) == null) {
                return Envelope.error(10001, "请先登录");
            }
            synchronized (store) {
                JsonObject c = comment(store, req.get("id"));
                if (c == null) {
                    return Envelope.error(40004, "评论不存在");
                }
                JsonArray likes = c.getAsJsonArray("likes");
                JsonElement me = new com.google.gson.JsonPrimitive(req.userId());
                boolean like = "yes".equals(req.get("islike")) || (req.get("islike").isEmpty() && !likes.contains(me));
                likes.remove(me);
                if (like) {
                    likes.add(me);
                }
                return Envelope.ok(null);
            }
        });

        // /app/delcontent (comment_id): a user deletes a comment or reply of their own, with its replies;
        // without a comment_id it is the topic area's post delete
        s.route("/app/delcontent", req -> {
            if (req.get("comment_id").isEmpty()) {
                return TopicRoutes.deleteContent(store, req);
            }
            synchronized (store) {
                JsonObject c = comment(store, req.get("comment_id"));
                if (c == null) {
                    return Envelope.error(40004, "评论不存在");
                }
                if (!c.get("user_id").getAsString().equals(req.userId())) {
                    return Envelope.error(10003, "只能删除自己的评论");
                }
                JsonArray comments = store.list("news", "comments");
                for (JsonObject r : replies(store, c)) {
                    comments.remove(r);
                }
                comments.remove(c);
                JsonObject o = new JsonObject();
                o.addProperty("err_code", 0);
                o.addProperty("err_msg", "");
                o.addProperty("success_msg", "删除成功");
                return Envelope.GSON.toJson(o);
            }
        });

        // content.example/app/institude/comment-reply-complain: a report on a comment is stored
        s.route("/app/institude/comment-reply-complain", req -> {
            if (user(store, req) == null) {
                return Envelope.error(10001, "请先登录");
            }
            if (comment(store, req.get("comment_id")) == null) {
                return Envelope.error(40004, "评论不存在");
            }
            JsonObject report = new JsonObject();
            for (String key : new String[]{"comment_id", "complaint", "complaints_reason", "complaint_type"}) {
                report.addProperty(key, req.get(key));
            }
            report.addProperty("user_id", req.userId());
            synchronized (store) {
                store.list("news", "reports").add(report);
            }
            return Envelope.ok(null);
        });

        // content.example/app/institude/like (ApiManager.doLike): islike yes likes an article, cancel takes it back
        s.route("/app/institude/like", req -> mark(store, req, "likes"));

        // content.example/app/institude/collection: iscollection yes collects an item, cancel takes it back
        s.route("/app/institude/collection", req -> mark(store, req, "collections"));

        // api.vendor.example/user/add_browse_history.php (legacy): the browse record of a user, as sent
        s.route("/user/add_browse_history.php", req -> {
            JsonObject record = new JsonObject();
            for (String key : req.params.keySet()) {
                record.addProperty(key, req.get(key));
            }
            synchronized (store) {
                store.list("news", "browse_history").add(record);
            }
            return Envelope.legacy(null, null);
        });

        // api.vendor.example/user/share_log.php (legacy): one finished share (module, code, detail_id, platform) kept
        s.route("/user/share_log.php", req -> {
            JsonObject log = new JsonObject();
            for (String key : new String[]{"user_id", "module", "code", "source_id", "detail_id", "share_type", "platform"}) {
                log.addProperty(key, req.get(key));
            }
            synchronized (store) {
                store.list("news", "shares").add(log);
            }
            return Envelope.legacy(log, null);
        });

        // api.vendor.example/user/check_share_activity.php (legacy): data is the open share activity's id, 0 when none
        s.route("/user/check_share_activity.php", req -> {
            JsonObject activity = store.obj("news", "share_activity");
            return Envelope.legacy(activity == null ? new com.google.gson.JsonPrimitive(0) : activity.get("id"), null);
        });

        // api.vendor.example/user/share_activity.php (legacy, data_list {log_id, maili}): a share done in the activity
        // (type; share_id is the log_id of the user's previous share); a signed-in user earns the maili once per activity
        s.route("/user/share_activity.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            JsonObject log = new JsonObject();
            int maili = 0;
            synchronized (store) {
                JsonArray logs = store.list("news", "share_logs");
                if (user != null && store.find("news", "share_logs", "reward_key",
                        user.get("user_id").getAsString() + "_" + req.get("type")) == null) {
                    maili = store.obj("news", "share_activity").get("maili").getAsInt();
                    log.addProperty("reward_key", user.get("user_id").getAsString() + "_" + req.get("type"));
                }
                log.addProperty("log_id", logs.size() + 1);
                log.addProperty("share_id", req.get("share_id"));
                log.addProperty("type", req.get("type"));
                log.addProperty("maili", maili);
                logs.add(log);
            }
            JsonObject o = new JsonObject();
            o.addProperty("result_code", "");
            o.addProperty("err_msg", "");
            o.add("data", new JsonArray());
            o.add("data_list", log);
            return Envelope.GSON.toJson(o);
        });
    }

    /** The seeded user the request names (common parameter user_id), or null when logged out. */
    private static JsonObject user(Store store, Req req) {
        return store.find("users", "users", "user_id", req.userId());
    }

    private static JsonObject comment(Store store, String id) {
        return id.isEmpty() ? null : store.find("news", "comments", "comment_id", id);
    }

    /** A new comment (parent 0) or reply of the requesting user, stored. */
    private static JsonObject add(Store store, Req req, String parent) {
        JsonObject c = new JsonObject();
        synchronized (store) {
            JsonArray comments = store.list("news", "comments");
            int id = 1;
            for (JsonElement e : comments) {
                id = Math.max(id, e.getAsJsonObject().get("comment_id").getAsInt() + 1);
            }
            c.addProperty("comment_id", id);
            c.addProperty("parent_id", parent);
            c.addProperty("user_id", req.userId());
            c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.add("likes", new JsonArray());
            comments.add(c);
        }
        return c;
    }

    private static List<JsonObject> replies(Store store, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("news", "comments")) {
            if (e.getAsJsonObject().get("parent_id").getAsString().equals(c.get("comment_id").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Sorts by order: early oldest first, hot most liked first, else newest first. */
    private static void sort(Store store, List<JsonObject> items, String order) {
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject c) -> c.get("time").getAsString())
                .thenComparing(c -> c.get("comment_id").getAsInt());
        if ("early".equals(order)) {
            items.sort(byTime);
        } else if ("hot".equals(order)) {
            items.sort(Comparator.comparing((JsonObject c) -> c.getAsJsonArray("likes").size()).reversed());
        } else {
            items.sort(byTime.reversed());
        }
    }

    /** A comment as the app reads it (Comment(JSONObject)), with its author and the user's like. */
    private static JsonObject view(Store store, JsonObject c, String userId) {
        JsonObject author = store.find("users", "users", "user_id", c.get("user_id").getAsString());
        JsonObject o = new JsonObject();
        boolean reply = !"0".equals(c.get("parent_id").getAsString());
        o.add(reply ? "comment_reply_id" : "comment_id", c.get("comment_id"));
        o.add("content", c.get("content"));
        o.addProperty("zan_counts", c.getAsJsonArray("likes").size());
        o.add("time", c.get("time"));
        o.add("dorvebex_id", c.get("user_id"));
        o.addProperty("username", author == null ? "" : author.get("nick").getAsString());
        o.addProperty("thumb", author == null ? "" : author.get("avatar").getAsString());
        o.addProperty("is_zan", c.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(userId)) ? "Y" : "N");
        return o;
    }

    /** Comments and replies on an article. */
    private static int commentCount(Store store, String contentId) {
        int n = 0;
        for (JsonElement e : store.list("news", "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("content_id").getAsString().equals(contentId)) {
                n += 1 + replies(store, c).size();
            }
        }
        return n;
    }

    /** Marks of one kind (likes, collections) on an item; of one user when userId is given. */
    private static int count(Store store, String kind, String type, String id, String userId) {
        int n = 0;
        for (JsonElement e : store.list("news", kind)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsString().equals(type) && m.get("id").getAsString().equals(id)
                    && (userId == null || m.get("user_id").getAsString().equals(userId))) {
                n++;
            }
        }
        return n;
    }

    /** Sets or takes back the user's mark of one kind on an item (islike / iscollection yes or cancel). */
    private static String mark(Store store, Req req, String kind) {
        if (user(store, req) == null) {
            return Envelope.error(10001, "请先登录");
        }
        String on = req.get("likes".equals(kind) ? "islike" : "iscollection");
        synchronized (store) {
            JsonArray marks = store.list("news", kind);
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject m = marks.get(i).getAsJsonObject();
                if (m.get("type").getAsString().equals(req.get("type")) && m.get("id").getAsString().equals(req.get("id"))
                        && m.get("user_id").getAsString().equals(req.userId())) {
                    marks.remove(i);
                }
            }
            if ("yes".equals(on)) {
                JsonObject m = new JsonObject();
                m.addProperty("user_id", req.userId());
                m.addProperty("type", req.get("type"));
                m.addProperty("id", req.get("id"));
                m.addProperty("title", req.get("title"));
                marks.add(m);
            }
        }
        return Envelope.ok(null);
    }
}
