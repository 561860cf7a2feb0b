// Stands in for the app's backend (see BackendServer): what the start and the main screen's four tabs call first:
// splash cover, app usage, module status, banners, home lists, pop-up message, wiki menu, the topic tab's
// groups and recommended feed, and the new-user check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StartRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // promotion.example/getcover-v2: the splash ad (pay envelope)
        s.route("/getcover-v2", req -> Envelope.pay(store.obj("home", "cover")));

        // /app/increase-app-usage: counts the app starts of each user
        s.route("/app/increase-app-usage", req -> {
            synchronized (store) {
                JsonObject usage = store.find("home", "usage", "user_id", req.userId());
                if (usage == null) {
                    usage = new JsonObject();
                    usage.addProperty("user_id", req.userId());
                    usage.addProperty("count", 0);
                    store.list("home", "usage").add(usage);
                }
                usage.addProperty("count", usage.get("count").getAsInt() + 1);
                return Envelope.ok(usage);
            }
        });

        // /app/module-status: which modules are switched on
        s.route("/app/module-status", req -> Envelope.ok(store.obj("home", "module_status")));

        // /app/banners: the banners of one place (type = the place's code)
        s.route("/app/banners", req -> Envelope.ok(store.where("home", "banners", "code", req.get("type"))));

        // /app/list: the home feeds by type (research with the daily questions | druginfo), top items first, then newest,
        // page from 0
        s.route("/app/list", req -> {
            java.util.List<JsonObject> items = new java.util.ArrayList<>();
            for (JsonElement item : store.list("news", "articles")) {
                if (item.getAsJsonObject().get("type").getAsString().equals(req.get("type"))) {
                    items.add(item.getAsJsonObject());
                }
            }
            if ("research".equals(req.get("type"))) {
                // the 推荐 feed carries the daily questions among the research news
                store.list("home", "daily_qa").forEach(item -> items.add(item.getAsJsonObject()));
            }
            items.sort((a, b) -> a.get("is_top").getAsInt() != b.get("is_top").getAsInt()
                    ? b.get("is_top").getAsInt() - a.get("is_top").getAsInt()
                    : b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonArray all = new JsonArray();
            for (JsonObject item : items) {
                // the feed answers is_top as a boolean (HomeListBean); the articles keep it as 0/1
                JsonObject row = item.deepCopy();
                row.addProperty("is_top", item.get("is_top").getAsInt() == 1);
                all.add(row);
            }
            return Envelope.ok(Store.page(all, req.getInt("page", 0), req.getInt("page_size", 10)));
        });

        // /app/pop-msg: the pop-up message, shown once to each user
        s.route("/app/pop-msg", req -> {
            synchronized (store) {
                JsonObject pop = store.obj("home", "pop_msg").deepCopy();
                boolean seen = store.find("home", "pop_seen", "user_id", req.userId()) != null;
                pop.addProperty("is_pop", !seen);
                if (!seen) {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("user_id", req.userId());
                    store.list("home", "pop_seen").add(mark);
                }
                return Envelope.ok(pop);
            }
        });

        // /app/wiki/wiki-menu (api.knowledge.example and api.example): the departments, is_focus per user
        s.route("/app/wiki/wiki-menu", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement d : store.list("wiki", "departments")) {
                JsonObject dept = d.getAsJsonObject().deepCopy();
                dept.addProperty("is_focus", isMember(store, req.userId(), dept.get("group_id").getAsString()) ? 1 : 0);
                out.add(dept);
            }
            return Envelope.ok(out);
        });

        // /app/wikilist (api.knowledge.example): a department's entries (dept_id 0: every department's), by
        // initial letter (type 1) or by group (type 2), letters and groups in order
        s.route("/app/wikilist", req -> {
            boolean byGroup = req.getInt("type", 1) == 2;
            java.util.TreeMap<String, JsonArray> sections = new java.util.TreeMap<>();
            for (JsonElement e : store.list("wiki", "entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (req.getInt("dept_id", 0) == 0 || entry.get("dept_id").getAsString().equals(req.get("dept_id"))) {
                    String key = entry.get(byGroup ? "group_name" : "initials").getAsString();
                    sections.computeIfAbsent(key, k -> new JsonArray()).add(entry);
                }
            }
            JsonArray out = new JsonArray();
            int id = 0;
            for (java.util.Map.Entry<String, JsonArray> section : sections.entrySet()) {
                JsonObject o = new JsonObject();
                if (byGroup) {
                    o.addProperty("group_name", section.getKey());
                } else {
                    o.addProperty("id", ++id);
                    o.addProperty("dept_id", req.getInt("dept_id", 0));
                    o.addProperty("name", section.getKey());
                }
                o.add("list", section.getValue());
                out.add(o);
            }
            return Envelope.ok(out);
        });

        // /app/group-recommend (api.service.example): the groups the user hasn't joined
        s.route("/app/group-recommend", req -> {
            JsonArray out = new JsonArray();
            boolean none = true;
            for (JsonElement g : store.list("topics", "groups")) {
                JsonObject group = g.getAsJsonObject();
                if (isMember(store, req.userId(), group.get("group_id").getAsString())) {
                    none = false;
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("group_id", group.get("group_id"));
                item.add("group_name", group.get("group_name"));
                item.add("info", group.get("info"));
                item.addProperty("is_focus", false);
                out.add(item);
            }
            for (JsonElement item : out) {
                item.getAsJsonObject().addProperty("first_click", none);
            }
            return Envelope.ok(out);
        });

        // /app/mypartgroup: the topic groups the user joined
        s.route("/app/mypartgroup", req -> {
            JsonArray info = new JsonArray();
            for (JsonElement g : store.list("topics", "groups")) {
                JsonObject group = g.getAsJsonObject();
                if (isMember(store, req.userId(), group.get("group_id").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("group_id", group.get("group_id"));
                    item.add("group_name", group.get("group_name"));
                    item.add("sub_num", group.get("sub_num"));
                    info.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("first_click", info.size() == 0);
            data.add("info", info);
            return Envelope.ok(data);
        });

        // /app/grouprecommendlist: the topic tab's recommended feed, newest first, 10 a page from 1
        s.route("/app/grouprecommendlist", req -> {
            java.util.List<JsonObject> posts = new java.util.ArrayList<>();
            for (JsonElement p : store.list("topics", "posts")) {
                posts.add(TopicRoutes.decorate(store, req.userId(), p.getAsJsonObject()));
            }
            posts.sort((a, b) -> b.get("publish_time").getAsString().compareTo(a.get("publish_time").getAsString()));
            JsonArray all = new JsonArray();
            posts.forEach(all::add);
            int page = req.getInt("page", 1);
            JsonObject data = new JsonObject();
            data.addProperty("next_day", req.get("next_day"));
            data.addProperty("page", page);
            data.addProperty("user_type", req.get("user_type"));
            data.add("list", Store.page(all, page - 1, 10));
            return Envelope.ok(data);
        });

        // /app/user/new-user: 1 for a user registered within the last 7 days
        s.route("/app/user/new-user", req -> {
            JsonObject user = store.find("users", "users", "user_id", req.userId());
            long week = 7L * 24 * 3600;
            boolean isNew = user != null
                    && System.currentTimeMillis() / 1000 - user.get("reg_time").getAsLong() < week;
            JsonObject data = new JsonObject();
            data.addProperty("is_new_user", isNew ? 1 : 0);
            return Envelope.ok(data);
        });
    }

    static boolean isMember(Store store, String userId, String groupId) {
        for (JsonElement m : store.list("topics", "members")) {
            JsonObject member = m.getAsJsonObject();
            if (member.get("user_id").getAsString().equals(userId) && member.get("group_id").getAsString().equals(groupId)) {
                return true;
            }
        }
        return false;
    }
}
