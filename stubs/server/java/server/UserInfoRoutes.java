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
        registerEdits(s);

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

    /** The profile edits of the info page and its editors, e-mail, mobile and password changes. */
    static void registerEdits(BackendServer s) {
        Store store = s.store;

        // edit_nickname.php: a nickname may be changed once
        s.route("/user/edit_nickname.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            if (req.get("nick").trim().isEmpty()) {
                return Envelope.legacyError("10006", "请填写昵称");
            }
            synchronized (store) {
                if (user.has("is_nick_upd") && user.get("is_nick_upd").getAsInt() == 1) {
                    return Envelope.legacyError("10007", "昵称已经修改一次，不可更改");
                }
                user.addProperty("nick", req.get("nick"));
                user.addProperty("is_nick_upd", 1);
            }
            return Envelope.legacy(null, null);
        });

        // update_user.php: the info page's and the certification forms' save; the picked profession, company, school and title come as JSON
        // objects and are kept under the keys edit_user.php takes
        s.route("/user/update_user.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            synchronized (store) {
                for (String key : new String[]{"name", "gender"}) {
                    if (req.params.containsKey(key)) {
                        user.addProperty(key, req.get(key));
                    }
                }
                if (req.params.containsKey("mAreasData")) {
                    user.addProperty("research", req.get("mAreasData"));
                }
                // a certify type sent with the profile asks for certification: the user is under review
                if (!req.get("certify_type").isEmpty()) {
                    user.addProperty("certify_type", req.get("certify_type"));
                    user.addProperty("is_certifing", "Y");
                }
                JsonObject profession = object(req.get("profession"));
                keep(user, profession, "profession1", "profession");
                keep(user, profession, "profession2", "profession2");
                keep(user, profession, "profession3", "profession3");
                JsonObject company = object(req.get("company"));
                for (int i = 1; i <= 4; i++) {
                    keep(user, company, "company" + i, "company" + i);
                }
                keep(user, company, "company_other", "company_other");
                JsonObject school = object(req.get("school"));
                keep(user, school, "school1", "school");
                keep(user, school, "school2", "school2");
                keep(user, school, "school_other", "school_other");
                JsonObject title = object(req.get("car_class"));
                keep(user, title, "title1", "title");
                keep(user, title, "title2", "title2");
            }
            return Envelope.legacy(null, null);
        });

        // upload_avatar.php: keeps the part "avatar" and answers its address
        s.route("/user/upload_avatar.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            java.util.List<Req.Upload> files = req.files.get("avatar");
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            if (files == null || files.isEmpty() || files.get(0).bytes.length == 0) {
                return Envelope.legacyError("10008", "请选择图片");
            }
            String url = s.baseUrl() + "/user/avatars/" + user.get("user_id").getAsString() + "_"
                    + System.currentTimeMillis() + ".jpg";
            JsonObject data = new JsonObject();
            synchronized (store) {
                user.addProperty("avatar", url);
                user.addProperty("avatar_size", files.get(0).bytes.length);
            }
            data.addProperty("avatar_url", url);
            return Envelope.legacy(data, null);
        });

        // /app/user/entry-show (api.example): the entry-display switch of a knowledge-base editor; status yes / no
        // sets it, empty reads it
        s.route("/app/user/entry-show", req -> {
            JsonObject user = store.find("users", "users", "user_id", req.userId());
            if (user == null) {
                return Envelope.error(401, "请先登录");
            }
            synchronized (store) {
                if (!req.get("status").isEmpty()) {
                    user.addProperty("is_show_entry", "yes".equals(req.get("status")) ? 1 : 0);
                }
            }
            JsonObject profile = profile(store, user);
            JsonObject data = new JsonObject();
            data.addProperty("is_wiki_doctor", profile.has("is_wiki_doctor") ? profile.get("is_wiki_doctor").getAsInt() : 0);
            data.addProperty("is_show_entry", profile.has("is_show_entry") ? profile.get("is_show_entry").getAsInt() : 0);
            return Envelope.ok(data);
        });

        // change_password.php: with the right old password
        s.route("/user/change_password.php", req -> {
            JsonObject user = store.find("users", "users", "user_id", req.get("user_id"));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(req.get("old_password"))) {
                return Envelope.legacyError("10001", "原密码错误");
            }
            if (req.get("password").isEmpty()) {
                return Envelope.legacyError("10009", "请输入新密码");
            }
            synchronized (store) {
                user.addProperty("password", req.get("password"));
            }
            return Envelope.legacy(null, null);
        });

        // mobile change: a code to the old number (type edit) is checked, then one to the new number sets it;
        // an unbound user binds (type bind). A number another user holds is refused.
        s.route("/user/send_mobile_code.php", req -> {
            JsonObject other = store.find("users", "users", "mobile", req.get("mobile"));
            if (other != null && !"edit".equals(req.get("type")) || other != null && !other.get("user_id").getAsString().equals(req.get("user_id"))) {
                return Envelope.legacyError("10010", "该手机号已被绑定");
            }
            return AccountRoutes.sendCode(s, req.get("mobile"), "mobile_" + req.get("type"));
        });
        s.route("/user/check_mobile_code.php", req -> {
            if (!AccountRoutes.takeCode(store, req.get("mobile"), "mobile_" + req.get("type"), req.get("code"))) {
                return Envelope.legacyError("10002", "验证码错误");
            }
            return Envelope.legacy(null, null);
        });
        s.route("/user/edit_mobile.php", req -> changeContact(store, req, "mobile"));

        // e-mail change: a code to the new address sets it
        s.route("/user/send_email_code.php", req -> {
            if (store.find("users", "users", "email", req.get("email")) != null) {
                return Envelope.legacyError("10010", "该邮箱已被绑定");
            }
            return AccountRoutes.sendCode(s, req.get("email"), "email_" + req.get("type"));
        });
        s.route("/user/edit_email.php", req -> changeContact(store, req, "email"));
    }

    /** Sets the user's mobile or e-mail to the posted one when the code sent to it is right. */
    static String changeContact(Store store, Req req, String field) {
        JsonObject user = store.find("users", "users", "user_id", req.get("user_id"));
        String to = req.get(field);
        if (user == null || !AccountRoutes.takeCode(store, to, field + "_" + req.get("type"), req.get("code"))) {
            return Envelope.legacyError("10002", "验证码错误");
        }
        synchronized (store) {
            user.addProperty(field, to);
        }
        return Envelope.legacy(null, null);
    }

    static JsonObject object(String json) {
        try {
            JsonElement e = com.google.gson.JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Copies field of a posted object to the user under key (a sent object replaces what was kept). */
    static void keep(JsonObject user, JsonObject posted, String field, String key) {
        if (posted == null) {
            return;
        }
        if (posted.has(field) && !posted.get(field).isJsonNull()) {
            user.add(key, posted.get(field));
        } else {
            user.remove(key);
        }
    }

    /** The user's profile: the seeded one (userinfo.profiles) overlaid with what was stored on the user. */
    static JsonObject profile(Store store, JsonObject user) {
        JsonObject seeded = store.find("userinfo", "profiles", "user_id", user.get("user_id").getAsString());
        JsonObject profile = seeded == null ? new JsonObject() : seeded.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : user.entrySet()) {
            profile.add(e.getKey(), e.getValue());
        }
        return profile;
    }

    /**
     * Adds to user_detail.php's answer the profile as the info page reads it: profession and company as
     * {code: name} in level order (when their codes are in the trees), title as carclass / carclass2, school_info and school_name, research,
     * which of mobile and e-mail are bound.
     */
    static void describe(Store store, JsonObject user, JsonObject data) {
        JsonObject p = profile(store, user);
        for (String key : new String[]{"name", "gender", "research", "is_nick_upd", "certify_flg", "is_certifing",
                "is_wiki_doctor", "is_show_entry"}) {
            if (p.has(key)) {
                data.add(key, p.get(key));
            }
        }
        JsonObject profession = named(store, "professions", p, "profession", "profession2", "profession3");
        if (profession.size() > 0) {
            data.add("profession", profession);
        }
        JsonObject company = named(store, "hospitals", p, "company1", "company2", "company3", "company4");
        if (company.size() > 0) {
            data.add("company", company);
        }
        data.addProperty("company_name", text(p, "company_other"));
        data.addProperty("carclass", text(p, "title"));
        data.addProperty("carclass2", text(p, "title2"));
        JsonObject school = new JsonObject();
        school.addProperty("school", text(p, "school"));
        school.addProperty("school2", text(p, "school2"));
        school.addProperty("school_other", text(p, "school_other"));
        data.add("school_info", school);
        // the typed-in school, else the name of the last level picked
        String schoolName = text(p, "school_other");
        for (java.util.Map.Entry<String, JsonElement> e : named(store, "schools", p, "school", "school2").entrySet()) {
            if (text(p, "school_other").isEmpty()) {
                schoolName = e.getValue().getAsString();
            }
        }
        data.addProperty("school_name", schoolName);
        data.addProperty("ismobilebind", text(p, "mobile").isEmpty() ? 0 : 1);
        data.addProperty("isbind", text(p, "email").isEmpty() ? 0 : 1);
    }

    public static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** {code: name} of the codes kept under keys, found in a tree; codes 0 or unknown are left out. */
    static JsonObject named(Store store, String tree, JsonObject p, String... keys) {
        JsonObject named = new JsonObject();
        for (String key : keys) {
            JsonObject item = text(p, key).isEmpty() ? null : store.find("userinfo", tree, "code", text(p, key));
            if (item != null) {
                named.addProperty(text(p, key), item.get("name").getAsString());
            }
        }
        return named;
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
