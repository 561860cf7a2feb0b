/*
 * Holds one cached user entry and writes it as ContentValues with the keys fid, type, content and
 * time. The date defaults to the day the object is created, formatted as yyyy-MM-dd.
 */
package app.model;

import android.content.ContentValues;

import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;

public class UserCacheRecord {

    public int rowId;
    public String fileId;
    public String cacheType;
    public String content;
    public String date = DateUtils.formatLongDate(System.currentTimeMillis(), "yyyy-MM-dd");

    /**
     * 转化为 ContentValues
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("fid", fileId);
        values.put("type", cacheType);
        values.put("content", content);
        values.put("time", date);
        return values;
    }

    public UserCacheTypeEnum getCacheType() {
        // Throws when cacheType is null or matches no constant name.
        return UserCacheTypeEnum.valueOf(cacheType);
    }
}
