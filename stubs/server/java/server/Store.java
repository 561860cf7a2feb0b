// Stands in for the app's backend (see BackendServer): its data. The seed files in stubs/server/data are loaded
// at start and kept in memory; the calls that change data change these trees.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Store {

    /** The seed directory: system property medkb.server.data, else stubs/server/data under the working dir. */
    public static File dataDir() {
        return new File(System.getProperty("medkb.server.data", "stubs/server/data"));
    }

    private final Map<String, JsonElement> files = new HashMap<>();

    static Store load() throws IOException {
        Store store = new Store();
        File[] seeds = dataDir().listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null) {
            throw new IOException("no seed data in " + dataDir().getAbsolutePath());
        }
        for (File seed : seeds) {
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            store.files.put(seed.getName().replace(".json", ""), JsonParser.parseString(text));
        }
        return store;
    }

    /** A seed file's top-level member, e.g. obj("home", "cover"). */
    public synchronized JsonObject obj(String file, String member) {
        return files.get(file).getAsJsonObject().getAsJsonObject(member);
    }

    public synchronized JsonArray list(String file, String member) {
        JsonObject root = files.get(file).getAsJsonObject();
        if (!root.has(member)) {
            root.add(member, new JsonArray());
        }
        return root.getAsJsonArray(member);
    }

    /** The first item of a list whose field equals value, or null. */
    public synchronized JsonObject find(String file, String member, String field, String value) {
        for (JsonElement item : list(file, member)) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The items of a list whose field equals value, in their order. */
    public synchronized JsonArray where(String file, String member, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list(file, member)) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Items [page * size, page * size + size) of a list, page counted from 0. */
    public static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < items.size() && out.size() < size; i++) {
            out.add(items.get(i));
        }
        return out;
    }
}
