// Stands in for the app's backend (see BackendServer): the home tab beyond what StartRoutes serves: search hint,
// recently updated entries, recommended entries, guide and case feeds, click records, the AI entry's tracking,
// department subscription.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // /app/search-notice: the search box's hint
        s.route("/app/search-notice", req -> Envelope.ok(store.obj("home", "search_notice").get("text")));

        // /app/wiki-recent-update: the recently updated entries of the ticker
        s.route("/app/wiki-recent-update", req -> Envelope.ok(store.list("home", "recent_update")));

        // /app/recommend-entry: the recommended entries of the 推荐 tab
        s.route("/app/recommend-entry", req -> Envelope.ok(store.list("home", "recommend_entry")));

        // /app/guide-list: the 指南 tab, newest first, page from 0
        s.route("/app/guide-list", req -> Envelope.ok(Store.page(newest(store.list("home", "guides"), "publish_date"),
                req.getInt("page", 0), req.getInt("page_size", 10))));

        // /app/classical-list: the 病例 tab, newest first, page from 0; more says whether a page follows
        s.route("/app/classical-list", req -> {
            JsonArray all = newest(store.list("home", "cases"), "content_publish_time");
            int page = req.getInt("page", 0);
            int size = req.getInt("page_size", 10);
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.addProperty("page", page);
            data.addProperty("more", (page + 1) * size < all.size());
            data.add("list", Store.page(all, page, size));
            return Envelope.ok(data);
        });

        // /app/button-click and /app/content-click-record: click records, stored
        s.route("/app/button-click", req -> record(store, "button_clicks", req, "click"));
        s.route("/app/content-click-record", req -> record(store, "content_clicks", req, "wiki_id", "content", "type", "position"));
        // /api/tracking/store (ai.example): the AI assistant's section taps, stored
        s.route("/api/tracking/store", req -> record(store, "ai_tracking", req, "dorvebex_id", "device_id", "section", "section_title"));

        // /app/sub-department-info: the departments the user subscribed and the others (wiki.departments)
        s.route("/app/sub-department-info", req -> {
            JsonArray mine = new JsonArray();
            JsonArray more = new JsonArray();
            synchronized (store) {
                for (JsonElement d : store.list("wiki", "departments")) {
                    JsonObject dept = new JsonObject();
                    dept.add("id", d.getAsJsonObject().get("id"));
                    dept.add("name", d.getAsJsonObject().get("name"));
                    (subscribed(store, req.userId(), dept.get("id").getAsString()) != null ? mine : more).add(dept);
                }
            }
            JsonObject data = new JsonObject();
            data.add("sub_department", mine);
            data.add("more_department", more);
            return Envelope.ok(data);
        });

        // /app/sub-department: id = department ids joined by commas, flag yes (subscribe) | no (unsubscribe)
        s.route("/app/sub-department", req -> {
            synchronized (store) {
                for (String id : req.get("id").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject sub = subscribed(store, req.userId(), id.trim());
                    if ("yes".equals(req.get("flag")) && sub == null) {
                        sub = new JsonObject();
                        sub.addProperty("user_id", req.userId());
                        sub.addProperty("id", id.trim());
                        store.list("home", "subscriptions").add(sub);
                    } else if ("no".equals(req.get("flag")) && sub != null) {
                        store.list("home", "subscriptions").remove(sub);
                    }
                }
            }
            return Envelope.ok(new JsonArray());
        });
    }

    static JsonArray newest(JsonArray items, String dateField) {
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get(dateField).getAsString().compareTo(a.getAsJsonObject().get(dateField).getAsString()));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    static String record(Store store, String member, Req req, String... fields) {
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", req.userId());
        for (String field : fields) {
            rec.addProperty(field, req.get(field));
        }
        synchronized (store) {
            store.list("home", member).add(rec);
        }
        return Envelope.ok(new JsonArray());
    }

    static JsonObject subscribed(Store store, String userId, String deptId) {
        for (JsonElement e : store.list("home", "subscriptions")) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.get("user_id").getAsString().equals(userId) && sub.get("id").getAsString().equals(deptId)) {
                return sub;
            }
        }
        return null;
    }
}
