package app.payload;

import java.util.HashMap;
import java.util.Map;

import cn.dorvebex.android.common.util.LogUtils;
import app.utils.Preconditions;
import app.utils.Util;

/**
 * {@link Payload} that only holds the {@code sa} (schema) and {@code dt} (data) keys.
 */
public class SchemaPayload implements Payload {
    private final String tag = SchemaPayload.class.getSimpleName();
    /**
     * Holds at most the "sa" and "dt" keys. addField never writes here, so only setSchema and
     * putData fill this map.
     */
    private final HashMap data = new HashMap<>();

    //--------------------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------------------

    /**
     * Gets the backing data map.
     */
    @Override
    public Map getMap() {
        // Returns the live map, not a copy. Changes made through it show up in toString and
        // checksum.
        return data;
    }

    //--------------------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------------------

    /**
     * Adds user data that corresponds to the payload schema. A null value is ignored.
     *
     * @param userData user data as an {@link Object}
     * @return This object to allow for chaining of calls to set methods.
     */
    public SchemaPayload putData(final Object userData) {
        // A null value keeps any earlier "dt" entry, so passing null never clears the data.
        if (userData == null) return this;
        data.put("dt", userData);
        return this;
    }

    //--------------------------------------------------------------------------------------
    // Prohibited Methods of Payload
    //--------------------------------------------------------------------------------------

    /**
     * Prohibited method from the Payload.
     * This method does nothing in SchemaPayload because the map should only include
     * the {@code sa} and {@code dt} keys.
     */
    @Override
    public void addField(String key, String value) {
        LogUtils.logDebug(tag, "Payload: add(String, String) method called - Doing nothing.");
    }

    //--------------------------------------------------------------------------------------
    // Overwritten Methods Of Payload
    //--------------------------------------------------------------------------------------

    /**
     * Computes the checksum of the payload.
     *
     * @return Returns the checksum for the payload.
     */
    @Override
    public long checksum() {
        // Derived from the JSON text, so the checksum changes whenever either key changes.
        return Util.checksum(toString());
    }

    //--------------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------------

    public SchemaPayload(final String schema, final Object dataObject) {
        // The schema is set first, so a null or empty schema throws before any data is stored.
        setSchema(schema);
        putData(dataObject);
    }

    //--------------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------------

    /**
     * Sets the schema; it cannot be null or empty.
     *
     * @param schema the schema to be used for the payload key
     * @return This object to allow for chaining of calls to set methods.
     */
    public SchemaPayload setSchema(final String schema) {
        // The null check must run before isEmpty, or a null schema would fail with a
        // NullPointerException instead of this message.
        Preconditions.checkNotNull(schema, "schema cannot be null");
        Preconditions.checkArgument(!schema.isEmpty(), "schema cannot be empty.");
        // Calling again replaces the previous schema.
        data.put("sa", schema);
        return this;
    }

    /**
     * Gets the string representation of the {@link SchemaPayload}.
     *
     * @return The {@link String} representation of the {@link SchemaPayload}
     */
    @Override
    public String toString() {
        return Util.mapToJson(data).toString();
    }
}
