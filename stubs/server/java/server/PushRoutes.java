// Stands in for the app's backend (see BackendServer): push registration info, delivery and open logs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class PushRoutes {

    static void register(BackendServer s) {
        Store store = s.store;

        // /apppush/add_push_info.php: the device's push parameters (vendor tokens), stored as sent
        s.route("/apppush/add_push_info.php", req -> record(store, "push_info", req));

        // /apppush/add_delivery_log.php: info = the encrypted {app_id, deveice_type, user_id, task_id}
        s.route("/apppush/add_delivery_log.php", req -> record(store, "delivery_logs", req));

        // /apppush/add_open_log.php: task_id of a clicked push
        s.route("/apppush/add_open_log.php", req -> record(store, "open_logs", req));
    }

    static String record(Store store, String member, Req req) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, List<String>> param : req.params.entrySet()) {
            rec.addProperty(param.getKey(), param.getValue().get(0));
        }
        synchronized (store) {
            store.list("push", member).add(rec);
        }
        return Envelope.ok(new JsonArray());
    }
}
