// Stands in for the app's backend (see BackendServer): the user API (api.vendor.example/user/*, legacy envelope).
// Tokens are issued at login and checked on the calls that need a signed-in user; an unknown token answers
// result_code 20002, on which the app logs the user out.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

public class AccountRoutes {

    static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        Store store = s.store;

        // send_login_code.php: issues a 6-digit SMS code for the mobile (kept as the last code for the number);
        // a second request within a minute needs the behaviour check first (result_code 30003, data a JSON
        // string with the captcha page's url)
        s.route("/user/send_login_code.php", req -> sendCode(s, req.get("mobile"), "login"));

        // login.php: type "pass" checks the password, type "code" the last SMS code sent to the mobile; a code
        // login with an unknown mobile registers it (open_type "reg")
        s.route("/user/login.php", req -> {
            String type = req.get("type");
            JsonObject user = store.find("users", "users", "mobile", req.get("user"));
            if ("code".equals(type)) {
                if (!takeCode(store, req.get("user"), "login", req.get("password"))) {
                    return Envelope.legacyError("10002", "验证码错误");
                }
                boolean created = user == null;
                if (created) {
                    user = register(store, req.get("user"));
                }
                return Envelope.legacy(login(store, user, created ? "reg" : "login", req), null);
            }
            if (user == null) {
                user = store.find("users", "users", "user_id", req.get("user"));
            }
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(req.get("password"))) {
                return Envelope.legacyError("10001", "账号或密码错误");
            }
            return Envelope.legacy(login(store, user, "login", req), null);
        });

        // device_login.php: the account last signed in on this device
        s.route("/user/device_login.php", req -> {
            JsonObject user = store.find("users", "users", "device_id", req.get("device_id"));
            if (user == null || req.get("device_id").isEmpty()) {
                return Envelope.legacyError("10003", "该设备没有登录过的账号");
            }
            return Envelope.legacy(login(store, user, "login", req), null);
        });

        // third_login.php: with a unionid, signs in the account bound to it (third_login_success false when
        // none is); with a token, binds the posted WeChat account to that user, whose token stays as it is (the
        // bind screen reads no new one)
        s.route("/user/third_login.php", req -> {
            if (!req.get("token").isEmpty()) {
                JsonObject user = userByToken(store, req.get("token"));
                if (user == null) {
                    return Envelope.legacyError("20002", "登录已过期，请重新登录");
                }
                synchronized (store) {
                    user.addProperty("wechat_unionid", req.get("unionid"));
                }
                return Envelope.legacy(null, null);
            }
            JsonObject user = req.get("unionid").isEmpty() ? null
                    : store.find("users", "users", "wechat_unionid", req.get("unionid"));
            JsonObject answer = user == null ? new JsonObject() : login(store, user, "login", req);
            answer.addProperty("third_login_success", user != null);
            answer.addProperty("result_code", "");
            answer.addProperty("err_msg", "");
            return Envelope.GSON.toJson(answer);
        });

        // forgotten password: a code to the account's mobile or e-mail, then a reset with that code
        s.route("/user/send_pwd_mobile_code.php", req -> {
            if (store.find("users", "users", "mobile", req.get("mobile")) == null) {
                return Envelope.legacyError("10004", "该手机号未注册");
            }
            return sendCode(s, req.get("mobile"), req.get("action"));
        });
        s.route("/user/send_pwd_email_code.php", req -> {
            if (store.find("users", "users", "email", req.get("email")) == null) {
                return Envelope.legacyError("10004", "该邮箱未注册");
            }
            return sendCode(s, req.get("email"), req.get("action"));
        });
        s.route("/user/reset_pwd_mobile.php", req -> resetPassword(store, "mobile", req));
        s.route("/user/reset_pwd_email.php", req -> resetPassword(store, "email", req));

        // user_detail.php: the signed-in user's profile
        s.route("/user/user_detail.php", req -> {
            JsonObject user = userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            JsonObject data = user.deepCopy();
            data.remove("password");
            data.remove("token");
            data.addProperty("thumb", user.has("avatar") ? user.get("avatar").getAsString() : "");
            UserInfoRoutes.describe(store, user, data);
            return Envelope.legacy(data, null);
        });

        // edit_user.php: saves the posted profile fields of the signed-in user
        s.route("/user/edit_user.php", req -> {
            JsonObject user = userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            synchronized (store) {
                for (String key : req.params.keySet()) {
                    if (!PROTECTED.contains(key)) {
                        user.addProperty(key, req.get(key));
                    }
                }
                user.addProperty("user_profile_complete", 1);
            }
            return Envelope.legacy(null, null);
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

    /** Request fields edit_user.php never stores. */
    static final java.util.List<String> PROTECTED = java.util.Arrays.asList("token", "user_id", "password", "mobile",
            "sign", "timestamp", "resource", "app_name", "app_version");

    static String sendCode(BackendServer s, String to, String action) {
        if (to.isEmpty()) {
            return Envelope.legacyError("10005", "请填写手机号或邮箱");
        }
        Store store = s.store;
        long now = System.currentTimeMillis();
        synchronized (store) {
            JsonObject last = lastCode(store, to, action);
            if (last != null && now - last.get("time").getAsLong() < 60_000) {
                JsonObject check = new JsonObject();
                check.addProperty("url", s.baseUrl() + "/user/captcha.php?action=" + action);
                return Envelope.legacy("30003", "", new com.google.gson.JsonPrimitive(check.toString()), null);
            }
            if (last != null) {
                store.list("users", "sms_codes").remove(last);
            }
            JsonObject code = new JsonObject();
            code.addProperty("to", to);
            code.addProperty("action", action);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.addProperty("time", now);
            store.list("users", "sms_codes").add(code);
        }
        return Envelope.legacy(null, null);
    }

    /** The last code sent to a mobile or e-mail for an action, or null. */
    public static JsonObject lastCode(Store store, String to, String action) {
        for (com.google.gson.JsonElement e : store.list("users", "sms_codes")) {
            JsonObject code = e.getAsJsonObject();
            if (code.get("to").getAsString().equals(to) && code.get("action").getAsString().equals(action)) {
                return code;
            }
        }
        return null;
    }

    /** True when code is the last one sent for the action; a code serves once. */
    static boolean takeCode(Store store, String to, String action, String code) {
        synchronized (store) {
            JsonObject last = lastCode(store, to, action);
            if (last == null || !last.get("code").getAsString().equals(code)) {
                return false;
            }
            store.list("users", "sms_codes").remove(last);
            return true;
        }
    }

    static JsonObject register(Store store, String mobile) {
        synchronized (store) {
            long id = 10001;
            for (com.google.gson.JsonElement e : store.list("users", "users")) {
                id = Math.max(id, e.getAsJsonObject().get("user_id").getAsLong() + 1);
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", String.valueOf(id));
            user.addProperty("nick", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.addProperty("mobile", mobile);
            user.addProperty("user_profile_complete", 0);
            user.addProperty("reg_time", System.currentTimeMillis() / 1000);
            store.list("users", "users").add(user);
            return user;
        }
    }

    /** Issues a new token, remembers the device and answers the user as the login calls do. */
    static JsonObject login(Store store, JsonObject user, String openType, Req req) {
        synchronized (store) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            if (!req.get("device_id").isEmpty()) {
                user.addProperty("device_id", req.get("device_id"));
            }
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"user_id", "nick", "avatar", "email", "mobile", "token", "user_profile_complete"}) {
            if (user.has(key)) {
                data.add(key, user.get(key));
            }
        }
        data.addProperty("userid", user.get("user_id").getAsString());
        data.addProperty("thumb", user.has("avatar") ? user.get("avatar").getAsString() : "");
        data.addProperty("is_mobile_bind", user.has("mobile") ? 1 : 0);
        data.addProperty("open_type", openType);
        return data;
    }

    static String resetPassword(Store store, String field, Req req) {
        String to = req.get(field);
        JsonObject user = store.find("users", "users", field, to);
        if (user == null || !takeCode(store, to, req.get("action"), req.get("code"))) {
            return Envelope.legacyError("10002", "验证码错误");
        }
        synchronized (store) {
            user.addProperty("password", req.get("password"));
        }
        return Envelope.legacy(null, null);
    }

    static JsonObject userByToken(Store store, String token) {
        return token.isEmpty() ? null : store.find("users", "users", "token", token);
    }
}
