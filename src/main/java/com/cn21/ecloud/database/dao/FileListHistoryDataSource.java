/*
 * Keeps one sync record per folder in the "filelisthistory" table, holding the revision, last
 * operation time, last refresh time and group space id. getHistory reads the record by folder_id.
 * save inserts a new row without checking for an existing one, while update changes only rows
 * already matching folder_id, so a record must be saved before updates have any effect. Each call
 * opens and closes its own database, and errors are logged and swallowed.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.db.GroupFileCacheDbHelper;
import com.cn21.ecloud.db.dao.FileListHistoryDao;
import com.cn21.ecloud.utils.CommonUtils;

public class FileListHistoryDataSource implements FileListHistoryDao {
	private GroupFileCacheDbHelper dbHelper;

	public FileListHistoryDataSource(Context context) {
		dbHelper = new GroupFileCacheDbHelper(context);
	}

	/**
	 * Returns the first row matching folderId, or null when there is none or the query fails. Any
	 * further rows with the same folder_id are ignored.
	 */
	@Override
	public FileListHistory getHistory(long folderId) {
		FileListHistory history = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("filelisthistory", null, "folder_id=?", new String[] {folderId+""}, null, null, null);
			if(cursor.moveToNext()) {
				history = new FileListHistory();
				history.id = cursor.getInt(cursor.getColumnIndex("_id"));
				history.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
				history.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
				history.rev = cursor.getString(cursor.getColumnIndex("rev"));
				history.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				history.lastRefreshTime = cursor.getString(cursor.getColumnIndex("last_refresh_time"));
			}
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return history;
	}

	/**
	 * Inserts all five fields and leaves _id to the database. SQLiteDatabase.insert signals
	 * failure by returning -1 instead of throwing, and that value is not checked here, so the
	 * result is true whenever no exception escapes.
	 */
	@Override
	public boolean save(FileListHistory history) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("folder_id", history.folderId);
			values.put("group_space_id", history.groupSpaceId);
			values.put("rev", history.rev);
			values.put("last_operation_time", history.lastOpTime);
			values.put("last_refresh_time", history.lastRefreshTime);
			db.insert("filelisthistory", null, values);
			result = true;
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Updates the row matching history.folderId. group_space_id is always written, while rev and
	 * both time fields are written only when non-null, so passing null keeps the stored value. The
	 * result is true even when no row matched.
	 */
	@Override
	public boolean update(FileListHistory history) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("group_space_id", history.groupSpaceId);
			if(history.rev != null)
				values.put("rev", history.rev);
			if(history.lastOpTime != null)
				values.put("last_operation_time", history.lastOpTime);
			if(history.lastRefreshTime != null)
				values.put("last_refresh_time", history.lastRefreshTime);
			db.update("filelisthistory", values, "folder_id=?", new String[] {history.folderId+""});
			result = true;
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

}
