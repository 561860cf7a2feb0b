// Stands in for the app's backend (see BackendServer): the topic community. Topics (groups) and who follows
// them, posts (1 answer, 2 question, 3 dynamic) with authors and pictures, follows of users and questions,
// likes, uploads and complaints, all kept in the "topics" store. The topic tab's first feeds
// (mypartgroup, group-recommend, grouprecommendlist) are in StartRoutes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // /app/groupattention (api.example, api.service.example): follow (type=yes) or unfollow (cancel) a topic
        s.route("/app/groupattention", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            synchronized (store) {
                JsonObject group = group(store, req.get("group_id"));
                if (group == null) return Envelope.error(404, "话题不存在");
                boolean follow = req.get("type").equals("yes");
                if (toggle(store.list("topics", "members"), req.userId(), "group_id", req.get("group_id"), follow)) {
                    group.addProperty("sub_num", group.get("sub_num").getAsInt() + (follow ? 1 : -1));
                }
                return Envelope.ok(new JsonObject());
            }
        });

        // /app/addfollow: follow (type=yes) or unfollow (cancel) the question id
        s.route("/app/addfollow", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            toggle(store.list("topics", "qa_follows"), req.userId(), "qa_id", req.get("id"), req.get("type").equals("yes"));
            return Envelope.ok(new JsonObject());
        });

        // /app/userattention: follow (type=yes) or unfollow (cancel) the author attention_id
        s.route("/app/userattention", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            if (req.get("attention_id").equals(req.userId())) return Envelope.error(400, "不能关注自己");
            toggle(store.list("topics", "user_follows"), req.userId(), "attention_id", req.get("attention_id"), req.get("type").equals("yes"));
            return Envelope.ok(new JsonObject());
        });

        // /app/group-like: like (like_type=yes) or unlike (cancel) the content id
        s.route("/app/group-like", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            synchronized (store) {
                JsonObject post = post(store, req.get("id"));
                if (post == null) return Envelope.error(404, "内容不存在");
                boolean like = req.get("like_type").equals("yes");
                if (toggle(store.list("topics", "likes"), req.userId(), "content_id", req.get("id"), like)) {
                    post.addProperty("like_counts", post.get("like_counts").getAsInt() + (like ? 1 : -1));
                }
                return Envelope.ok(new JsonObject());
            }
        });

        // /app/delcontent: deletes the content id; only its author may
        s.route("/app/delcontent", req -> deleteContent(store, req));

        // /app/indexgrouplist: posts of the authors (type=focus_user) or questions (focus_qa) the user follows
        s.route("/app/indexgrouplist", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement p : store.list("topics", "posts")) {
                JsonObject post = p.getAsJsonObject();
                boolean take = req.get("type").equals("focus_qa")
                        ? post.get("type").getAsInt() != 3 && has(store.list("topics", "qa_follows"), req.userId(), "qa_id", post.get("qa_id").getAsString())
                        : has(store.list("topics", "user_follows"), req.userId(), "attention_id", post.get("dorvebex_id").getAsString());
                if (take) out.add(post);
            }
            return Envelope.ok(Store.page(feed(store, req.userId(), out), req.getInt("page", 1) - 1, req.getInt("page_size", 10)));
        });

        // /app/qagrouplist: a topic's posts; type all | qa (questions and answers) | dynamic | my (the user's own)
        s.route("/app/qagrouplist", req -> {
            List<JsonObject> out = new ArrayList<>();
            String type = req.get("type");
            for (JsonElement p : store.list("topics", "posts")) {
                JsonObject post = p.getAsJsonObject();
                if (!post.get("group_id").getAsString().equals(req.get("group_id"))) continue;
                int kind = post.get("type").getAsInt();
                if (type.equals("qa") && kind == 3 || type.equals("dynamic") && kind != 3
                        || type.equals("my") && !post.get("dorvebex_id").getAsString().equals(req.userId())) continue;
                out.add(post);
            }
            return Envelope.ok(Store.page(feed(store, req.userId(), out), req.getInt("page", 1) - 1, req.getInt("page_size", 10)));
        });

        // /app/recommenduser: authors the user doesn't follow yet (status 1: followed)
        s.route("/app/recommenduser", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement u : store.list("users", "users")) {
                JsonObject user = u.getAsJsonObject();
                String id = user.get("user_id").getAsString();
                if (id.equals(req.userId()) || has(store.list("topics", "user_follows"), req.userId(), "attention_id", id)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("attention_id", Integer.parseInt(id));
                item.add("nickname", user.get("nick"));
                item.add("avatar", user.get("avatar"));
                item.addProperty("be_attention_num", count(store.list("topics", "user_follows"), "attention_id", id));
                item.addProperty("status", 0);
                out.add(item);
            }
            return Envelope.ok(out);
        });

        // /app/groupinfo: one topic, isAttention 1 when the user follows it; each visit counts
        s.route("/app/groupinfo", req -> {
            synchronized (store) {
                JsonObject group = group(store, req.get("group_id"));
                if (group == null) return Envelope.error(404, "话题不存在");
                group.addProperty("view_num", group.has("view_num") ? group.get("view_num").getAsInt() + 1 : 1);
                JsonObject data = group.deepCopy();
                data.addProperty("isAttention", StartRoutes.isMember(store, req.userId(), req.get("group_id")) ? 1 : 0);
                int interactions = 0;
                for (JsonElement p : store.list("topics", "posts")) {
                    if (p.getAsJsonObject().get("group_id").getAsString().equals(req.get("group_id"))) interactions++;
                }
                data.addProperty("interaction_num", interactions);
                return Envelope.ok(data);
            }
        });

        // /app/allgrouplist: with version (letter index, type 1, or specialties, type 2) the topics of dept_id;
        // without, dept_id hot | focus: the hot topics or those the user follows
        s.route("/app/allgrouplist", req -> {
            JsonArray out = new JsonArray();
            if (req.get("version").isEmpty()) {
                for (JsonElement g : store.list("topics", "groups")) {
                    JsonObject group = g.getAsJsonObject();
                    boolean focus = StartRoutes.isMember(store, req.userId(), group.get("group_id").getAsString());
                    if (req.get("dept_id").equals("focus") ? !focus : !group.has("is_hot") || group.get("is_hot").getAsInt() != 1) continue;
                    JsonObject item = topicItem(store, req, group);
                    item.add("id", group.get("group_id"));
                    item.addProperty("is_diseases", 1);
                    out.add(item);
                }
                return Envelope.ok(out);
            }
            String key = req.get("type").equals("2") ? "classify" : "initials";
            for (JsonElement g : store.list("topics", "groups")) {
                JsonObject group = g.getAsJsonObject();
                if (!group.get("dept_id").getAsString().equals(req.get("dept_id"))) continue;
                String name = group.get(key).getAsString();
                JsonObject section = null;
                for (JsonElement e : out) {
                    String n = e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name").getAsString() : e.getAsJsonObject().get("classify").getAsString();
                    if (n.equals(name)) section = e.getAsJsonObject();
                }
                if (section == null) {
                    section = new JsonObject();
                    section.addProperty(key.equals("classify") ? "classify" : "name", name);
                    section.add("list", new JsonArray());
                    out.add(section);
                }
                JsonObject item = topicItem(store, req, group);
                item.add("initials", group.get("initials"));
                section.getAsJsonArray("list").add(item);
            }
            return Envelope.ok(out);
        });

        // /app/group-search: topics whose name holds the keyword, by department
        s.route("/app/group-search", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement d : store.list("wiki", "departments")) {
                JsonObject dept = d.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement g : store.list("topics", "groups")) {
                    JsonObject group = g.getAsJsonObject();
                    if (group.get("dept_id").getAsInt() == dept.get("id").getAsInt() && !req.get("keyword").isEmpty()
                            && group.get("group_name").getAsString().contains(req.get("keyword"))) {
                        list.add(topicItem(store, req, group));
                    }
                }
                if (list.size() == 0) continue;
                JsonObject item = new JsonObject();
                item.add("dept_id", dept.get("id"));
                item.add("dept_name", dept.get("name"));
                item.add("list", list);
                out.add(item);
            }
            return Envelope.ok(out);
        });

        // /app/group-input-search: names to suggest while typing
        s.route("/app/group-input-search", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : store.list("topics", "groups")) {
                JsonObject group = g.getAsJsonObject();
                if (!req.get("keyword").isEmpty() && group.get("group_name").getAsString().contains(req.get("keyword"))) {
                    JsonObject item = new JsonObject();
                    item.add("department", group.get("dept_id"));
                    item.add("group_id", group.get("group_id"));
                    item.add("group_name", group.get("group_name"));
                    out.add(item);
                }
            }
            return Envelope.ok(out);
        });

        // /app/adddynamic, /app/addquestion, /app/addreply: a new post by the user, with its pictures and files
        s.route("/app/adddynamic", req -> addPost(store, req, 3, req.get("dynamic_content")));
        s.route("/app/addquestion", req -> addPost(store, req, 2, req.get("question")));
        s.route("/app/addreply", req -> addPost(store, req, 1, req.get("content")));

        // /app/uploadpic, /app/uploadfile (files.example): keeps the uploaded part and answers its stored path
        s.route("/app/uploadpic", req -> {
            Req.Upload file = upload(req);
            if (file == null) return Envelope.error(400, "没有文件");
            return Envelope.ok(new com.google.gson.JsonPrimitive(store(store, req, file)));
        });
        s.route("/app/uploadfile", req -> {
            Req.Upload file = upload(req);
            if (file == null) return Envelope.error(400, "没有文件");
            JsonObject data = new JsonObject();
            data.addProperty("file_path", store(store, req, file));
            data.addProperty("file_name", req.get("name").isEmpty() ? file.fileName : req.get("name"));
            data.addProperty("file_type", req.getInt("type", 0));
            return Envelope.ok(data);
        });

        // /app/addcomplain: stores a complaint about content id
        s.route("/app/addcomplain", req -> {
            if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
            if (req.get("complaint").isEmpty()) return Envelope.error(400, "请选择投诉类型");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("user_id", req.userId());
            complaint.addProperty("id", req.get("id"));
            complaint.addProperty("complaint", req.get("complaint"));
            complaint.addProperty("complaints_reason", req.get("complaints_reason"));
            complaint.addProperty("complaint_type", req.get("complaint_type"));
            store.list("topics", "complaints").add(complaint);
            return Envelope.ok(new JsonObject());
        });
    }

    /** A post as the user sees it: liked, author and question followed, question gone. Newest first. */
    static JsonArray feed(Store store, String userId, List<JsonObject> posts) {
        posts.sort((a, b) -> b.get("publish_time").getAsString().compareTo(a.get("publish_time").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject post : posts) {
            out.add(decorate(store, userId, post));
        }
        return out;
    }

    static JsonObject decorate(Store store, String userId, JsonObject stored) {
        JsonObject post = stored.deepCopy();
        String qaId = post.get("qa_id").getAsString();
        post.addProperty("is_like", has(store.list("topics", "likes"), userId, "content_id", post.get("content_id").getAsString()));
        post.addProperty("is_focus_qa", has(store.list("topics", "qa_follows"), userId, "qa_id", qaId));
        post.addProperty("is_focus_user", has(store.list("topics", "user_follows"), userId, "attention_id", post.get("dorvebex_id").getAsString()));
        post.addProperty("is_qa_del", post.get("type").getAsInt() == 1 && post(store, qaId) == null);
        int replies = 0;
        for (JsonElement p : store.list("topics", "posts")) {
            if (p.getAsJsonObject().get("type").getAsInt() == 1 && p.getAsJsonObject().get("qa_id").getAsString().equals(qaId)) replies++;
        }
        if (post.get("type").getAsInt() == 2) post.addProperty("reply_num", replies);
        return post;
    }

    private static String addPost(Store store, Req req, int type, String text) {
        if (req.userId().equals("0")) return Envelope.error(401, "请先登录");
        if (text.trim().isEmpty()) return Envelope.error(400, "内容不能为空");
        synchronized (store) {
            JsonObject author = store.find("users", "users", "user_id", req.userId());
            JsonObject question = type == 1 ? post(store, req.get("wiki_qa_id")) : null;
            if (type == 1 && question == null) return Envelope.error(404, "问题不存在");
            JsonObject group = type == 1 ? group(store, question.get("group_id").getAsString()) : group(store, req.get("group_id"));
            if (group == null) return Envelope.error(404, "请选择话题");
            int id = 1;
            for (JsonElement p : store.list("topics", "posts")) {
                id = Math.max(id, p.getAsJsonObject().get("content_id").getAsInt() + 1);
            }
            JsonObject post = new JsonObject();
            post.addProperty("type", type);
            post.addProperty("type_en", type == 1 ? "reply" : type == 2 ? "question" : "dynamic");
            post.addProperty("content_id", id);
            post.addProperty("qa_id", type == 1 ? question.get("qa_id").getAsInt() : type == 2 ? id : 0);
            post.addProperty("qa_title", type == 1 ? question.get("qa_title").getAsString() : type == 2 ? text : "");
            post.addProperty("qa_desc", type == 2 ? req.get("describe") : "");
            post.addProperty("reply_content", type == 1 ? text : "");
            post.addProperty("dynamic_content", type == 3 ? text : "");
            JsonArray pic = new JsonArray();
            // the app sends each picture path Gson-encoded (a quoted JSON string)
            req.all("pic").forEach(v -> pic.add(v.startsWith("\"") ? com.google.gson.JsonParser.parseString(v).getAsString() : v));
            post.add("pic", pic);
            JsonArray files = new JsonArray();
            req.all("file").forEach(f -> files.add(com.google.gson.JsonParser.parseString(f)));
            post.add("file", files);
            post.add("group_id", group.get("group_id"));
            post.add("group_name", group.get("group_name"));
            post.addProperty("dorvebex_id", Integer.parseInt(req.userId()));
            post.add("user_name", author == null ? null : author.get("nick"));
            post.add("user_avatar", author == null ? null : author.get("avatar"));
            post.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            post.addProperty("like_counts", 0);
            post.addProperty("reply_num", 0);
            post.addProperty("operate_type", type == 1 ? "回答了问题" : type == 2 ? "提出了问题" : "发布了动态");
            post.addProperty("attention_id", Integer.parseInt(req.userId()));
            post.addProperty("status", 0);
            store.list("topics", "posts").add(post);
            JsonObject data = new JsonObject();
            data.addProperty("content_id", id);
            return Envelope.ok(data);
        }
    }

    private static JsonObject topicItem(Store store, Req req, JsonObject group) {
        JsonObject item = new JsonObject();
        item.add("group_id", group.get("group_id"));
        item.add("group_name", group.get("group_name"));
        item.addProperty("is_focus", StartRoutes.isMember(store, req.userId(), group.get("group_id").getAsString()));
        return item;
    }

    private static Req.Upload upload(Req req) {
        for (List<Req.Upload> parts : req.files.values()) {
            if (!parts.isEmpty()) return parts.get(0);
        }
        return null;
    }

    private static String store(Store store, Req req, Req.Upload file) {
        String path = "/uploads/" + req.userId() + "/" + System.nanoTime() + "-" + file.fileName;
        JsonObject upload = new JsonObject();
        upload.addProperty("user_id", req.userId());
        upload.addProperty("path", path);
        upload.addProperty("size", file.bytes.length);
        store.list("topics", "uploads").add(upload);
        return path;
    }

    static JsonObject group(Store store, String groupId) {
        return store.find("topics", "groups", "group_id", groupId);
    }

    static JsonObject post(Store store, String contentId) {
        return store.find("topics", "posts", "content_id", contentId);
    }

    static boolean has(JsonArray rows, String userId, String field, String value) {
        for (JsonElement r : rows) {
            JsonObject row = r.getAsJsonObject();
            if (row.get("user_id").getAsString().equals(userId) && row.get(field).getAsString().equals(value)) return true;
        }
        return false;
    }

    private static int count(JsonArray rows, String field, String value) {
        int n = 0;
        for (JsonElement r : rows) {
            if (r.getAsJsonObject().get(field).getAsString().equals(value)) n++;
        }
        return n;
    }

    /** Adds or removes the row (user_id, field = value); true when that changed something. */
    private static boolean toggle(JsonArray rows, String userId, String field, String value, boolean on) {
        synchronized (rows) {
            for (JsonElement r : rows) {
                JsonObject row = r.getAsJsonObject();
                if (row.get("user_id").getAsString().equals(userId) && row.get(field).getAsString().equals(value)) {
                    if (!on) rows.remove(r);
                    return !on;
                }
            }
            if (!on) return false;
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty(field, value);
            rows.add(row);
            return true;
        }
    }

    /** Deletes a post (content_id); only its author may. The news area's comment deletes share the path. */
    static String deleteContent(Store store, Req req) {
        synchronized (store) {
            JsonObject post = post(store, req.get("content_id"));
            if (post == null) return Envelope.error(404, "内容不存在");
            if (!post.get("dorvebex_id").getAsString().equals(req.userId())) return Envelope.error(403, "只能删除自己发布的内容");
            store.list("topics", "posts").remove(post);
            return Envelope.ok(new JsonObject());
        }
    }
}
