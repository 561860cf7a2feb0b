/*
 * Stores per-user local data in a SQLite file named app_user.db under the storage directory:
 * viewed-item history, search queries, typed cache blobs and records of offline attachment
 * downloads. Each method gets a readable or writable handle from the shared helper and keeps it in
 * the db field before running its SQL. Offline attachment rows are soft-deleted by setting del_flg
 * to 'Y', and the lookups filter on del_flg 'N'. The two attachment-linking methods call
 * countGuidelineOffline first and skip their per-attachment queries when no live offline rows
 * exist. saveCacheData keeps each cache type down to its newest row by deleting older timestamps
 * after every insert.
 */
package cn.dorvebex.android.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.db.bean.UserViewedHistory;
import cn.dorvebex.guideline.model.Guideline;
import cn.dorvebex.guideline.model.GuidelineAttachment;
import cn.dorvebex.guideline.model.GuidelineOffline;
import cn.dorvebex.search.model.SearchLog;

import app.api.AppConstants;

import app.util.StorageUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Data access object over the helper's database; an instance holds no cached rows, so every read
 * goes back to SQLite.
 */
public class UserDao {
	
	/**
	 * Reassigned by most methods to the handle they just obtained, so it holds whatever the last
	 * call opened; no method here closes it.
	 */
	private SQLiteDatabase db;
	/**
	 * Created once in the constructor and reused by every method to open the database.
	 */
	private UserDBHelper dbHelper;
	
	public UserDao(Context context){
		// The full path under the storage directory is passed to the helper as the database name,
		// with schema version 1 and no cursor factory.
		String path = StorageUtils.getDatabaseDir()+AppConstants.fileSeparator+"app_user.db";
		dbHelper = new UserDBHelper(context, path, null, 1);
	}

	/**
	 * 保存浏览记录
	 */
	public long saveViewedHostoryDataBean(UserViewedHistory history){

		// Millisecond timestamp written as "time" on both insert and update, so an update also
		// moves the record's time forward.
		long date = System.currentTimeMillis();
		// Starts as the caller's id, so the update branch returns the original id; a new insert
		// returns the new row id, and an id of 0 whose (type, data) pair already exists returns 0.
		long ret = history.id;
		ContentValues values = new ContentValues();
		values.put("type", history.type);
		values.put("data", history.data);
		values.put("time", date);
		values.put("userid", history.userid);
		// An id of 0 marks a new record; if the same (type, data) pair is already stored, nothing
		// is written and the old row keeps its old time.
		if(history.id == 0){
			boolean isExsit = this.isExistViewedHistsory(history.type, history.data);
			if (!isExsit) {
				db = dbHelper.getWritableDatabase();
				ret = db.insert("viewed_history", null, values);
			}
		}else{
			// 修改已有记录，返回原id
			String strFilter = "id=?";
			db = dbHelper.getWritableDatabase();
			// Rewrites every column of the row with this id; the number of affected rows is not
			// returned.
			db.update("viewed_history", values, strFilter, new String[] { String.valueOf(history.id) });
		}

		return ret;
	}
	
	/**
	 * 保存搜索记录
	 */
	public long saveSearchLog(SearchLog log) {
		// Stays 0 if an exception is thrown before the insert; otherwise it becomes the new row
		// id, or -1 if SQLite rejects the insert.
		long ret = 0;
		Cursor cs = null;
		try {

			String strFilter = "q=? and type=?";
			String _type;
			// A null or empty type is looked up as "global" when checking for an existing entry.
			if(!TextUtils.isEmpty(log.type)){
				_type = log.type;
			} else {
				_type = "global";
			}
			db = dbHelper.getWritableDatabase();
			cs = db.query("search_log", null, strFilter, new String[] { log.q, _type }, null, null, null);
			// 判断有无记录
			if (cs.moveToFirst()) {
				db.delete("search_log", strFilter, new String[] { log.q, _type });
			}

			ContentValues cv = new ContentValues();
			cv.put("q", log.q);
			cv.put("time", log.time);
			cv.put("userid", log.userid);
			cv.put("type", log.type);
			// Insert with "id" as the null-column hack; the id column is left for SQLite to
			// assign.
			ret = db.insert("search_log", "id", cv);


		}catch (Exception e){
			// Exceptions are printed and swallowed, so the caller sees 0 instead of an error.
			e.printStackTrace();
		}finally {
			if (cs != null) {
				cs.close();
			}
		}
		
		return ret;
	}
	
	/**
	 * 删除全部搜索记录
	 */
	public void delAllSearchLog(String userid, String type){
		StringBuilder sql = new StringBuilder("DELETE FROM search_log");
		// The always-true "id>0" lets each optional filter be appended with a plain "and"; with
		// both arguments empty, every row with a positive id is deleted.
		sql.append(" WHERE id>0 ");
		ArrayList<String> args = new ArrayList<String>();
		if(!TextUtils.isEmpty(userid)){
			sql.append(" and userid=?");
			args.add(userid);
		}
		if(!TextUtils.isEmpty(type)){
			sql.append(" and type=?");
			args.add(type);
		}
		db = dbHelper.getWritableDatabase();
		// Bind arguments are collected in the same order as the "?" placeholders appended above.
		db.execSQL(sql.toString(), args.toArray());
	}
	
	/**
	 * 用户搜索记录列表
	 */
	public ArrayList<SearchLog> getSearchLogList(String filter, String userid, int startRow, String type){
		StringBuilder sql = new StringBuilder(120);
		// The same "id > 0" base clause, so every filter can start with "and".
		sql.append("  id > 0 ");
		ArrayList<String> _args = new ArrayList<String>();
		int index = 0;
		if(!TextUtils.isEmpty(filter)){
			sql.append(" and q like ? ");
			// Wrapped in wildcards for a substring match: filter "ab" becomes "%ab%".
			_args.add("%"+filter+"%");
			index++;
		}
		if(!TextUtils.isEmpty(userid)){
			sql.append(" and userid =? ");
			_args.add(userid);
			index++;
		}
		// Type is always part of the filter: an empty type falls back to "global", so index ends
		// between 1 and 3.
		if(!TextUtils.isEmpty(type)){
			sql.append(" and type =? ");
			_args.add(type);
			index++;
		} else {
			sql.append(" and type =? ");
			_args.add("global");
			index++;
		}
		// index counts each added argument, so the array matches the list size exactly.
		String[] args = _args.toArray(new String[index]);
		ArrayList<SearchLog> list = new ArrayList<SearchLog>();
		db = dbHelper.getReadableDatabase();
		// startRow is passed as the query's limit, not as an offset: startRow 10 gives " 10", the
		// ten newest rows, while 0 or a negative value gives no limit.
		Cursor cs = db.query("search_log", new String[]
				{"id","q","userid","time", "type"}, sql.toString(),
				args, null, null, "  id DESC ",
				startRow > 0 ? " "+startRow : null);
		// 判断是否有记录
		cs.moveToFirst();
		// Reading stops at the end of the cursor or at the first row whose q column (index 1) is
		// null.
		while(!cs.isAfterLast() && cs.getString(1) != null){
			SearchLog item = new SearchLog();
			item.id = cs.getString(cs.getColumnIndex("id"));
			item.q = cs.getString(cs.getColumnIndex("q"));
			item.userid = cs.getString(cs.getColumnIndex("userid"));
			// Time is read as a long, matching the millisecond values written by saveSearchLog
			// callers.
			item.time = cs.getLong(cs.getColumnIndex("time"));
			item.type = cs.getString(cs.getColumnIndex("type"));
			list.add(item);
			cs.moveToNext();
		}
		cs.close();
		return list;
	}

	/**
	 * 查询是否浏览过
	 * @param type 浏览类型
     */
	public boolean isExistViewedHistsory(String type, String data){
		// String.valueOf turns a null type or data into the text "null", so the query is still run
		// with two bound values.
		boolean ret = false;
		db = dbHelper.getReadableDatabase();
		// 判断有无记录
		Cursor cs = db.query(
				"viewed_history",
				new String[] {"id",},
				"type=? AND data=? ",
				new String[]{String.valueOf(type),String.valueOf(data)}, null, null, null);
		// True when at least one row matches; only the id column is fetched because the row's
		// contents are not needed.
		if (cs.moveToFirst()) {
			ret = true;
		}
		cs.close();
		return ret;
	}

	/**
	 * 保存缓存数据
	 */
	public void saveCacheData(String type, String data){
		// Used both as the new row's time and as the cutoff for the cleanup delete below.
		long date = System.currentTimeMillis();
		db = dbHelper.getWritableDatabase();
		// 保存记录
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", data);
		values.put("time", date);
		// Insert first, then delete rows of this type with time strictly less than date; the new
		// row has time equal to date and survives, leaving normally one row per type.
		db.insert("cache_data", null, values);
		db.delete("cache_data", "type=? AND time<?",new String[]{String.valueOf(type),String.valueOf(date)});
	}
	/**
	 * 获取缓存数据
	 */
	@SuppressLint({"Range"})
	public String getCacheData(String type) {
		// Stays null when no row of this type exists.
		String data = null;
		db = dbHelper.getReadableDatabase();
		// 判断是否有离线缓存记录
		Cursor cs = db.query(
				"cache_data",
				new String[] {"data"},
				"type=?",
				new String[]{type}, null, null, null);
		// Takes the first matching row without an ORDER BY; saveCacheData's cleanup is what keeps
		// one row per type.
		if (cs.moveToFirst()) {
			data = cs.getString(cs.getColumnIndex("data"));
		}
		cs.close();
		return data;
	}
	/**
	 * 删除缓存数据
	 */
	public int delCacheData(String type) {
		int ret = 0;
		db = dbHelper.getWritableDatabase();
		String strFilter = "type=?";
		String[] args ={ type };
		// Returns how many rows of this type were removed, 0 when none existed.
		ret = db.delete("cache_data", strFilter, args);
		return ret;
	}
	
	
	// 当前文献离线缓存文件的唯一id， 唯一
	@SuppressLint({ "Range" })
	public long getId4GuidelineOffline(int type, long guideline_id, long guideline_sub_id, String url) {
		
		// Stays 0 when no live row with download_flag 1 or 2 matches, so 0 means nothing was
		// found.
		long id = 0;
		StringBuilder sql = new StringBuilder(120);
		sql.append(" SELECT id FROM ");
		sql.append("guideline_offline");
		sql.append(" WHERE ");
		// The numeric arguments are written into the SQL text; only url is passed as a bound
		// argument.
		sql.append(" type=" + type);
		sql.append(" AND del_flg='N'");
		sql.append(" AND (download_flag=2 OR download_flag=1)");
		sql.append(" AND guideline_id=" + guideline_id);
		sql.append(" AND guideline_sub_id=" + guideline_sub_id);
		sql.append(" AND url=? ");
		db = dbHelper.getReadableDatabase();
		Cursor cs = db.rawQuery(sql.toString(), new String[] { String.valueOf(url) });
		// 判断是否有记录
		if (cs.moveToFirst()) {
			id = (long)cs.getInt(cs.getColumnIndex("id"));
		}
		cs.close();
		
		return id;
	}


	/**
	 * 文献离线缓存表获取列表- READ
	 */
	@SuppressLint({ "Range" })
	public ArrayList<GuidelineOffline> getGuidelineOfflineList(String keyword, int type, Integer branch_id, Integer[] download_flag, Integer start, Integer limit, String branch_name) {

		ArrayList<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(120);
		sql.append(" SELECT ");
		sql.append(" id,branch_id,type,sub_type,guideline_id,guideline_sub_id, ");
		sql.append(" title,author,file_name,file_new_name,download_flag ");
		sql.append(",file_type ,url ");
		sql.append(",time,publish_date,pay_money ");
		sql.append(",branch_name ");
		sql.append(" FROM ");
		sql.append("guideline_offline");
		sql.append(" WHERE ");
		// type is written as a quoted value in the SQL text.
		sql.append(" type='" + type +"' ");
		sql.append(" AND del_flg='N'");
		// Each filter is appended only when its argument is non-null, so a call with every
		// optional argument null lists all live rows of this type.
		if (branch_id!=null) {
			sql.append(" AND branch_id=" + branch_id);
		}
		if (branch_name!=null) {
			sql.append(" AND branch_name=? ");
			args.add(branch_name);
		}
		if (download_flag!=null && download_flag.length>0) {
			// Builds an OR group from the flags: {1, 2} gives " AND (download_flag=1 OR
			// download_flag=2 ) ".
			sql.append(" AND (download_flag=" + download_flag[0]);
			for (int i = 1; i < download_flag.length; i++) {
				sql.append(" OR download_flag=" + download_flag[i]);
			}
			sql.append(" ) ");
		}
		if (!TextUtils.isEmpty(keyword)) {
			sql.append(" AND title LIKE ? ");
			// The keyword is trimmed and matched as a substring of the title.
			args.add("%" + keyword.trim() + "%");
		}
		// Newest first by the time text; values written by addGuidelineOffline and
		// delGuidelineOffline use yyyy-MM-dd HH:mm:ss, whose text order matches time order.
		sql.append(" ORDER BY ").append("time");
		sql.append(" DESC ");
		// 判断是否有分页条件
		if (start != null && limit != null) {
			// SQLite's "LIMIT offset,count" form: start 20 with limit 10 returns rows 21 to 30;
			// paging is skipped unless both are non-null.
			sql.append(" LIMIT " + start + "," + limit);
		}
		ArrayList<GuidelineOffline> list = new ArrayList<GuidelineOffline>();
		db = dbHelper.getReadableDatabase();
		// The bound arguments are branch_name then keyword, matching the order their placeholders
		// were appended.
		Cursor cs = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));

		// 判断是否有文章记录
		cs.moveToFirst();
		// Reading stops at the end or at the first row whose branch_id (column 1) is null.
		while (!cs.isAfterLast() && cs.getString(1) != null) {
			GuidelineOffline item = new GuidelineOffline();
			item.id					= cs.getInt(cs.getColumnIndex("id"));
			item.branch_id			= cs.getInt(cs.getColumnIndex("branch_id"));
			item.type				= cs.getInt(cs.getColumnIndex("type"));
			item.sub_type			= cs.getInt(cs.getColumnIndex("sub_type"));
			item.guideline_id		= cs.getLong(cs.getColumnIndex("guideline_id"));
			item.guideline_sub_id	= cs.getLong(cs.getColumnIndex("guideline_sub_id"));
			item.title				= cs.getString(cs.getColumnIndex("title"));
			item.author				= cs.getString(cs.getColumnIndex("author"));
			item.file_name			= cs.getString(cs.getColumnIndex("file_name"));
			item.file_new_name		= cs.getString(cs.getColumnIndex("file_new_name"));
			item.file_type          = cs.getString(cs.getColumnIndex("file_type"));
			item.download_flag		= cs.getInt(cs.getColumnIndex("download_flag"));
			item.url				= cs.getString(cs.getColumnIndex("url"));
			item.branch_name		= cs.getString(cs.getColumnIndex("branch_name"));
			item.time				= cs.getString(cs.getColumnIndex("time"));
			item.publish_date		= cs.getString(cs.getColumnIndex("publish_date"));
			item.pay_money = cs.getString(cs.getColumnIndex("pay_money"));
			list.add(item);
			cs.moveToNext();
		}
		cs.close();
		return list;
	}

	/**
	 * 根据url判断是否下载过该附件- READ
	 */
	@SuppressLint({ "Range" })
	public GuidelineOffline getGuidelineOfflineByUrl(String url){
		// A null or empty url returns null without querying.
		if(TextUtils.isEmpty(url)){
			return  null;
		}
		GuidelineOffline guidelineOffline = null;
		db = dbHelper.getReadableDatabase();
		// Matches any user's live row for this url and maps only the first one.
		Cursor cs = db.query(
				"guideline_offline",
				null,
				"url=? and del_flg=?",
				new String[]{url, "N"}, null, null, null);
		// 判断是否有文章记录
		if (cs.moveToFirst()) {
			guidelineOffline = new GuidelineOffline();
			guidelineOffline.id					= cs.getInt(cs.getColumnIndex("id"));
			guidelineOffline.type				= cs.getInt(cs.getColumnIndex("type"));
			guidelineOffline.sub_type           = cs.getInt(cs.getColumnIndex("sub_type"));
			guidelineOffline.guideline_id		= cs.getLong(cs.getColumnIndex("guideline_id"));
			guidelineOffline.userid             = cs.getString(cs.getColumnIndex("userid"));
			guidelineOffline.guideline_sub_id	= cs.getLong(cs.getColumnIndex("guideline_sub_id"));
			guidelineOffline.publish_date		= cs.getString(cs.getColumnIndex("publish_date"));
			guidelineOffline.title				= cs.getString(cs.getColumnIndex("title"));
			guidelineOffline.author				= cs.getString(cs.getColumnIndex("author"));
			guidelineOffline.file_name			= cs.getString(cs.getColumnIndex("file_name"));
            guidelineOffline.file_type          = cs.getString(cs.getColumnIndex("file_type"));
			guidelineOffline.file_new_name		= cs.getString(cs.getColumnIndex("file_new_name"));
			guidelineOffline.download_flag		= cs.getInt(cs.getColumnIndex("download_flag"));
			guidelineOffline.url				= cs.getString(cs.getColumnIndex("url"));
			guidelineOffline.pay_money = cs.getString(cs.getColumnIndex("pay_money"));
		}
		cs.close();
		return guidelineOffline;
	}

	/**
	 * 添加文献离线附件信息
	 */
	@SuppressLint("Range")
	public long addGuidelineOffline(GuidelineOffline guidelineOffline){
		// Stays 0 only if a matching row is found with id 0; otherwise it becomes the existing
		// row's id or the new row id.
		long id = 0;
		db = dbHelper.getWritableDatabase();
		// 判断是否已有记录
		Cursor cs = db.query(
				"guideline_offline",
				null, 
				"userid=? and url=? and del_flg=?",
				new String[] { guidelineOffline.userid, guidelineOffline.url, "N" }, null, null, null);
		// 存在
		if (cs.moveToFirst()) {
			// A live row with the same userid and url already exists, so its id is returned and
			// nothing is written.
			id = (long)cs.getInt(cs.getColumnIndex("id"));
			cs.close();
		}else{
			cs.close();
			ContentValues cv = new ContentValues();
			cv.put("branch_id"		,guidelineOffline.branch_id);
			cv.put("branch_name"	,guidelineOffline.branch_name);
			cv.put("type"			,guidelineOffline.type);
			cv.put("sub_type"		,guidelineOffline.sub_type);
			cv.put("guideline_id"	,guidelineOffline.guideline_id);
			cv.put("guideline_sub_id",guidelineOffline.guideline_sub_id);
			cv.put("title"			,guidelineOffline.title);
			cv.put("author"			,guidelineOffline.author);
			cv.put("publish_date"	,guidelineOffline.publish_date);
			cv.put("download_flag"	,guidelineOffline.download_flag);
			cv.put("url"			,guidelineOffline.url);
			// A missing time defaults to the current time in yyyy-MM-dd HH:mm:ss, the form the
			// list query sorts on.
			if(TextUtils.isEmpty(guidelineOffline.time)){
				cv.put("time", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			}else{
				cv.put("time", guidelineOffline.time);
			}
			cv.put("userid"			, guidelineOffline.userid);
			cv.put("file_name"		, guidelineOffline.file_name);
            cv.put("file_type"      , guidelineOffline.file_type);
			// file_new_name is not set here; updGuidelineOffline4Downloaded fills it once the
			// download finishes.
			cv.put("del_flg"		, "N");
			cv.put("pay_money", guidelineOffline.pay_money);
			id = db.insert("guideline_offline", null, cv);
		}
		return id;
	}

	/**
	 * 更新文献离线附件的状态和文件名
	 */
	public int updGuidelineOffline4Downloaded(long guideline_id, long guideline_sub_id, String old_url, String new_url, String new_name) {

		int ret = 0;
		ContentValues cv = new ContentValues();
		// new_url goes into file_name; the url column keeps old_url, which is what the filter
		// matches on.
		cv.put("file_name"		, new_url);
		cv.put("file_new_name"	, new_name);
		cv.put("download_flag"	, 2);
		String strFilter = "type=? and guideline_id=? and guideline_sub_id=? and url=?";
		db = dbHelper.getWritableDatabase();
		// Returns the number of updated rows; the filter uses type 8 whatever type the row was
		// added with.
		ret = db.update("guideline_offline", cv, strFilter,
				new String[] { String.valueOf(8), String.valueOf(guideline_id), String.valueOf(guideline_sub_id), old_url });
		return ret;
	}

	/**
	 * 文献离线附件数量，download_flag 为空时统计全部
	 */
	@SuppressLint({"Range","DefaultLocale"})
	public int countGuidelineOffline(Integer download_flag) {

		int ret = 0;	// 返回值
		StringBuilder sql = new StringBuilder();
		// COUNT always yields exactly one row, so moveToFirst below always lands on it, even when
		// the table is empty.
		sql.append("SELECT COUNT(1) AS num FROM guideline_offline");
		sql.append(" WHERE del_flg='N' ");
		// A null flag counts every live row; otherwise the flag is written into the SQL text.
		if (download_flag!=null) {
			sql.append(" AND download_flag=" + download_flag);
		}

		db = dbHelper.getReadableDatabase();
		Cursor cs = db.rawQuery(sql.toString(), null);
		cs.moveToFirst();
		ret = cs.getInt(cs.getColumnIndex("num"));
		cs.close();
		return ret;
	}
	
	/**
	 * 文献离线附件删除（记录）
	 */
	public int delGuidelineOffline( long id) {
		
		int ret = 0;
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Soft delete: the row stays but turns invisible to lookups filtering on 'N', its flag is
		// reset to 0 and file_new_name is cleared.
		cv.put("del_flg"		, "Y");
		cv.put("file_new_name"	, "");
		cv.put("download_flag"	, 0);
		// Refreshes time so the deletion moment is recorded in the same text format as inserts.
		cv.put("time", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		
		String strFilter = "id=?";
		// Returns the number of rows updated, 0 when no row has this id.
		ret = db.update("guideline_offline", cv, strFilter, new String[] { String.valueOf(id) });
		return ret;
	}

	/**
	 * 文献离线附件附件关联
	 */
	@SuppressLint({ "Range" })
	public void getGuidelineOfflineInfo(ArrayList<Guideline> list) {
		
		// Null or empty input returns at once, leaving every attachment untouched.
		if (list==null || list.size()==0) {
			return;
		}
		Cursor cs = null;
		// 判断下载列表是否为0
		if (this.countGuidelineOffline(null) == 0) {
			return;
		}

		try {
			db = dbHelper.getReadableDatabase();
			// 循环文章对象
			for (Guideline g: list) {
				ArrayList<GuidelineAttachment> attachments = g.list_attachment;
				if (attachments != null) {
					for (GuidelineAttachment itemAttachment: attachments) {
						// The previous attachment's cursor is closed before the variable is
						// reassigned.
						if (cs != null) {
							cs.close();
						}
						// A positive sub id on the guideline is matched on guideline_sub_id;
						// otherwise the guideline_id is used, combined with the attachment's url.
						if (g.guideline_sub_id>0) {
							cs = db.query(
									"guideline_offline",
									null, 
									"guideline_sub_id=? AND url=? AND del_flg='N'",
									new String[] { String.valueOf(g.guideline_sub_id), itemAttachment.file_url }, null, null, null);
							
						} else {
							cs = db.query(
									"guideline_offline",
									null, 
									"guideline_id=? AND url=? AND del_flg='N'",
									new String[] { String.valueOf(g.guideline_id), itemAttachment.file_url }, null, null, null);
							
						}
						if (cs.moveToFirst()) {
							GuidelineOffline item = new GuidelineOffline();
							item.id	= cs.getInt(cs.getColumnIndex("id"));
							item.type				= cs.getInt(cs.getColumnIndex("type"));
							item.sub_type			= cs.getInt(cs.getColumnIndex("sub_type"));
							item.guideline_id		= cs.getLong(cs.getColumnIndex("guideline_id"));
							item.guideline_sub_id	= cs.getLong(cs.getColumnIndex("guideline_sub_id"));
							item.publish_date		= cs.getString(cs.getColumnIndex("publish_date"));
							item.title				= cs.getString(cs.getColumnIndex("title"));
							item.author				= cs.getString(cs.getColumnIndex("author"));
							item.file_name			= cs.getString(cs.getColumnIndex("file_name"));
							item.file_new_name		= cs.getString(cs.getColumnIndex("file_new_name"));
							item.download_flag		= cs.getInt(cs.getColumnIndex("download_flag"));
							item.url	= cs.getString(cs.getColumnIndex("url"));
							item.pay_money = cs.getString(cs.getColumnIndex("pay_money"));
							// The result is set on the caller's attachment in place; attachments
							// without a match keep whatever guideline_offline they already held.
							itemAttachment.guideline_offline = item;
						}	
					}
				}
			}
		} finally{
			if (cs != null) {
				// Closes the last cursor opened in the loop, even when a query throws.
				cs.close();
			}
		}
	}
	
	/**
	 * 文献离线附件附件关联
	 */
	@SuppressLint({ "Range" })
	public void getGuidelineAttachmentOfflineInfo(ArrayList<GuidelineAttachment> list) {
		
		// Null or empty input returns at once without touching the database.
		if (list==null || list.size()==0) {
			return;
		}
		
		// 判断下载列表是否为0
		if (this.countGuidelineOffline(null) == 0) {
			return;
		}
		Cursor cs = null;
		db = dbHelper.getReadableDatabase();
		// 循环附件对象
		for (GuidelineAttachment itemAttachment: list) {
			// Closes the previous iteration's cursor before a new one is assigned.
			if (cs != null) {
				cs.close();
			}
			// Null entries are skipped; the cursor closed above has not been replaced yet, so the
			// next iteration closes it again.
			if (itemAttachment == null) {
				continue;
			}
			// Unlike getGuidelineOfflineInfo, the ids come from the attachment itself rather than
			// from its guideline.
			if (itemAttachment.guideline_sub_id>0) {
				cs = db.query(
						"guideline_offline",
						null, 
						"guideline_sub_id=? AND url=? AND del_flg='N'",
						new String[] { String.valueOf(itemAttachment.guideline_sub_id), itemAttachment.file_url }, null, null, null);
				
			} else {
				cs = db.query(
						"guideline_offline",
						null, 
						"guideline_id=? AND url=? AND del_flg='N'",
						new String[] { String.valueOf(itemAttachment.guideline_id), itemAttachment.file_url }, null, null, null);
				
			}
			if (cs.moveToFirst()) {
				GuidelineOffline item = new GuidelineOffline();
				item.id	= cs.getInt(cs.getColumnIndex("id"));
				item.type				= cs.getInt(cs.getColumnIndex("type"));
				item.sub_type			= cs.getInt(cs.getColumnIndex("sub_type"));
				item.guideline_id		= cs.getLong(cs.getColumnIndex("guideline_id"));
				item.guideline_sub_id	= cs.getLong(cs.getColumnIndex("guideline_sub_id"));
				item.publish_date		= cs.getString(cs.getColumnIndex("publish_date"));
				item.title				= cs.getString(cs.getColumnIndex("title"));
				item.author				= cs.getString(cs.getColumnIndex("author"));
				item.file_name			= cs.getString(cs.getColumnIndex("file_name"));
				item.file_new_name		= cs.getString(cs.getColumnIndex("file_new_name"));
				item.download_flag		= cs.getInt(cs.getColumnIndex("download_flag"));
				item.url	= cs.getString(cs.getColumnIndex("url"));
				item.pay_money = cs.getString(cs.getColumnIndex("pay_money"));
				// Attaches the match in place, so the method returns nothing and the caller reads
				// the results from its own list.
				itemAttachment.guideline_offline = item;
			}
		}
		// Closes the cursor from the last iteration.
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * 文献离线附件的科室名称列表
	 */
	@SuppressLint({ "Range" })
	public ArrayList<String> getBranchNameList(int type, Integer[] download_flag) {
		
		ArrayList<String> list = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(120);
		sql.append(" SELECT ");
		sql.append(" id,branch_id,type,sub_type,guideline_id,guideline_sub_id, ");
		sql.append(" branch_name ");
		sql.append(" FROM ");
		sql.append("guideline_offline");
		sql.append(" WHERE ");
		// Same type and download_flag filters as getGuidelineOfflineList, without branch, keyword
		// or paging.
		sql.append(" type='" + type + "' ");
		sql.append(" AND del_flg='N'");
		
		if (download_flag!=null && download_flag.length>0) {
			sql.append(" AND (download_flag=" + download_flag[0]);
			for (int i = 1; i < download_flag.length; i++) {
				sql.append(" OR download_flag=" + download_flag[i]);
			}
			sql.append(" ) ");
		}
		
		// 执行
		db = dbHelper.getReadableDatabase();
		Cursor cs = db.rawQuery(sql.toString(), null);
		// 判断是否有记录
		cs.moveToFirst();
		
		// Adds one entry per matching row, so repeated branch names stay in the list, and reading
		// stops at the first row whose branch_id (column 1) is null.
		while (!cs.isAfterLast() && (cs.getString(1) != null)) {
			list.add(cs.getString(cs.getColumnIndex("branch_name")));
			cs.moveToNext();
		}
		cs.close();
		return list;
	}

}
