// Stands in for the app's backend (see BackendServer): the drug library (api.vendor.example/drugs/*). Every body
// is encrypted the way the app decrypts it (Envelope.drug), with the key string the screen that asks passes to
// AesCbcCipher.decrypt: where two screens ask the same path with different keys, the parameters tell them apart
// (a top-level type or a category code, and how deep the category sits), see README.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DrugRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // categories.php?code=: the children of a category ('H' chemical, 'Z02' TCM, or a treeCode)
        s.route("/drugs/categories.php", req -> {
            JsonArray items = store.where("drugs", "categories", "parent", req.get("code"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("count", items.size());
            // 'H' / 'Z02' come only from the home list (DrugsCatListFragment), a category code from the drill-down
            boolean top = store.find("drugs", "categories", "treeCode", req.get("code")) == null;
            return Envelope.drug(data, top ? PLACEHOLDER_KEY : Envelope.DRUG_KEY);
        });

        // category_drugs.php?code=&page=&page_size=: the drugs in a leaf category, page from 1
        s.route("/drugs/category_drugs.php", req -> {
            JsonArray all = store.where("drugs", "drugs", "treeCode", req.get("code"));
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            data.addProperty("count", all.size());
            return Envelope.drug(data, depth(store, "categories", req.get("code")) > 2 ? SECRET_KEY : Envelope.DRUG_KEY);
        });

        // notice_categories.php?code=: the notice categories under a code (none: the top level, asked by the 须知 tab)
        s.route("/drugs/notice_categories.php", req -> {
            JsonArray items = store.where("drugs", "notice_categories", "parent", req.get("code"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("count", items.size());
            return Envelope.drug(data, req.get("code").isEmpty() ? Envelope.DRUG_KEY : DECRYPT_KEY);
        });

        // notice_list.php?code=: the notices of a leaf notice category
        s.route("/drugs/notice_list.php", req -> {
            JsonArray items = store.where("drugs", "notices", "treeCode", req.get("code"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("count", items.size());
            return Envelope.drug(data, depth(store, "notice_categories", req.get("code")) > 2 ? Envelope.DRUG_KEY : DECRYPT_KEY);
        });

        // search.php?keyword=&type=&page=&page_size=: type 1 drugs whose generic or trade name holds the keyword,
        // type 2 notices whose name holds it; page from 1
        s.route("/drugs/search.php", req -> {
            String keyword = req.get("keyword");
            boolean notices = req.getInt("type", 1) == 2;
            JsonArray all = new JsonArray();
            for (JsonElement e : store.list("drugs", notices ? "notices" : "drugs")) {
                JsonObject o = e.getAsJsonObject();
                String name = notices ? o.get("name").getAsString()
                        : o.get("genericName").getAsString() + " " + o.get("trademarkName").getAsString();
                if (!keyword.isEmpty() && name.contains(keyword)) {
                    JsonObject item = o.deepCopy();
                    if (notices) {
                        item.addProperty("genericName", o.get("name").getAsString());
                    }
                    all.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            data.addProperty("count", all.size());
            return Envelope.drug(data);
        });

        // detail.php?detail_id=: one drug's instructions
        s.route("/drugs/detail.php", req -> {
            JsonObject drug = store.find("drugs", "drugs", "detailId", req.get("detail_id"));
            if (drug == null) {
                return Envelope.drugError("药品不存在", Envelope.DRUG_KEY);
            }
            JsonObject data = drug.deepCopy();
            data.addProperty("id", drug.get("detailId").getAsString());
            // the lists name the trade name trademarkName, the instructions trademarkFormat
            data.addProperty("trademarkFormat", drug.get("trademarkName").getAsString());
            return Envelope.drug(data);
        });

        // tree.php?category_id=&keyword=&page=&page_size=: the formulae of a TCM category, the keyword matching names
        s.route("/drugs/tree.php", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement f : store.list("drugs", "formulae")) {
                JsonObject o = f.getAsJsonObject();
                if (o.get("treeCode").getAsString().equals(req.get("category_id"))
                        && o.get("name").getAsString().contains(req.get("keyword"))) {
                    all.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            return Envelope.drug(data);
        });

        // entry_tags.php?tag_id=: the tags a knowledge-base tag of the instructions stands for (plain {err_msg, data})
        s.route("/drugs/entry_tags.php", req -> {
            JsonArray items = store.where("drugs", "entry_tags", "tag_id", req.get("tag_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("err_msg", "");
            answer.add("data", items);
            return answer.toString();
        });

        // warnings.php?id=: the drug news about one drug (its detailId)
        s.route("/drugs/warnings.php", req -> {
            JsonArray items = store.where("drugs", "warnings", "drug_id", req.get("id"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return Envelope.drug(data);
        });

        // search/hot_keyword.php?module=&limit=: the hot keywords of a module (is_hot "1", at most limit) and the
        // others, plain JSON under data_list
        s.route("/search/hot_keyword.php", req -> {
            JsonArray hot = new JsonArray();
            JsonArray noHot = new JsonArray();
            for (JsonElement k : store.list("drugs", "hot_keywords")) {
                JsonObject o = k.getAsJsonObject();
                if (req.get("module").isEmpty() || o.get("module").getAsString().equals(req.get("module"))) {
                    if ("1".equals(o.get("is_hot").getAsString()) && hot.size() < req.getInt("limit", 4)) {
                        hot.add(o);
                    } else {
                        noHot.add(o);
                    }
                }
            }
            JsonObject lists = new JsonObject();
            lists.add("hot", hot);
            lists.add("no_hot", noHot);
            JsonObject answer = new JsonObject();
            answer.addProperty("result_code", "");
            answer.addProperty("err_msg", "");
            answer.add("data_list", lists);
            return answer.toString();
        });

        // guideline/search_v3.ajax.php?q=&page=&pagenum=: the guidelines whose title holds a word of q (the app
        // encodes q itself), a search_id under data and pagenum a page from 1 under data_list (legacy, plain)
        s.route("/guideline/search_v3.ajax.php", req -> {
            String q = java.net.URLDecoder.decode(req.get("q"), "utf-8");
            JsonArray all = new JsonArray();
            for (JsonElement g : store.list("guidelines", "guidelines")) {
                JsonObject o = g.getAsJsonObject();
                for (String word : q.trim().split("\\s+")) {
                    if (!word.isEmpty() && o.get("title").getAsString().contains(word)) {
                        all.add(o);
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("search_id", req.get("search_id").isEmpty() ? "s" + System.nanoTime() : req.get("search_id"));
            data.addProperty("count", all.size());
            return Envelope.legacy(data, Store.page(all, req.getInt("page", 1) - 1, req.getInt("pagenum", 10)));
        });

        // click_history.php: a tapped search result, kept; search_history.php: a search, kept, its id returned
        s.route("/drugs/click_history.php", req -> {
            JsonObject click = new JsonObject();
            for (String key : new String[]{"keyword", "category", "region", "idx_size", "time"}) {
                click.addProperty(key, req.get(key));
            }
            store.list("drugs", "click_history").add(click);
            return Envelope.drug(click, DECRYPT_KEY);
        });

        s.route("/drugs/search_history.php", req -> {
            JsonArray history = store.list("drugs", "search_history");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", history.size() + 1);
            for (String key : new String[]{"title", "type", "user_id", "device_id", "nick"}) {
                entry.addProperty(key, req.get(key));
            }
            history.add(entry);
            JsonObject data = new JsonObject();
            data.add("searchHistoryInfo", entry);
            return Envelope.drug(data, DECRYPT_KEY);
        });
    }

    /**
     * How deep a category sits (a top category 1). The drill-down lists the leaves two deep in its second
     * middle-level page and the deeper ones in its last-level page; the two pages decrypt with different keys.
     */
    static int depth(Store store, String member, String code) {
        int depth = 0;
        JsonObject c = store.find("drugs", member, "treeCode", code);
        while (c != null) {
            depth++;
            c = store.find("drugs", member, "treeCode", c.get("parent").getAsString());
        }
        return depth;
    }

    // The key strings the app's screens pass for these answers (placeholders the app ships with)
    static final String PLACEHOLDER_KEY = "DECRYPTION_KEY_PLACEHOLDER";
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    static final String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
}
