// Stands in for the app's backend (see BackendServer): the pickers of the user-info screens
// (api.vendor.example/user/*, legacy envelope). The trees come from data/userinfo.json; each item names its
// parent's code ("" at the top level).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserInfoRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // professions.php: the children of code (the top level without one), with data.research the areas of
        // expertise of that profession
        s.route("/user/professions.php", req -> {
            JsonObject data = new JsonObject();
            JsonObject profession = store.find("userinfo", "professions", "code", String.valueOf(req.get("code")));
            data.add("research", profession != null && profession.has("research")
                    ? profession.get("research") : new JsonArray());
            return Envelope.legacy(data, children(store, "professions", req.get("code")));
        });
        // carclasses.php: the children of code (the top level without one)
        s.route("/user/carclasses.php", req -> Envelope.legacy(null, children(store, "carclasses", req.get("code"))));

        // schools.php: the schools of a school's code; any other text finds the top-level schools holding it
        s.route("/user/schools.php", req -> {
            String code = req.get("code");
            JsonArray found = children(store, "schools", code);
            if (found.size() == 0 && code != null) {
                for (JsonElement item : children(store, "schools", null)) {
                    if (item.getAsJsonObject().get("name").getAsString().contains(code)) {
                        found.add(item);
                    }
                }
            }
            return Envelope.legacy(null, found);
        });

        // hospitals.php: provinces, cities and districts by parent_id; under a district, without level the
        // kinds of institution there (plain names), with level the hospitals of that kind
        s.route("/user/hospitals.php", req -> {
            JsonArray items = children(store, "hospitals", req.get("parent_id"));
            String level = req.get("level");
            JsonArray answer = new JsonArray();
            for (JsonElement item : items) {
                JsonObject o = item.getAsJsonObject();
                if (!o.has("level")) {
                    answer.add(o);
                } else if (level == null || level.isEmpty()) {
                    if (!answer.contains(o.get("level"))) {
                        answer.add(o.get("level"));
                    }
                } else if (o.get("level").getAsString().equals(level)) {
                    answer.add(o);
                }
            }
            return Envelope.legacy(null, answer);
        });

        // search_hospitals.php: hospitals whose name holds the keyword, limit from start, for a signed-in user
        s.route("/user/search_hospitals.php", req -> {
            if (AccountRoutes.userByToken(store, req.get("token")) == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            String keyword = req.get("keyword") == null ? "" : req.get("keyword");
            JsonArray matches = new JsonArray();
            for (JsonElement item : store.list("userinfo", "hospitals")) {
                JsonObject o = item.getAsJsonObject();
                if (o.has("level") && o.get("name").getAsString().contains(keyword)) {
                    matches.add(o);
                }
            }
            int start = req.getInt("start", 0);
            int limit = req.getInt("limit", 10);
            JsonArray page = new JsonArray();
            for (int i = start; i < matches.size() && i < start + limit; i++) {
                page.add(matches.get(i));
            }
            return Envelope.legacy(null, page);
        });
    }

    /** The items of a tree whose parent is code; a null or empty code gives the top level. */
    static JsonArray children(Store store, String tree, String code) {
        String parent = code == null || "null".equals(code) ? "" : code;
        JsonArray found = new JsonArray();
        synchronized (store) {
            for (JsonElement item : store.list("userinfo", tree)) {
                if (item.getAsJsonObject().get("parent").getAsString().equals(parent)) {
                    found.add(item);
                }
            }
        }
        return found;
    }
}
