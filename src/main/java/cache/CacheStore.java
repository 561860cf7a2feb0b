/*
 * Keeps user cache records in the cache table of an SQLite database reached through
 * DrugSearchDbHelper, one entry per pair of file id and cache-type name. saveEntry first runs
 * findEntry to choose between update and insert. Each method takes its own handle from the helper
 * into the shared database field and closes it before returning normally.
 */
package cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.CachePaths;
import app.model.UserCacheRecord;
import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;
import drug.db.DrugSearchDbHelper;

public class CacheStore {
    private DrugSearchDbHelper helper;
    private SQLiteDatabase database;
    /**
     * Static, so every instance opens the same file: the databases directory from CachePaths with
     * cache.db appended.
     */
    private static String dbName = CachePaths.DATABASES_DIR+"cache.db";
    private static int dbVersion = 13;

    public CacheStore(Context context) {
        helper = new DrugSearchDbHelper(context,dbName,null,dbVersion);
    }

    // an existing entry is only replaced when overwrite is set
    public void saveEntry(UserCacheRecord record, boolean overwrite) {
        // findEntry opens and closes its own readable handle, so the writable one is taken only
        // after the lookup.
        UserCacheRecord existing = findEntry(record.fileId, record.getCacheType());
        if (existing != null && !overwrite) return;
        database = helper.getWritableDatabase();
        if (existing != null) {
            // The row is matched by the id read during the lookup, and all columns from
            // toContentValues overwrite it.
            database.update("cache", record.toContentValues(), "id=" + existing.rowId, null);
        } else {
            database.insert("cache", null, record.toContentValues());
        }
        database.close();
    }

    public void deleteByType(UserCacheTypeEnum type) {
        database = helper.getWritableDatabase();
        database.delete("cache", "type=?", new String[]{type.name()});
        database.close();
    }

    public UserCacheRecord findEntry(String fid, UserCacheTypeEnum type) {
        database = helper.getReadableDatabase();
        String sql = "select * from cache where type=? and fid=?";
        // The type is matched by its enum constant name; a null fid becomes the text "null"
        // through String.valueOf.
        Cursor cursor = database.rawQuery(sql, new String[]{type.name(), String.valueOf(fid)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            database.close();
            return null;
        }
        // Only the first matching row is read. fileId is kept, so saving the record back replaces this row.
        UserCacheRecord record = new UserCacheRecord();
        record.rowId = cursor.getInt(cursor.getColumnIndex("id"));
        record.fileId = cursor.getString(cursor.getColumnIndex("fid"));
        record.cacheType = cursor.getString(cursor.getColumnIndex("type"));
        record.content = cursor.getString(cursor.getColumnIndex("content"));
        record.date = cursor.getString(cursor.getColumnIndex("time"));
        cursor.close();
        database.close();
        return record;
    }
}
