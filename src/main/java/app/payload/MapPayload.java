package app.payload;

import java.util.HashMap;
import java.util.Map;

import cn.dorvebex.android.common.util.LogUtils;
import app.utils.Util;

/**
 * Standard implementation of a {@link Payload}
 */
public class MapPayload implements Payload {
    private final String tag = MapPayload.class.getSimpleName();
    /**
     * Null values never enter through putValue or addField, but putAll copies the given map as it
     * is.
     */
    private final HashMap data = new HashMap<>();

    // --------------------------------------------------------------------------------------
    // Getters
    // --------------------------------------------------------------------------------------

    /**
     * Gets the backing data map.
     */
    @Override
    public Map getMap() {
        return data;
    }

    // --------------------------------------------------------------------------------------
    // Public Methods
    // --------------------------------------------------------------------------------------

    /**
     * Adds an object to the payload.
     */
    public void putValue(final String key, final Object value) {
        // Only null is rejected here. Empty strings and any other object are stored.
        if (value == null) {
            LogUtils.logDebug(tag, "The keys value is empty, returning without adding key: " + key);
            return;
        }
        data.put(key, value);
    }

    /**
     * Adds an string to the payload.
     */
    @Override
    public void addField(final String key, final String value) {
        // Unlike putValue, an empty string is also dropped, and any existing value for the key is
        // kept.
        if (value == null || value.isEmpty()) {
            LogUtils.logDebug(tag, "The keys value is empty, returning without adding key: " + key);
            return;
        }
        data.put(key, value);
    }

    /**
     * Computes the checksum of the contents of the payload.
     *
     * @return Returns the checksum for the payload.
     */
    @Override
    public long checksum() {
        // Derived from the JSON text, so key order and values both affect the result.
        return Util.checksum(toString());
    }

    /**
     * Adds all key/value pairs to this {@link MapPayload} from Map.
     *
     * @param payload Map to add all payload objects from.
     */
    public void putAll(final Map payload) {
        if (payload == null) {
            LogUtils.logDebug(tag, "Map passed in is null, returning without adding map.");
            return;
        }
        // Entries whose keys already exist overwrite the current values.
        data.putAll(payload);
    }

    /**
     * Gets the string representation of the {@link MapPayload}.
     *
     * @return The {@link String} representation of the {@link MapPayload}
     */
    @Override
    public String toString() {
        return Util.mapToJson(data).toString();
    }
}
