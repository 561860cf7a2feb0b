// Stands in for the app's backend (see BackendServer): the user API (api.vendor.example/user/*, legacy envelope).
// Tokens are issued at login and checked on the calls that need a signed-in user; an unknown token answers
// result_code 20002, on which the app logs the user out.
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

public class AccountRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // login.php: type "pass" checks the password, type "code" the last SMS code sent to the mobile
        s.route("/user/login.php", req -> {
            JsonObject user = store.find("users", "users", "mobile", req.get("user"));
            if (user == null) {
                user = store.find("users", "users", "user_id", req.get("user"));
            }
            String secret = "pass".equals(req.get("type")) ? "password" : "sms_code";
            if (user == null || !user.has(secret) || !user.get(secret).getAsString().equals(req.get("password"))) {
                return Envelope.legacyError("10001", "账号或密码错误");
            }
            synchronized (store) {
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"user_id", "nick", "avatar", "email", "mobile", "token"}) {
                if (user.has(key)) {
                    data.add(key, user.get(key));
                }
            }
            data.addProperty("userid", user.get("user_id").getAsString());
            return Envelope.legacy(data, null);
        });

        registerPay(s);

        // share_url.php: a share link for an item, for a signed-in user
        s.route("/user/share_url.php", req -> {
            JsonObject user = userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            JsonObject record = new JsonObject();
            record.addProperty("user_id", user.get("user_id").getAsString());
            record.addProperty("target_id", req.get("target_id"));
            record.addProperty("record_type", req.get("record_type"));
            record.addProperty("title", req.get("title"));
            synchronized (store) {
                record.addProperty("id", store.list("users", "shares").size() + 1);
                store.list("users", "shares").add(record);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://m.app.example/share/" + record.get("id").getAsInt());
            return Envelope.legacy(data, null);
        });
    }

    static void registerPay(BackendServer s) {
        Store store = s.store;

        // /serv/pay/guide/download/check (api.vendor.example, pay envelope): a guideline may be downloaded by a
        // user who bought it
        s.route("/serv/pay/guide/download/check", req -> {
            for (com.google.gson.JsonElement p : store.list("users", "guide_purchases")) {
                JsonObject purchase = p.getAsJsonObject();
                if (purchase.get("user_id").getAsString().equals(req.userId())
                        && purchase.get("id").getAsString().equals(req.get("id"))) {
                    return Envelope.pay(purchase);
                }
            }
            return Envelope.payError("购买后可下载");
        });
    }

    static JsonObject userByToken(Store store, String token) {
        return token.isEmpty() ? null : store.find("users", "users", "token", token);
    }
}
