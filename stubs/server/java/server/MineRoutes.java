// Stands in for the app's backend (see BackendServer): the 我的 tab's collections list and deletion
// (content.backend.example/app/user/app-user-collections, app-del-user-collections, over the collections that
// /app/institude/collection stores in NewsRoutes or GuidelineRoutes), browse history (app-service.example/app/user/browser-list,
// browser-del, over the records /user/add_browse_history.php keeps in NewsRoutes), feedback
// (app-service.example/app/user/feed-back), the latest version (api-cdn.example get_app_version_cdn.php) and
// the VIP centre (pay envelope): packages, VIP state, charges and orders of the knowledge VIP (medkb) and the
// combined VIP (wholevip). No payment is ever confirmed (the Ping++ stand-in answers "fail"), so a charge leaves
// an unpaid order and the VIP state unchanged; "vip" rows and paid orders come only from the seed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;

public class MineRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // collect_type (all, or a tab: information, entry, drug, guide) and search_word filter the user's
        // collections; one group a day
        s.route("/app/user/app-user-collections", req -> {
            JsonArray items = new JsonArray();
            synchronized (store) {
                for (JsonObject c : collections(store)) {
                    String type = c.get("type").getAsString();
                    String title = c.has("title") ? c.get("title").getAsString() : "";
                    if (c.get("user_id").getAsString().equals(req.userId())
                            && inTab(req.get("collect_type"), type)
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
                    for (JsonObject c : collections(store)) {
                        if (c.get("user_id").getAsString().equals(req.userId())
                                && id.equals(c.get("type").getAsString() + "_" + c.get("id").getAsString())) {
                            store.list("news", "collections").remove(c);
                            store.list("guidelines", "collections").remove(c);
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

        registerVip(s);
        registerHomePage(s);
    }

    /** A user's homepage: the profile (legacy), the header counts and the user's posts from the topics store. */
    static void registerHomePage(BackendServer s) {
        Store store = s.store;

        // /user/user_info.php (api.vendor.example): the profile of user_id
        s.route("/user/user_info.php", req -> {
            JsonObject user = store.find("users", "users", "user_id", req.userId());
            if (user == null) return Envelope.legacyError("10004", "用户不存在");
            JsonObject data = new JsonObject();
            data.add("user_id", user.get("user_id"));
            data.add("nick", user.get("nick"));
            data.add("thumb", user.get("avatar"));
            for (String key : new String[]{"name", "certify_flg", "carclass2", "company", "branch_name"}) {
                data.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
            }
            return Envelope.legacy(data, null);
        });

        // /app/user/detail-info: target_id's likes received, follows, fans, whether the asking user follows
        // them (status 1), and, for an editor of knowledge entries (knowledge.editors), the entries
        s.route("/app/user/detail-info", req -> {
            String target = req.get("target_id");
            JsonObject data = new JsonObject();
            synchronized (store) {
                int likes = 0;
                for (JsonElement p : store.list("topics", "posts")) {
                    JsonObject post = p.getAsJsonObject();
                    if (post.get("dorvebex_id").getAsString().equals(target)) likes += post.get("like_counts").getAsInt();
                }
                int follows = 0, fans = 0;
                for (JsonElement f : store.list("topics", "user_follows")) {
                    if (f.getAsJsonObject().get("user_id").getAsString().equals(target)) follows++;
                    if (f.getAsJsonObject().get("attention_id").getAsString().equals(target)) fans++;
                }
                data.addProperty("dorvebex_id", target);
                data.addProperty("status", TopicRoutes.has(store.list("topics", "user_follows"), req.userId(), "attention_id", target) ? 1 : 0);
                data.addProperty("all_like", likes);
                data.addProperty("attention_num", follows);
                data.addProperty("fan_num", fans);
                JsonArray wiki = new JsonArray();
                String editor = "";
                for (JsonElement g : store.list("knowledge", "editors")) {
                    for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject person = e.getAsJsonObject();
                        if (!person.get("dorvebex_id").getAsString().equals(target)) continue;
                        editor = g.getAsJsonObject().get("name").getAsString();
                        JsonObject about = new JsonObject();
                        for (String key : new String[]{"name", "title", "hospital", "department", "introduction"}) {
                            about.addProperty(key, person.has(key) ? person.get(key).getAsString() : "");
                        }
                        data.add("editor_data", about);
                        JsonObject entry = store.find("wiki", "entries", "id", person.get("wiki_id").getAsString());
                        if (entry != null) {
                            JsonObject item = new JsonObject();
                            item.add("id", entry.get("id"));
                            item.add("wiki_name", entry.get("wiki_name"));
                            wiki.add(item);
                        }
                    }
                }
                data.addProperty("editor", editor);
                data.addProperty("is_show_entry", wiki.size() > 0 ? 1 : 0);
                data.add("wiki_data", wiki);
            }
            return Envelope.ok(data);
        });

        // /app/user/dynamic-list: the posts of user id, type dynamic (dynamics) or question (questions and
        // answers), as the asking user sees them, newest first, 10 a page from 1
        s.route("/app/user/dynamic-list", req -> {
            List<JsonObject> posts = new ArrayList<>();
            synchronized (store) {
                for (JsonElement p : store.list("topics", "posts")) {
                    JsonObject post = p.getAsJsonObject();
                    boolean dynamic = post.get("type").getAsInt() == 3;
                    if (post.get("dorvebex_id").getAsString().equals(req.get("id"))
                            && dynamic == req.get("type").equals("dynamic")) posts.add(post);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", posts.size());
                data.add("list", Store.page(TopicRoutes.feed(store, req.userId(), posts), req.getInt("page", 1) - 1, 10));
                return Envelope.ok(data);
            }
        });
    }

    private static final String[] VIP_KINDS = {"medkb", "wholevip"};

    static void registerVip(BackendServer s) {
        Store store = s.store;
        for (String kind : VIP_KINDS) {
            // the packages on sale
            s.route("/serv/pay/" + kind + "/goods", req -> Envelope.pay(store.list("mine", kind + "_goods")));

            // a charge for package good_id at its price; the order stays unpaid until a payment is confirmed
            s.route("/serv/pay/" + kind + "/charge", req -> {
                if (req.userId().equals("0")) return Envelope.payError("请先登录");
                JsonObject good = store.find("mine", kind + "_goods", "id", req.get("good_id"));
                if (good == null) return Envelope.payError("套餐不存在");
                if (!good.get("amount").getAsString().equals(req.get("amount"))) return Envelope.payError("金额有误");
                String channel = req.get("pay_channel");
                if (!channel.equals("wechat") && !channel.equals("alipay")) return Envelope.payError("不支持的支付方式");
                JsonObject order = new JsonObject();
                synchronized (store) {
                    order.addProperty("orderid", kind + System.currentTimeMillis() + store.list("mine", "orders").size());
                    order.addProperty("user_id", req.userId());
                    order.addProperty("kind", kind);
                    order.add("good_id", good.get("id"));
                    order.add("subject", good.get("subject"));
                    order.add("amount", good.get("amount"));
                    order.addProperty("channel", channel);
                    order.addProperty("created_at", System.currentTimeMillis() / 1000);
                    order.addProperty("paid", false);
                    store.list("mine", "orders").add(order);
                }
                JsonObject charge = new JsonObject();
                charge.addProperty("object", "charge");
                charge.addProperty("id", "ch_" + order.get("orderid").getAsString());
                charge.add("order_no", order.get("orderid"));
                charge.addProperty("amount", Math.round(Double.parseDouble(req.get("amount")) * 100));
                charge.addProperty("channel", channel.equals("wechat") ? "wx" : "alipay");
                charge.add("subject", good.get("subject"));
                charge.addProperty("paid", false);
                return Envelope.pay(charge);
            });

            // the user's paid orders, newest first, 10 from offset start
            s.route("/serv/pay/" + kind + "/orders", req -> {
                List<JsonObject> paid = new ArrayList<>();
                synchronized (store) {
                    for (JsonElement e : store.list("mine", "orders")) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.get("user_id").getAsString().equals(req.userId()) && o.get("kind").getAsString().equals(kind)
                                && o.get("paid").getAsBoolean()) paid.add(o);
                    }
                }
                paid.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
                JsonArray page = new JsonArray();
                for (int i = req.getInt("start", 0); i < paid.size() && page.size() < 10; i++) {
                    page.add(paid.get(i));
                }
                return Envelope.pay(page);
            });
        }

        // the knowledge VIP: a knowledge or combined VIP; the drug check (the combined VIP tab): a combined VIP
        s.route("/serv/pay/medkb/vip/check", req -> vipState(store, req.userId(), VIP_KINDS));
        s.route("/serv/pay/drug/vip/check", req -> vipState(store, req.userId(), new String[]{"wholevip"}));
        // the drug home's VIP state (api.vendor.example, PayGuideApi.getDrugVip): data is the combined VIP's end
        s.route("/serv/pay/drug/vip", req -> vipState(store, req.userId(), new String[]{"wholevip"}));

        // which ways to pay show: cdkey_show Y shows the redeem-code entry
        s.route("/serv/pay/medkb/paytype", req -> Envelope.pay(store.obj("mine", "paytype")));
        // the redeem-code page
        s.route("/serv/pay/medkb/cdkhtml", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", store.obj("mine", "paytype").get("cdk_url").getAsString());
            return Envelope.pay(data);
        });
    }

    /** The latest end_time of the user's VIP rows of these kinds: none, passed, or {end_time, is_valid 1}. */
    private static String vipState(Store store, String userId, String[] kinds) {
        String end = null;
        synchronized (store) {
            for (JsonElement e : store.list("mine", "vip")) {
                JsonObject v = e.getAsJsonObject();
                if (!v.get("user_id").getAsString().equals(userId)) continue;
                for (String kind : kinds) {
                    String t = v.get("end_time").getAsString();
                    if (v.get("kind").getAsString().equals(kind) && (end == null || t.compareTo(end) > 0)) end = t;
                }
            }
        }
        if (end == null) return Envelope.payError("尚未开通VIP服务");
        if (end.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0) {
            return Envelope.payError("VIP服务已到期");
        }
        JsonObject valid = new JsonObject();
        valid.addProperty("end_time", end);
        valid.addProperty("is_valid", 1);
        JsonObject o = new JsonObject();
        o.addProperty("error_msg", "");
        o.addProperty("data", end);
        o.add("data_list", valid);
        return Envelope.GSON.toJson(o);
    }

    /** The collections the detail screens' collect buttons stored (/app/institude/collection: News- and GuidelineRoutes). */
    private static List<JsonObject> collections(Store store) {
        List<JsonObject> all = new ArrayList<>();
        for (String file : new String[]{"news", "guidelines"}) {
            for (JsonElement e : store.list(file, "collections")) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    /** The tab a collected item's type shows under: 资讯 the articles and cases, 用药 drugs and drug notices. */
    private static boolean inTab(String tab, String type) {
        if (tab.isEmpty() || tab.equals("all")) return true;
        if (tab.equals("information")) return type.equals("research") || type.equals("classical") || type.equals("druginfo");
        if (tab.equals("drug")) return type.equals("drug") || type.equals("drug_notice");
        return tab.equals(type);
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
