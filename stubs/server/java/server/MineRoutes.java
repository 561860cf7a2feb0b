// Stands in for the app's backend (see BackendServer): the 我的 tab's collections list and deletion
// (content.backend.example/app/user/app-user-collections, app-del-user-collections, over the collections that
// /app/institude/collection stores in GuidelineRoutes), browse history (app-service.example/app/user/browser-list,
// browser-del, over the records /user/add_browse_history.php keeps in NewsRoutes), feedback
// (app-service.example/app/user/feed-back) and the latest version (api-cdn.example get_app_version_cdn.php).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class MineRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // collect_type (all, or one item type) and search_word filter the user's collections; one group a day
        s.route("/app/user/app-user-collections", req -> {
            JsonArray items = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("guidelines", "collections")) {
                    JsonObject c = e.getAsJsonObject();
                    String type = c.get("type").getAsString();
                    String title = c.has("title") ? c.get("title").getAsString() : "";
                    String collectType = req.get("collect_type");
                    if (c.get("user_id").getAsString().equals(req.userId())
                            && (collectType.isEmpty() || "all".equals(collectType) || collectType.equals(type))
                            && title.contains(req.get("search_word"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", type + "_" + c.get("id").getAsString());
                        item.addProperty("resource_id", c.get("id").getAsString());
                        item.addProperty("resource_type", type);
                        item.addProperty("resource_title", title);
                        item.addProperty("subtitle", c.has("subtitle") ? c.get("subtitle").getAsString() : "");
                        item.addProperty("pic", c.has("pic") ? c.get("pic").getAsString() : "");
                        item.addProperty("sub_type", c.has("sub_type") ? c.get("sub_type").getAsString() : "0");
                        item.addProperty("collection_time", today());
                        items.add(item);
                    }
                }
            }
            return Envelope.ok(req.getInt("page", 1) > 1 ? new JsonArray() : oneDay(items));
        });

        // del_ids: the list ids ("type_id") joined by commas
        s.route("/app/user/app-del-user-collections", req -> {
            synchronized (store) {
                for (String id : req.get("del_ids").split(",")) {
                    Iterator<JsonElement> it = store.list("guidelines", "collections").iterator();
                    while (it.hasNext()) {
                        JsonObject c = it.next().getAsJsonObject();
                        if (c.get("user_id").getAsString().equals(req.userId())
                                && id.equals(c.get("type").getAsString() + "_" + c.get("id").getAsString())) {
                            it.remove();
                        }
                    }
                }
            }
            return Envelope.ok(null);
        });

        s.route("/app/user/browser-list", req -> {
            JsonArray items = new JsonArray();
            synchronized (store) {
                JsonArray records = store.list("news", "browse_history");
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject r = records.get(i).getAsJsonObject();
                    if (r.has("user_id") && r.get("user_id").getAsString().equals(req.userId())) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", r.get("item_id").getAsString());
                        item.addProperty("resource_id", r.get("item_id").getAsString());
                        item.addProperty("resource_type", r.get("item_type").getAsString());
                        item.addProperty("resource_title", r.get("title").getAsString());
                        item.addProperty("pic", r.has("cover") ? r.get("cover").getAsString() : "");
                        item.addProperty("browser_time", today());
                        items.add(item);
                    }
                }
            }
            return Envelope.ok(req.getInt("page", 1) > 1 ? new JsonArray() : oneDay(items));
        });

        // clears the user's whole history
        s.route("/app/user/browser-del", req -> {
            synchronized (store) {
                Iterator<JsonElement> it = store.list("news", "browse_history").iterator();
                while (it.hasNext()) {
                    JsonObject r = it.next().getAsJsonObject();
                    if (r.has("user_id") && r.get("user_id").getAsString().equals(req.userId())) {
                        it.remove();
                    }
                }
            }
            return Envelope.ok(null);
        });

        // content is required; the feedback is kept with the user, its type and the uploaded picture paths
        s.route("/app/user/feed-back", req -> {
            if (req.get("content").trim().isEmpty()) {
                return Envelope.error(1, "请填写反馈内容");
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"feedback_type", "content", "pic"}) {
                entry.addProperty(key, req.get(key));
            }
            entry.addProperty("user_id", req.userId());
            synchronized (store) {
                store.list("mine", "feedback").add(entry);
            }
            return Envelope.ok(null);
        });

        // the latest version (seed mine.json), with its download url
        s.route("/v2/user/advert/get_app_version_cdn.php",
                req -> Envelope.legacy(store.obj("mine", "version"), null));
    }

    private static JsonArray oneDay(JsonArray items) {
        JsonArray days = new JsonArray();
        if (items.size() > 0) {
            JsonObject day = new JsonObject();
            day.addProperty("time", today());
            day.add("list", items);
            days.add(day);
        }
        return days;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
