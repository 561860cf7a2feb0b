// Stands in for the app's backend (see BackendServer): the global search. Matches a keyword against the other
// areas' seed data (wiki entries, drugs, news) and search.json's own (drug notices, guidelines, cases), keeps
// each logged-in user's search history and counts searched keywords as hot words.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchRoutes {

    static final int PAGE_SIZE = 10;
    static final int HOT_SIZE = 10;

    static void register(BackendServer s) {
        Store store = s.store;

        // /app/all-search: the first results of every section for the keyword; records history and hot counts
        s.route("/app/all-search", req -> {
            String keyword = req.get("keyword").trim();
            if (keyword.isEmpty()) {
                return Envelope.error(1, "请输入搜索内容");
            }
            record(store, req.userId(), keyword);
            JsonObject data = new JsonObject();
            data.add("drug", drugs(store, keyword, 1));
            data.addProperty("is_tool_box", false);
            data.add("tool_box", new JsonArray());
            JsonArray wiki = wiki(store, keyword);
            data.add("wiki", wiki);
            data.add("wiki_tab", wiki);
            data.add("drug_treat_plan", new JsonArray());
            // news, guidelines and cases come two pages deep: their tabs ask for page 3 next
            data.add("news", Store.page(news(store, keyword), 0, 2 * PAGE_SIZE));
            data.add("guide", Store.page(match(store.list("search", "guides"), keyword, "title"), 0, 2 * PAGE_SIZE));
            data.add("classical", Store.page(match(store.list("search", "cases"), keyword, "title", "description"), 0, 2 * PAGE_SIZE));
            return Envelope.ok(data);
        });

        // /app/input-search: wiki names containing what has been typed (dept_id 0 = all departments)
        s.route("/app/input-search", req -> {
            String keyword = req.get("keyword").trim();
            int dept = req.getInt("dept_id", 0);
            JsonArray out = new JsonArray();
            if (keyword.isEmpty()) {
                return Envelope.ok(out);
            }
            for (JsonElement e : store.list("wiki", "entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (dept != 0 && entry.get("dept_id").getAsInt() != dept) {
                    continue;
                }
                suggest(out, entry, keyword);
                for (JsonElement special : entry.getAsJsonArray("special_wiki_list")) {
                    suggest(out, special.getAsJsonObject(), keyword);
                }
            }
            return Envelope.ok(out);
        });

        // /app/search-history: the user's keywords, newest first
        s.route("/app/search-history", req -> {
            synchronized (store) {
                JsonArray out = new JsonArray();
                for (JsonElement e : store.list("search", "history")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("user_id").getAsString().equals(req.userId())) {
                        JsonObject o = new JsonObject();
                        o.add("id", item.get("id"));
                        o.add("searchkey", item.get("searchkey"));
                        out.add(o);
                    }
                }
                return Envelope.ok(out);
            }
        });

        // /app/del-search-history: one entry (id) or, with id 0, all of the user's entries
        s.route("/app/del-search-history", req -> {
            if (req.userId().equals("0")) {
                return Envelope.error(401, "请先登录");
            }
            int id = req.getInt("id", -1);
            synchronized (store) {
                JsonArray history = store.list("search", "history");
                for (int i = history.size() - 1; i >= 0; i--) {
                    JsonObject item = history.get(i).getAsJsonObject();
                    if (item.get("user_id").getAsString().equals(req.userId())
                            && (id == 0 || item.get("id").getAsInt() == id)) {
                        history.remove(i);
                    }
                }
            }
            return Envelope.ok(new JsonArray());
        });

        // /app/hot-search: the most searched keywords
        s.route("/app/hot-search", req -> {
            synchronized (store) {
                List<JsonObject> hot = new ArrayList<>();
                store.list("search", "hot").forEach(e -> hot.add(e.getAsJsonObject()));
                hot.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
                JsonArray out = new JsonArray();
                for (int i = 0; i < hot.size() && i < HOT_SIZE; i++) {
                    out.add(hot.get(i).get("keyword"));
                }
                return Envelope.ok(out);
            }
        });

        // /app/drug-search: instructions and notices, page from 1
        s.route("/app/drug-search", req -> Envelope.ok(drugs(store, req.get("keyword").trim(), req.getInt("page", 1))));

        // /app/guide-search: guidelines by title, page from 1
        s.route("/app/guide-search", req -> Envelope.ok(page(match(store.list("search", "guides"),
                req.get("keyword").trim(), "title"), req.getInt("page", 1))));

        // /app/news-case-search (type cms): news by title, page from 1
        s.route("/app/news-case-search", req -> Envelope.ok(page(news(store, req.get("keyword").trim()),
                req.getInt("page", 1))));

        // /app/classical-search: cases by title or description, page from 1
        s.route("/app/classical-search", req -> Envelope.ok(page(match(store.list("search", "cases"),
                req.get("keyword").trim(), "title", "description"), req.getInt("page", 1))));
    }

    /** Counts the keyword as a hot word and, for a logged-in user, puts it first in the history. */
    static void record(Store store, String userId, String keyword) {
        synchronized (store) {
            JsonObject hot = store.find("search", "hot", "keyword", keyword);
            if (hot == null) {
                hot = new JsonObject();
                hot.addProperty("keyword", keyword);
                hot.addProperty("count", 0);
                store.list("search", "hot").add(hot);
            }
            hot.addProperty("count", hot.get("count").getAsInt() + 1);
            if (userId.equals("0")) {
                return;
            }
            JsonArray history = store.list("search", "history");
            int nextId = 1;
            for (int i = history.size() - 1; i >= 0; i--) {
                JsonObject item = history.get(i).getAsJsonObject();
                nextId = Math.max(nextId, item.get("id").getAsInt() + 1);
                if (item.get("user_id").getAsString().equals(userId) && item.get("searchkey").getAsString().equals(keyword)) {
                    history.remove(i);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId);
            item.addProperty("user_id", userId);
            item.addProperty("searchkey", keyword);
            history.add(item);
            // newest first
            JsonArray sorted = new JsonArray();
            sorted.add(item);
            for (JsonElement e : history) {
                if (e != item) {
                    sorted.add(e);
                }
            }
            while (history.size() > 0) {
                history.remove(0);
            }
            history.addAll(sorted);
        }
    }

    static boolean contains(String text, String keyword) {
        return !keyword.isEmpty() && text != null
                && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** The items whose named fields contain the keyword. */
    static JsonArray match(JsonArray items, String keyword, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            for (String field : fields) {
                JsonElement value = e.getAsJsonObject().get(field);
                if (value != null && !value.isJsonNull() && contains(value.getAsString(), keyword)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    /** Page counted from 1. */
    static JsonArray page(JsonArray items, int page) {
        return Store.page(items, page - 1, PAGE_SIZE);
    }

    /** {noticeItems, instructionItems}: drugs.json's drugs by generic or trade name, search.json's notices. */
    static JsonObject drugs(Store store, String keyword, int page) {
        JsonArray instructions = new JsonArray();
        for (JsonElement e : match(store.list("drugs", "drugs"), keyword, "name", "trademarkName")) {
            JsonObject drug = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", drug.get("detailId"));
            o.add("genericName", drug.get("name"));
            o.add("trademarkName", drug.get("trademarkName"));
            o.add("corporationName", drug.get("corporationName"));
            o.add("specification", drug.has("specification") ? drug.get("specification") : null);
            o.addProperty("yuanYanTag", drug.has("yuanYanTag") ? drug.get("yuanYanTag").getAsInt() : 0);
            instructions.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("noticeItems", page(match(store.list("search", "notices"), keyword, "genericName"), page));
        out.add("instructionItems", page(instructions, page));
        return out;
    }

    /** news.json's articles by title, as the search lists them. */
    static JsonArray news(Store store, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : match(store.list("news", "articles"), keyword, "title")) {
            JsonObject article = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("title", article.get("title"));
            o.add("contentid", article.get("contentid"));
            o.add("thumb", article.get("thumb"));
            o.add("inputtime", article.get("time"));
            o.add("type", article.get("type"));
            o.add("content", article.get("type_name"));
            o.add("browser_count", article.get("view_count"));
            out.add(o);
        }
        return out;
    }

    /** wiki.json's entries whose name (or a special entry's name) contains the keyword, by department. */
    static JsonArray wiki(Store store, String keyword) {
        Map<Integer, JsonObject> byDept = new LinkedHashMap<>();
        for (JsonElement e : store.list("wiki", "entries")) {
            JsonObject entry = e.getAsJsonObject();
            JsonArray specials = entry.getAsJsonArray("special_wiki_list");
            if (!contains(entry.get("wiki_name").getAsString(), keyword) && match(specials, keyword, "wiki_name").size() == 0) {
                continue;
            }
            int deptId = entry.get("dept_id").getAsInt();
            JsonObject dept = byDept.computeIfAbsent(deptId, id -> {
                JsonObject d = new JsonObject();
                JsonObject department = store.find("wiki", "departments", "id", String.valueOf(id));
                d.addProperty("type", department == null ? "" : department.get("name").getAsString());
                d.addProperty("department_id", id);
                d.add("list", new JsonArray());
                return d;
            });
            JsonObject intro = new JsonObject();
            intro.add("id", entry.get("id"));
            intro.add("content", entry.get("group_name"));
            JsonObject data = new JsonObject();
            data.add("intro", intro);
            data.add("treatment", new JsonArray());
            data.add("diagnosis", new JsonArray());
            data.add("match_category_info", new JsonArray());
            JsonArray associate = new JsonArray();
            for (JsonElement sp : specials) {
                JsonObject a = new JsonObject();
                a.addProperty("wiki_category", 1);
                a.add("wiki_name", sp.getAsJsonObject().get("wiki_name"));
                a.add("wiki_id", sp.getAsJsonObject().get("id"));
                associate.add(a);
            }
            JsonObject item = new JsonObject();
            item.add("wiki_id", entry.get("id"));
            item.addProperty("res_type", 1);
            item.addProperty("wiki_category", 1);
            item.add("match_wiki_name", entry.get("wiki_name"));
            item.addProperty("input_wiki_name", keyword);
            item.addProperty("department_id", deptId);
            item.add("data", data);
            item.add("associate_wiki", associate);
            dept.getAsJsonArray("list").add(item);
        }
        JsonArray out = new JsonArray();
        byDept.values().forEach(out::add);
        return out;
    }

    static void suggest(JsonArray out, JsonObject wiki, String keyword) {
        if (contains(wiki.get("wiki_name").getAsString(), keyword)) {
            JsonObject o = new JsonObject();
            o.add("id", wiki.get("id"));
            o.add("wiki_name", wiki.get("wiki_name"));
            out.add(o);
        }
    }
}
