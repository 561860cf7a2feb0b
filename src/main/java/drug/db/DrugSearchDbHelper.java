/*
 * Builds and migrates the app's local SQLite store: a generic cache table, drug search history,
 * interaction check history, herb search history and an antibacterial spectrum table. onCreate
 * builds the cache table and then runs the same create and recreate helpers the upgrade path uses,
 * so a fresh install ends with the newest layout of each table. onUpgrade runs a chain of
 * version-gated steps in ascending order instead. The recreate helpers drop a table before
 * creating it again, so the table must already exist, and its rows are discarded.
 */
package drug.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;

public class DrugSearchDbHelper extends SQLiteOpenHelper {

    public DrugSearchDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cache rows are told apart by the type string, and clearNewsDetailCache deletes by that
        // column.
        db.execSQL("CREATE TABLE IF NOT EXISTS cache" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "type VARCHAR," +
                "fid VARCHAR," +
                "content VARCHAR," +
                "time VARCHAR" +
                ")");
        // Both history tables must exist before the recreate calls below, which drop them first.
        // The interaction table passes through the drug_check_id layout and ends with generalIds,
        // names, type and time.
        createInteractionHistory(db);
        createDrugSearchHistory(db);
        // 更新表结构
        //查询历史加分类
        recreateDrugSearchHistory(db);
        //互动历史改为按 drug_check_id 记录
        recreateCheckInteractionHistory(db);
        //更新互动历史 加通用名id
        recreateInteractionHistory(db);
        //药材搜索历史
        createHerbSearchHistory(db);
        createAntibacterialSpectrum(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A same-version or downgrade call changes nothing.
        if (newVersion <= oldVersion) return;
        // 从版本1升级，清除新闻详情缓存
        if (oldVersion == 1) {
            // Version 1 also runs the version 2 step below; every later block is a cumulative "<="
            // check, so an old install runs each later step in ascending order.
            clearNewsDetailCache(db);
        }
        if (oldVersion <= 2) {
            // 创建查询键值历史数据库表
            createDrugSearchHistory(db);
        }
        // 从版本1,2,3升级，创建互动键值历史数据库表
        if (oldVersion <= 3) {
            createInteractionHistory(db);
        }

        if (oldVersion <= 4) {
            // 更新表结构
            recreateCheckInteractionHistory(db);
        }
        if (oldVersion <= 5) {
            // 创建中药查询数据库
            createHerbSearchHistory(db);
        }

        //1-9
        if(oldVersion<=9){
            // Installs at version 4 or below already got a time column from
            // recreateCheckInteractionHistory, so addTimeColumn checks first rather than altering
            // blindly.
            addTimeColumn(db);
        }

        if (oldVersion<=10){
            // Saved drug searches are lost here; the new layout makes uid the key and adds
            // dsHistoryType.
            recreateDrugSearchHistory(db);
        }

        if (oldVersion<=12){
            // Example: upgrading from 11 to 14 runs only this step and
            // createAntibacterialSpectrum, so interaction history is rebuilt empty with the
            // generalIds layout.
            recreateInteractionHistory(db);
        }

        if (oldVersion<=13){
            createAntibacterialSpectrum(db);
        }

    }

    //创建历史查询表
    private void createDrugSearchHistory(SQLiteDatabase db) {
        db.execSQL("create table if not exists drug_search_history" +
                "(" +
                "id integer primary key autoincrement not null," +
                "general_id integer," +
                "dsName varchar," +
                "update_time varchar" +
                ")");
    }

    //升级查询历史数据库表
    private void recreateDrugSearchHistory(SQLiteDatabase db) {
        db.execSQL("drop table drug_search_history");
        db.execSQL("create table if not exists drug_search_history" +
                "(" +
                "uid integer primary key autoincrement not null," +
                "id integer ," +
                "general_id integer," +
                "dsName varchar," +
                "dsHistoryType integer," +
                "update_time varchar" +
                ")");
    }

    //升级互动历史数据库表
    private void recreateCheckInteractionHistory(SQLiteDatabase db) {
        // This layout swaps generalIds and names for a single drug_check_id;
        // recreateInteractionHistory later puts them back.
        db.execSQL("drop table drug_interaction_search_history");
        db.execSQL("create table if not exists drug_interaction_search_history" +
                "(" +
                "id integer primary key autoincrement not null," +
                "drug_check_id integer," +
                "type integer," +
                "time integer" +
                ")");
    }

    //添加时间字段
    private void addTimeColumn(SQLiteDatabase db) {
        // SQLite rejects adding a column that already exists, so the check must come before the
        // alter.
        boolean hasTimeColumn = hasColumn(db, "drug_interaction_search_history", "time");
        if (hasTimeColumn) {
            // 已经有 time 列，不需要增加
            return;
        }
        db.execSQL("alter table drug_interaction_search_history add column time integer");
    }

    //创建互动结果历史
    private void createInteractionHistory(SQLiteDatabase db) {
        db.execSQL("create table if not exists drug_interaction_search_history" +
                "(" +
                "id integer primary key autoincrement not null," +
                "generalIds varchar," +
                "names varchar," +
                "type integer," +
                "time integer" +
                ")");
    }

    //互动结果历史更新
    private void recreateInteractionHistory(SQLiteDatabase db) {
        db.execSQL("drop table drug_interaction_search_history");
        db.execSQL("create table if not exists drug_interaction_search_history" +
                "(" +
                "id integer primary key autoincrement not null," +
                "generalIds varchar," +
                "names varchar," +
                "type integer," +
                "time integer" +
                ")");
    }

    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        // Column names come from the result set's metadata, so this works even on an empty table;
        // getColumnIndex gives -1 for a missing column.
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        int index = cursor.getColumnIndex(columnName);
        cursor.close();
        return index > -1;
    }

    private void clearNewsDetailCache(SQLiteDatabase db) {
        // Only cache rows whose type column holds this enum constant's name are removed; other
        // cache types stay.
        db.delete("cache", "type=?", new String[]{UserCacheTypeEnum.news_detail.name()});
    }


    //新版中药查询历史
    private void createHerbSearchHistory(SQLiteDatabase db){
        // With hid unique, a second insert for the same herb fails under default conflict handling
        // instead of adding a duplicate row.
        db.execSQL("create table if not exists drug_search_herb_history" +
                "(" +
                "id integer primary key autoincrement not null," +
                "name varchar," +
                "hid integer unique,"+
                "type integer," +
                "sort integer" +
                ")");
    }


    private void createAntibacterialSpectrum(SQLiteDatabase db){
        // Created on install and on upgrade from 13 or below; unlike the history tables it is
        // never dropped here.
        db.execSQL("create table if not exists antibacterial_spectrum" +
                "(" +
                "id integer primary key autoincrement not null," +
                "drug_name varchar," +
                "drug_pid integer ,"+
                "drug_type varchar,"+
                "bacteria_name varchar,"+
                "bacteria_type varchar,"+
                "db_value varchar"+
                ")");
    }

}
