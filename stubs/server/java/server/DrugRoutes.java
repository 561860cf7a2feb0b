// Stands in for the app's backend (see BackendServer): the drug library (api.vendor.example/drugs/*). Every body
// is encrypted the way the app decrypts it (Envelope.drug).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DrugRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // categories.php?code=: the children of a category ('H' chemical, 'Z02' TCM, or a treeCode)
        s.route("/drugs/categories.php", req -> {
            JsonArray items = new JsonArray();
            for (JsonElement c : store.list("drugs", "categories")) {
                if (c.getAsJsonObject().get("parent").getAsString().equals(req.get("code"))) {
                    items.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("count", items.size());
            return Envelope.drug(data);
        });

        // category_drugs.php?code=&page=&page_size=: the drugs in a leaf category, page from 1
        s.route("/drugs/category_drugs.php", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement d : store.list("drugs", "drugs")) {
                if (d.getAsJsonObject().get("treeCode").getAsString().equals(req.get("code"))) {
                    all.add(d);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", Store.page(all, req.getInt("page", 1) - 1, req.getInt("page_size", 20)));
            data.addProperty("count", all.size());
            return Envelope.drug(data);
        });
    }
}
