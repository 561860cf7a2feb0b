// Stands in for the app's backend (see BackendServer): the knowledge base (api.knowledge.example) beyond the wiki
// menu and lists (StartRoutes): knowledge search with its history per user and department, the editorial team,
// an entry's questions and its related articles, guidelines, cases and drugs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KnowledgeRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // /app/wiki-search: entries whose name (or a sub-entry's name) holds keyword, in department dept_id (0 =
        // all), grouped by department; a logged-in user's search is added to their history of that department
        s.route("/app/wiki-search", req -> {
            String keyword = req.get("keyword").trim();
            int deptId = req.getInt("dept_id", 0);
            synchronized (store) {
                if (!req.userId().equals("0")) {
                    addHistory(store, req.userId(), deptId, keyword);
                }
                java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
                for (JsonElement e : store.list("wiki", "entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (deptId != 0 && entry.get("dept_id").getAsInt() != deptId) {
                        continue;
                    }
                    JsonArray associate = new JsonArray();
                    for (JsonElement son : entry.getAsJsonArray("special_wiki_list")) {
                        JsonObject wiki = new JsonObject();
                        wiki.add("wiki_id", son.getAsJsonObject().get("id"));
                        wiki.add("wiki_name", son.getAsJsonObject().get("wiki_name"));
                        wiki.addProperty("wiki_category", 2);
                        wiki.add("associate_wiki_detail", detail(store, son.getAsJsonObject().get("id").getAsInt()));
                        associate.add(wiki);
                    }
                    boolean hit = entry.get("wiki_name").getAsString().contains(keyword);
                    for (JsonElement wiki : associate) {
                        hit |= wiki.getAsJsonObject().get("wiki_name").getAsString().contains(keyword);
                    }
                    if (!hit) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.add("wiki_id", entry.get("id"));
                    item.add("match_wiki_name", entry.get("wiki_name"));
                    item.addProperty("wiki_category", 1);
                    item.add("data", detail(store, entry.get("id").getAsInt()));
                    item.add("associate_wiki", associate);
                    String dept = store.find("wiki", "departments", "id", entry.get("dept_id").getAsString())
                            .get("name").getAsString();
                    groups.computeIfAbsent(dept, k -> new JsonArray()).add(item);
                }
                JsonArray out = new JsonArray();
                for (java.util.Map.Entry<String, JsonArray> group : groups.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", group.getKey());
                    o.add("list", group.getValue());
                    out.add(o);
                }
                return Envelope.ok(out);
            }
        });

        // /app/searchhistory: the user's knowledge searches in department dept_id, newest first
        s.route("/app/searchhistory", req -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement h : store.list("knowledge", "search_history")) {
                    JsonObject item = h.getAsJsonObject();
                    if (item.get("user_id").getAsString().equals(req.userId())
                            && item.get("dept_id").getAsInt() == req.getInt("dept_id", 0)) {
                        JsonObject o = new JsonObject();
                        o.add("id", item.get("id"));
                        o.add("search_key", item.get("search_key"));
                        out.add(o);
                    }
                }
            }
            return Envelope.ok(out);
        });

        // /app/delsearchhistory: deletes one of the user's searches (id), or all of them (id 0); data = how many
        s.route("/app/delsearchhistory", req -> {
            int id = req.getInt("id", 0);
            int removed = 0;
            synchronized (store) {
                java.util.Iterator<JsonElement> it = store.list("knowledge", "search_history").iterator();
                while (it.hasNext()) {
                    JsonObject item = it.next().getAsJsonObject();
                    if (item.get("user_id").getAsString().equals(req.userId())
                            && (id == 0 || item.get("id").getAsInt() == id)) {
                        it.remove();
                        removed++;
                    }
                }
            }
            return Envelope.ok(new com.google.gson.JsonPrimitive(removed));
        });

        // /app/editorinfo: the current editorial team of entry id, by role
        s.route("/app/editorinfo", req -> Envelope.ok(ofEntry(store, "editors", req.getInt("id", 0))));

        // /app/oldeditor: the former editorial teams of entry wiki_id
        s.route("/app/oldeditor", req -> Envelope.ok(ofEntry(store, "old_editors", req.getInt("wiki_id", 0))));

        // /app/qalist: the questions on entry id, newest first, page from 1, page_size
        s.route("/app/qalist", req -> {
            java.util.List<JsonObject> items = new java.util.ArrayList<>();
            for (JsonElement q : ofEntry(store, "questions", req.getInt("id", 0))) {
                items.add(q.getAsJsonObject());
            }
            items.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            JsonArray all = new JsonArray();
            items.forEach(all::add);
            return Envelope.ok(Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 15)));
        });

        // /app/relatedall: what relates to the entry named keyword, of one cat (research | classical | guide |
        // drug), 10 a page from 0; drugs come as {noticeItems, instructionItems}
        s.route("/app/relatedall", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement r : store.list("knowledge", "related")) {
                JsonObject item = r.getAsJsonObject();
                if (item.get("cat").getAsString().equals(req.get("cat"))
                        && item.get("keyword").getAsString().equals(req.get("keyword"))) {
                    all.add(item);
                }
            }
            JsonArray page = Store.page(all, req.getInt("page", 0), 10);
            if (!req.get("cat").equals("drug")) {
                return Envelope.ok(page);
            }
            JsonObject drugs = new JsonObject();
            drugs.add("noticeItems", new JsonArray());
            drugs.add("instructionItems", page);
            return Envelope.ok(drugs);
        });
    }

    /** Puts keyword first in the user's history of the department, once. */
    static void addHistory(Store store, String userId, int deptId, String keyword) {
        JsonArray history = store.list("knowledge", "search_history");
        int next = 1;
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject item = history.get(i).getAsJsonObject();
            next = Math.max(next, item.get("id").getAsInt() + 1);
            if (item.get("user_id").getAsString().equals(userId) && item.get("dept_id").getAsInt() == deptId
                    && item.get("search_key").getAsString().equals(keyword)) {
                history.remove(i);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", next);
        item.addProperty("user_id", userId);
        item.addProperty("dept_id", deptId);
        item.addProperty("search_key", keyword);
        JsonArray reordered = new JsonArray();
        reordered.add(item);
        reordered.addAll(history);
        while (history.size() > 0) {
            history.remove(0);
        }
        history.addAll(reordered);
    }

    /** An entry's intro, editor's recommendation, diagnosis and treatment chapters, or null. */
    static JsonObject detail(Store store, int wikiId) {
        return store.find("knowledge", "details", "wiki_id", String.valueOf(wikiId));
    }

    /** The items of a knowledge list that belong to entry wikiId, in order. */
    static JsonArray ofEntry(Store store, String member, int wikiId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("knowledge", member)) {
            if (e.getAsJsonObject().get("wiki_id").getAsInt() == wikiId) {
                out.add(e);
            }
        }
        return out;
    }
}
