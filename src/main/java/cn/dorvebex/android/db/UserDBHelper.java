/*
 * Defines the SQLite schema of four tables (cache data, viewed history, offline guidelines, search
 * log), each keyed by an integer id and tagged with a userid column, and creates them when the
 * database is first created. The CREATE statements use IF NOT EXISTS, so rerunning them leaves
 * existing tables untouched. Upgrades only log, so the tables keep their first-created layout.
 */
package cn.dorvebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDBHelper extends SQLiteOpenHelper {

	/** 缓存表 */
	public static final String TB_NAME_CACHE_DATA = "cache_data";
	/** 浏览历史表 */
	public static final String TB_NAME_VIEWED_HISTORY = "viewed_history";
	/** 指南离线表 */
	public static final String TB_NAME_GUIDELINE_OFFLINE = "guideline_offline";
	/** 搜索历史表 **/
	public static final String TB_NAME_SEARCH_LOG = "search_log";

	/**
	 * The type column is integer here but varchar in the viewed-history and search-log tables.
	 */
	private static final String SQL_CREATE_TABLE_CACHE_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME_CACHE_DATA
			+ "(id integer primary key, "
			+ "type integer,"
			+ "data varchar,"
			+ "time varchar,"
			+ "userid varchar)";

	private static final String SQL_CREATE_TABLE_VIEWED_HISTORY = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME_VIEWED_HISTORY
			+ "(id integer primary key, "
			+ "type varchar,"
			+ "data varchar,"
			+ "time varchar,"
			+ "userid varchar)";

	/**
	 * del_flg becomes 'N' when an insert omits it.
	 */
	private static final String SQL_CREATE_TABLE_GUIDELINE_OFFLINE = "CREATE TABLE IF NOT EXISTS "
			+
			// 在数据库中设置id为primary key保证id不会重复
			TB_NAME_GUIDELINE_OFFLINE
			+ "(id INTEGER primary key,"
			+ "branch_id INTEGER,"
			+ "branch_name  varchar,"
			+ "type INTEGER,"
			+ "sub_type INTEGER, "
			+ "guideline_id  INTEGER,"
			+ "guideline_sub_id INTEGER,"
			+ "title varchar, "
			+ "author varchar,"
			+ "publish_date varchar,"
			+ "file_name varchar,"
			+ "file_new_name varchar,"
			+ "download_flag integer,"
			+ "time varchar,"
			+ "url varchar,"
			+ "userid varchar,"
			+ "file_type varchar,"
			+ "del_flg varchar default 'N',"
			+ "pay_money varchar)";

	private static final String SQL_CREATE_TABLE_SEARCH_LOG = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME_SEARCH_LOG
			+ "(id integer primary key,"
			+ "q varchar,"
			+ "time varchar," + "userid varchar," + "type varchar)";

	/**
	 * A version higher than the one stored on disk makes SQLiteOpenHelper call onUpgrade.
	 */
	public UserDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All four creates share one transaction. If any fails, the exception is dropped,
		// setTransactionSuccessful is skipped, and endTransaction rolls back every table.
		db.beginTransaction();
		try {
			// 创建缓存表
			db.execSQL(SQL_CREATE_TABLE_CACHE_DATA);
			// 创建浏览历史表
			db.execSQL(SQL_CREATE_TABLE_VIEWED_HISTORY);
			// 创建指南离线表
			db.execSQL(SQL_CREATE_TABLE_GUIDELINE_OFFLINE);
			// 创建搜索历史表
			db.execSQL(SQL_CREATE_TABLE_SEARCH_LOG);
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// New columns added to the CREATE strings reach only databases created from scratch.
		Log.d("Database", "onUpgrade");
	}
}
