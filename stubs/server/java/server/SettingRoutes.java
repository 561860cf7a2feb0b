// Stands in for the app's backend (see BackendServer): the settings screens' account calls — the third-party
// (WeChat) binding of the signed-in user (api.vendor.example/user/third_bind_info.php, third_bind.php,
// third_unbind.php, legacy envelope; the binding is kept on the user as wechat_unionid / wechat_nick, the
// fields third_login.php and user_detail.php use) and closing the account
// (m.app.example/helpcenter/app/closeaccount/protocol.php, the page the privacy settings open).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SettingRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // data {wechat: bound?}, data_list the bound accounts {auth_type, name, union_id}
        s.route("/user/third_bind_info.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            synchronized (store) {
                data.addProperty("wechat", user.has("wechat_unionid"));
                if (user.has("wechat_unionid")) {
                    JsonObject bind = new JsonObject();
                    bind.addProperty("auth_type", "wechat");
                    bind.addProperty("name", user.has("wechat_nick") ? user.get("wechat_nick").getAsString() : "");
                    bind.addProperty("union_id", user.get("wechat_unionid").getAsString());
                    list.add(bind);
                }
            }
            return Envelope.legacy(data, list);
        });

        // binds the posted WeChat account (unionid, third_nick) unless another user holds it
        s.route("/user/third_bind.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            synchronized (store) {
                JsonObject holder = store.find("users", "users", "wechat_unionid", req.get("unionid"));
                if (req.get("unionid").isEmpty() || (holder != null && holder != user)) {
                    return Envelope.legacyError("10005", "该微信已绑定其他账号");
                }
                user.addProperty("wechat_unionid", req.get("unionid"));
                user.addProperty("wechat_nick", req.get("third_nick"));
            }
            return Envelope.legacy(null, null);
        });

        // takes the binding of auth_type / unionid off the user
        s.route("/user/third_unbind.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.legacyError("20002", "登录已过期，请重新登录");
            }
            synchronized (store) {
                if (!"wechat".equals(req.get("auth_type")) || !user.has("wechat_unionid")
                        || !user.get("wechat_unionid").getAsString().equals(req.get("unionid"))) {
                    return Envelope.legacyError("10006", "该账号未绑定");
                }
                user.remove("wechat_unionid");
                user.remove("wechat_nick");
            }
            return Envelope.legacy(null, null);
        });

        // the close-account page: opened (GET) it shows the notice and a confirm button that posts back with
        // confirm=1; the confirmed post removes the user of the token, so the token and the logins end
        s.route("/helpcenter/app/closeaccount/protocol.php", req -> {
            JsonObject user = AccountRoutes.userByToken(store, req.get("token"));
            if (user == null) {
                return Envelope.error(20002, "登录已过期，请重新登录");
            }
            if (!"1".equals(req.get("confirm"))) {
                return "<html><body><h3>注销账号</h3><p>注销后账号的资料、收藏和浏览记录将被删除且无法恢复。</p>"
                        + "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + req.get("token") + "\">"
                        + "<input type=\"hidden\" name=\"confirm\" value=\"1\"><button>确认注销</button></form></body></html>";
            }
            synchronized (store) {
                store.list("users", "users").remove(user);
            }
            return Envelope.ok(null);
        });
    }
}
