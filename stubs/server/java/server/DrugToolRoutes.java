// Stands in for the app's backend (see BackendServer): the drug tools around the library (api.vendor.example/drugs/*
// and the drug guideline search): contrast search and full instructions, review (interactions, compatibility, food
// taboos), error reports, the category tab browser (tree, parent drugs, products), same-company instructions and
// guidelines related to a drug. Answers are computed from the library's drugs (drugs.json) and drugtools.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class DrugToolRoutes {

    /** The key string the contrast detail screen decrypts full instructions with (a placeholder the app ships). */
    static final String DECRYPTION_KEY = "YOUR_DECRYPTION_KEY";

    static void register(BackendServer s) {
        Store store = s.store;

        // search_type.php?keyword=&type=&page=&page_size=: drugs whose generic or trade name holds the keyword, by "id"
        s.route("/drugs/search_type.php", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject d : drugsMatching(store, req.get("keyword"), false)) {
                JsonObject item = d.deepCopy();
                item.addProperty("id", d.get("detailId").getAsString());
                all.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            data.addProperty("count", all.size());
            return Envelope.drug(data);
        });

        // drug_list.php?keyword=&page=&page_size=: the instructions whose name or company holds the keyword
        s.route("/drugs/drug_list.php", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject d : drugsMatching(store, req.get("keyword"), true)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", d.get("detailId").getAsString());
                item.addProperty("generalId", d.get("detailId").getAsString());
                item.addProperty("drugName", d.get("genericName").getAsString());
                item.addProperty("corporation", d.get("corporationName").getAsString());
                item.addProperty("drugType", "chem");
                item.addProperty("isLocked", false);
                item.addProperty("isYuanyan", d.get("yuanYanTag").getAsInt());
                item.addProperty("page", req.getInt("page", 1));
                all.add(item);
            }
            return Envelope.drug(Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
        });

        // full_detail.php?id=: a drug with its whole instructions (for the side-by-side contrast)
        s.route("/drugs/full_detail.php", req -> {
            JsonObject drug = store.find("drugs", "drugs", "detailId", req.get("id"));
            if (drug == null) {
                return Envelope.drugError("药品不存在", DECRYPTION_KEY);
            }
            return Envelope.drug(fullDrug(store, drug), DECRYPTION_KEY);
        });

        // check.php?name=&check_type=: the drug's interactions with other drugs, sorted into the four grade lists
        s.route("/drugs/check.php", req -> {
            JsonObject data = new JsonObject();
            String[][] lists = {{"禁忌", "contraindicationsList"}, {"严重", "seriousList"}, {"谨慎", "cautiousList"},
                    {"注意", "attentionList"}};
            for (String[] list : lists) {
                data.add(list[1], new JsonArray());
            }
            JsonObject drug = store.find("drugs", "drugs", "genericName", req.get("name"));
            if (drug == null) {
                return Envelope.drug(data);
            }
            String id = drug.get("detailId").getAsString();
            for (JsonElement e : store.list("drugtools", "interactions")) {
                JsonObject i = e.getAsJsonObject();
                String other = id.equals(i.get("drugOne").getAsString()) ? i.get("drugTwo").getAsString()
                        : id.equals(i.get("drugTwo").getAsString()) ? i.get("drugOne").getAsString() : null;
                JsonObject otherDrug = other == null ? null : store.find("drugs", "drugs", "detailId", other);
                if (otherDrug == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("type", 0);
                item.addProperty("drugCheckId", id);
                item.addProperty("drugId", other);
                item.addProperty("drugCheckName", drug.get("genericName").getAsString());
                item.addProperty("drugName", otherDrug.get("genericName").getAsString());
                for (String[] list : lists) {
                    if (list[0].equals(i.get("grade").getAsString())) {
                        data.getAsJsonArray(list[1]).add(item);
                    }
                }
            }
            return Envelope.drug(data);
        });

        // compatibility.php?detail_id=: the drug's compatibility records, grouped by initial, then by type
        s.route("/drugs/compatibility.php", req -> {
            JsonObject items = new JsonObject();
            int count = 0;
            for (JsonElement e : store.list("drugtools", "compatibility")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("drug").getAsString().equals(req.get("detail_id"))) {
                    continue;
                }
                String initial = c.get("initial").getAsString();
                if (!items.has(initial)) {
                    items.add(initial, new JsonObject());
                }
                JsonObject byType = items.getAsJsonObject(initial);
                String type = c.get("type").getAsString();
                if (!byType.has(type)) {
                    byType.add(type, new JsonArray());
                }
                byType.getAsJsonArray(type).add(c);
                count++;
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("count", count);
            return Envelope.drug(data);
        });

        // food_taboo.php?detail_id=: the foods not to take with the drug
        s.route("/drugs/food_taboo.php", req -> Envelope.drug(store.where("drugtools", "food_taboos", "detailId", req.get("detail_id"))));

        // feedback.php: an error report on a drug's instructions, kept; plain {err_msg}
        s.route("/drugs/feedback.php", req -> {
            JsonObject answer = new JsonObject();
            if (req.get("content").trim().isEmpty()) {
                answer.addProperty("err_msg", "反馈内容不能为空");
                return Envelope.GSON.toJson(answer);
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"user_id", "title", "content"}) {
                entry.addProperty(key, req.get(key));
            }
            store.list("drugtools", "feedback").add(entry);
            answer.addProperty("err_msg", "");
            return Envelope.GSON.toJson(answer);
        });

        // tree_info.php?code=: the children of a category (the library's categories and the formula categories)
        s.route("/drugs/tree_info.php", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.where("drugs", "categories", "parent", req.get("code"))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("catagoryName", c.get("catagoryName").getAsString());
                item.addProperty("treeCode", c.get("treeCode").getAsString());
                item.addProperty("leafNode", c.get("leftNode").getAsBoolean());
                items.add(item);
            }
            items.addAll(store.where("drugtools", "tree", "parent", req.get("code")));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return Envelope.drug(data);
        });

        // tree_list.php?keyword=: the parent drugs (ingredients) of a leaf category
        s.route("/drugs/tree_list.php", req -> {
            JsonArray all = store.where("drugtools", "parent_drugs", "treeCode", req.get("keyword"));
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            return Envelope.drug(data);
        });

        // ingredient.php?category_id=&keyword=: the products (instructions) of a parent drug
        s.route("/drugs/ingredient.php", req -> {
            JsonArray all = new JsonArray();
            JsonObject parent = store.find("drugtools", "parent_drugs", "parentDrugId", req.get("category_id"));
            for (JsonElement id : parent == null ? new JsonArray() : parent.getAsJsonArray("detailIds")) {
                JsonObject d = store.find("drugs", "drugs", "detailId", id.getAsString());
                if (d != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("detailId", d.get("detailId").getAsString());
                    item.addProperty("genericName", d.get("genericName").getAsString());
                    item.addProperty("tradeName", d.get("trademarkName").getAsString());
                    item.addProperty("corporationName", d.get("corporationName").getAsString());
                    item.addProperty("instructionsType", "full");
                    all.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            return Envelope.drug(data);
        });

        // relate_guide.php?ingredient=: the guidelines linked to a drug's ingredients (legacy envelope, data_list)
        s.route("/drugs/relate_guide.php", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("drugtools", "drug_guides")) {
                JsonObject link = e.getAsJsonObject();
                if (!req.get("ingredient").contains(link.get("ingredient").getAsString())) {
                    continue;
                }
                for (JsonElement id : link.getAsJsonArray("guideline_ids")) {
                    JsonObject g = store.find("guidelines", "guidelines", "id", id.getAsString());
                    if (g != null) {
                        list.add(g);
                    }
                }
            }
            return Envelope.legacy(null, list);
        });

        // drug_guide_search.ajax.php?keyword=&page=&page_size=: guidelines whose title holds the keyword; the app
        // sends the keyword form-encoded inside the query, so it is decoded once more
        s.route("/guideline/drug_guide_search.ajax.php", req -> {
            String keyword = URLDecoder.decode(req.get("keyword"), StandardCharsets.UTF_8.name());
            JsonArray all = new JsonArray();
            for (JsonElement e : store.list("guidelines", "guidelines")) {
                if (!keyword.isEmpty() && e.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                    all.add(e);
                }
            }
            return Envelope.legacy(null, Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
        });
    }

    /** The library's drugs whose generic or trade name (and, with company, company name) holds the keyword. */
    static java.util.List<JsonObject> drugsMatching(Store store, String keyword, boolean company) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.list("drugs", "drugs")) {
            JsonObject d = e.getAsJsonObject();
            String text = d.get("genericName").getAsString() + " " + d.get("trademarkName").getAsString()
                    + (company ? " " + d.get("corporationName").getAsString() : "");
            if (!keyword.isEmpty() && text.contains(keyword)) {
                found.add(d);
            }
        }
        return found;
    }

    /** A library drug joined with its instructions from drugtools.json. */
    static JsonObject fullDrug(Store store, JsonObject drug) {
        JsonObject full = drug.deepCopy();
        full.addProperty("id", drug.get("detailId").getAsString());
        JsonObject text = store.find("drugtools", "instructions", "detailId", drug.get("detailId").getAsString());
        if (text != null) {
            for (java.util.Map.Entry<String, JsonElement> field : text.entrySet()) {
                full.add(field.getKey(), field.getValue());
            }
        }
        return full;
    }
}
