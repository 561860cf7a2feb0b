package storage;

import android.content.Context;

import cache.CacheStore;

/**
 * Hands out the one CacheStore of the process.
 */
public abstract class CacheStoreFactory {

    private static CacheStore instance;

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }
}
