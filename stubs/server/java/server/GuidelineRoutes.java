// Stands in for the app's backend (see BackendServer): guidelines (api.example/guideline/*, portal.example guide
// search, api.vendor.example/guideline/* detail lists and cloud disk, the attachment files themselves), whether a
// resource is collected (api.vendor.example/user/collect_info.php) and the profile-complete check
// (api.vendor.example/user/info_complete.php). Seed: data/guidelines.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class GuidelineRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        s.route("/guideline/get_disease_v2_branch.ajax.php",
                req -> Envelope.legacy(new JsonArray(), store.list("guidelines", "departments")));

        // guide_new_list.ajax.php: branch_id, year, type (0 all, 1 guideline, 2 interpretation, 3 translation,
        // 4 Chinese guideline), page = offset; 20 a page, newest first
        s.route("/guideline/guide_new_list.ajax.php", req -> {
            int branchId = req.getInt("branch_id", 0);
            int year = req.getInt("year", 0);
            int type = req.getInt("type", 0);
            int offset = req.getInt("page", 0);
            JsonArray rows = new JsonArray();
            for (JsonObject g : newestFirst(store)) {
                boolean match = (branchId == 0 || g.get("branch_id").getAsInt() == branchId)
                        && (year == 0 || g.get("publish_date").getAsString().startsWith(year + "-"))
                        && (type == 0 || (type == 4 ? "Y".equals(str(g, "cn_flg")) : g.get("sub_type").getAsInt() == type));
                if (match) {
                    rows.add(listRow(g));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < rows.size() && page.size() < 20; i++) {
                page.add(rows.get(i));
            }
            return Envelope.legacy(new JsonArray(), page);
        });

        // guide-search (portal.example): keyword in the titles or author, page from 1, 20 a page
        s.route("/app/guide/guide-search", req -> {
            String keyword = req.get("keyword").trim().toLowerCase();
            int page = Math.max(req.getInt("page", 1), 1);
            JsonArray hits = new JsonArray();
            for (JsonObject g : newestFirst(store)) {
                String text = (str(g, "title") + " " + str(g, "title_cn") + " " + str(g, "title_en") + " " + str(g, "author")).toLowerCase();
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    JsonObject hit = new JsonObject();
                    for (String key : new String[]{"id", "title", "author", "publish_date", "sub_type"}) {
                        hit.add(key, g.get(key));
                    }
                    hits.add(hit);
                }
            }
            return Envelope.ok(Store.page(hits, page - 1, 20));
        });

        // guide_view.ajax.php: the guideline; download_flg "Y" when it is free or the user bought it
        s.route("/guideline/guide_view.ajax.php", req -> {
            JsonObject g = store.find("guidelines", "guidelines", "id", req.get("id"));
            if (g == null) {
                return Envelope.legacyError("40004", "指南不存在");
            }
            JsonObject data = g.deepCopy();
            boolean bought = false;
            for (JsonElement p : store.list("users", "guide_purchases")) {
                JsonObject purchase = p.getAsJsonObject();
                bought |= purchase.get("user_id").getAsString().equals(req.userId())
                        && purchase.get("id").getAsString().equals(req.get("id"));
            }
            data.addProperty("download_flg", isFree(g) || bought ? "Y" : "N");
            JsonArray disk = new JsonArray();
            for (JsonElement d : store.list("guidelines", "cloud_disk")) {
                JsonObject entry = d.getAsJsonObject();
                if (entry.get("user_id").getAsString().equals(req.userId()) && entry.get("guideline_id").getAsString().equals(req.get("id"))) {
                    disk.add(entry);
                }
            }
            data.add("cloud_disk_list", disk);
            return Envelope.legacy(data, null);
        });

        // sub_info_list.ajax.php: the interpretations and translations of guideline id
        s.route("/guideline/sub_info_list.ajax.php", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : newestFirst(store)) {
                if (g.has("guideline_id") && g.get("guideline_id").getAsString().equals(req.get("id"))) {
                    rows.add(g);
                }
            }
            return Envelope.legacy(new JsonArray(), rows);
        });

        // guide_relate.ajax.php: other guidelines of the same department (not its own versions)
        s.route("/guideline/guide_relate.ajax.php", req -> {
            JsonObject self = store.find("guidelines", "guidelines", "id", req.get("id"));
            JsonArray rows = new JsonArray();
            if (self != null) {
                for (JsonObject g : newestFirst(store)) {
                    if (g != self && g.get("sub_type").getAsInt() == 1 && g.get("branch_id").equals(self.get("branch_id"))
                            && !(self.has("versions") && self.getAsJsonArray("versions").contains(g.get("id")))) {
                        rows.add(g);
                    }
                }
            }
            return Envelope.legacy(new JsonArray(), rows);
        });

        // guide_versions.ajax.php: the earlier versions of guideline id
        s.route("/guideline/guide_versions.ajax.php", req -> {
            JsonObject self = store.find("guidelines", "guidelines", "id", req.get("id"));
            JsonArray rows = new JsonArray();
            if (self != null && self.has("versions")) {
                for (JsonElement id : self.getAsJsonArray("versions")) {
                    JsonObject g = store.find("guidelines", "guidelines", "id", id.getAsString());
                    if (g != null) {
                        rows.add(g);
                    }
                }
            }
            return Envelope.legacy(new JsonArray(), rows);
        });

        // add_cloud_disk.ajax.php: a downloaded file kept in the signed-in user's cloud disk
        s.route("/guideline/add_cloud_disk.ajax.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", user.get("user_id").getAsString());
            entry.addProperty("guideline_id", req.get("guideline_id"));
            entry.addProperty("sub_type", req.get("sub_type"));
            entry.addProperty("file_id", req.get("file_id"));
            synchronized (store) {
                store.list("guidelines", "cloud_disk").add(entry);
            }
            return Envelope.legacy(entry, null);
        });

        // attachment.ajax.php: the attachment file of guideline id (a one-page PDF); unknown id fails
        s.route("/guideline/attachment.ajax.php", req -> {
            JsonObject g = store.find("guidelines", "guidelines", "id", req.get("id"));
            if (g == null) {
                throw new IllegalArgumentException("no attachment " + req.get("id"));
            }
            return pdf("Guideline " + g.get("id").getAsString());
        });

        // collect_info.php: whether the user collected a resource (news.collections, which NewsRoutes'
        // /app/institude/collection keeps for every item type)
        s.route("/user/collect_info.php", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("collect_flg", findCollection(store, req.userId(), req.get("resource_type"), req.get("resource_id")) != null);
            return Envelope.legacy(data, null);
        });

        // info_complete.php: a profile is complete when the user's user_profile_complete is 1
        s.route("/user/info_complete.php", req -> {
            JsonObject user = store.find("users", "users", "user_id", req.userId());
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            boolean complete = user.has("user_profile_complete") && user.get("user_profile_complete").getAsInt() == 1;
            JsonObject data = new JsonObject();
            data.addProperty("is_complete", complete ? "Y" : "N");
            data.addProperty("is_certify", complete ? "Y" : "N");
            data.addProperty("has_idcard", "N");
            return Envelope.legacy(data, null);
        });
    }

    private static JsonObject findCollection(Store store, String userId, String type, String id) {
        for (JsonElement c : store.list("news", "collections")) {
            JsonObject entry = c.getAsJsonObject();
            if (entry.get("user_id").getAsString().equals(userId) && entry.get("type").getAsString().equals(type)
                    && entry.get("id").getAsString().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> newestFirst(Store store) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement g : store.list("guidelines", "guidelines")) {
            all.add(g.getAsJsonObject());
        }
        all.sort((a, b) -> b.get("publish_date").getAsString().compareTo(a.get("publish_date").getAsString()));
        return all;
    }

    private static JsonObject listRow(JsonObject g) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "author", "branch_id", "branch_name", "publish_date", "create_date",
                "download_count", "pay_money", "sub_type", "web_file_size", "web_file_url"}) {
            if (g.has(key)) {
                row.add(key, g.get(key));
            }
        }
        row.addProperty("has_his_ver_flg", g.has("versions") ? "Y" : "N");
        row.addProperty("has_inter_flg", str(g, "has_inter").isEmpty() ? "N" : str(g, "has_inter"));
        row.addProperty("has_trans_flg", str(g, "has_trans").isEmpty() ? "N" : str(g, "has_trans"));
        return row;
    }

    private static boolean isFree(JsonObject g) {
        String money = str(g, "pay_money");
        return money.isEmpty() || Double.parseDouble(money) <= 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A one-page PDF whose page shows text (ASCII). */
    static String pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.US_ASCII).length;
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
