// Stands in for the app's backend (see BackendServer): the messages hub. Messages are made from what other
// users did in the "topics" store: answers to the user's questions, likes of the user's posts, follows of the
// user. Unread counts are those made since the user last cleared them (rows in the "messages" store);
// system notices are the "messages" store's list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MessageRoutes {

    private static final String[] KINDS = {"answer", "like", "fans"};

    static void register(BackendServer s) {
        Store store = s.store;

        // /app/user/new-message: unread answers, likes, follows and system notices
        s.route("/app/user/new-message", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            synchronized (store) {
                JsonObject read = readRow(store, req.userId());
                JsonObject data = new JsonObject();
                data.addProperty("app_unread_answer_num", unread(store, req.userId(), read, "answer"));
                data.addProperty("app_unread_like_num", unread(store, req.userId(), read, "like"));
                data.addProperty("app_unread_fans_num", unread(store, req.userId(), read, "fans"));
                data.addProperty("system_notice", Math.max(0, store.list("messages", "system").size() - read.get("system").getAsInt()));
                return Envelope.ok(data);
            }
        });

        // /app/user/unread-del: every box of the user counts as read
        s.route("/app/user/unread-del", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            synchronized (store) {
                JsonObject read = readRow(store, req.userId());
                for (String kind : KINDS) {
                    read.addProperty(kind, messages(store, req.userId(), kind).size());
                }
                read.addProperty("system", store.list("messages", "system").size());
                return Envelope.ok(new JsonObject());
            }
        });

        // /app/user/app-notice-list: one page of the list_type answer | like | fans messages; reading the list
        // counts that box as read
        s.route("/app/user/app-notice-list", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            synchronized (store) {
                JsonArray all = messages(store, req.userId(), req.get("list_type"));
                if (readRow(store, req.userId()).has(req.get("list_type"))) readRow(store, req.userId()).addProperty(req.get("list_type"), all.size());
                return Envelope.ok(Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 10)));
            }
        });

        // /app/user/user-notice: one page of the system notices; reading them counts the user's system box as read
        s.route("/app/user/user-notice", req -> {
            synchronized (store) {
                if (!req.userId().equals("0")) readRow(store, req.userId()).addProperty("system", store.list("messages", "system").size());
                return Envelope.ok(Store.page(store.list("messages", "system"), req.getInt("page", 1) - 1, 10));
            }
        });
    }

    private static JsonObject readRow(Store store, String userId) {
        JsonObject row = store.find("messages", "read", "user_id", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            for (String kind : KINDS) {
                row.addProperty(kind, 0);
            }
            row.addProperty("system", 0);
            store.list("messages", "read").add(row);
        }
        return row;
    }

    private static int unread(Store store, String userId, JsonObject read, String kind) {
        return Math.max(0, messages(store, userId, kind).size() - read.get(kind).getAsInt());
    }

    /** The user's messages of one kind, made from the topics store. */
    static JsonArray messages(Store store, String userId, String kind) {
        JsonArray out = new JsonArray();
        if (kind.equals("fans")) {
            for (JsonElement r : store.list("topics", "user_follows")) {
                JsonObject row = r.getAsJsonObject();
                if (!row.get("attention_id").getAsString().equals(userId)) continue;
                JsonObject item = author(store, row.get("user_id").getAsString());
                item.addProperty("type", "fans");
                item.addProperty("is_focus", TopicRoutes.has(store.list("topics", "user_follows"), userId, "attention_id", row.get("user_id").getAsString()));
                out.add(item);
            }
        } else if (kind.equals("like")) {
            for (JsonElement r : store.list("topics", "likes")) {
                JsonObject row = r.getAsJsonObject();
                JsonObject post = TopicRoutes.post(store, row.get("content_id").getAsString());
                if (post == null || !post.get("dorvebex_id").getAsString().equals(userId) || row.get("user_id").getAsString().equals(userId)) continue;
                JsonObject item = author(store, row.get("user_id").getAsString());
                int type = post.get("type").getAsInt();
                item.addProperty("type", type == 1 ? "reply_like" : type == 2 ? "qa_like" : "dynamic_like");
                item.add("content_id", post.get("content_id"));
                item.add("content", post.get(type == 1 ? "reply_content" : type == 2 ? "qa_title" : "dynamic_content"));
                item.add("qa_desc", post.get("qa_desc"));
                item.add("like_num", post.get("like_counts"));
                item.addProperty("content_pic", post.getAsJsonArray("pic").size() > 0 ? post.getAsJsonArray("pic").get(0).getAsString() : "");
                out.add(item);
            }
        } else if (kind.equals("answer")) {
            for (JsonElement p : store.list("topics", "posts")) {
                JsonObject answer = p.getAsJsonObject();
                if (answer.get("type").getAsInt() != 1 || answer.get("dorvebex_id").getAsString().equals(userId)) continue;
                JsonObject question = TopicRoutes.post(store, answer.get("qa_id").getAsString());
                if (question == null || !question.get("dorvebex_id").getAsString().equals(userId)) continue;
                JsonObject item = author(store, answer.get("dorvebex_id").getAsString());
                item.addProperty("type", "comment");
                item.add("time", answer.get("publish_time"));
                item.add("content_id", answer.get("content_id"));
                item.add("content", answer.get("reply_content"));
                item.add("qa_id", question.get("qa_id"));
                item.add("qa_title", question.get("qa_title"));
                item.addProperty("is_like", TopicRoutes.has(store.list("topics", "likes"), userId, "content_id", answer.get("content_id").getAsString()));
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject author(Store store, String userId) {
        JsonObject user = store.find("users", "users", "user_id", userId);
        JsonObject item = new JsonObject();
        item.addProperty("dorvebex_id", Integer.parseInt(userId));
        item.addProperty("user_name", user == null ? "" : user.get("nick").getAsString());
        item.addProperty("user_avatar", user == null ? "" : user.get("avatar").getAsString());
        item.addProperty("time", "");
        return item;
    }
}
