/*
 * Reads and edits cached file rows in the "file" table of the database opened through
 * GroupFileCacheDbHelper, turning each row into a GroupFile. Every public method opens the
 * database, runs one query, delete or update, and closes the database in a finally block, so no
 * connection is held between calls. Errors are logged through CommonUtils and swallowed. List
 * queries then return the rows read so far, which is often none, and write methods return false.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.db.GroupFileCacheDbHelper;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.JsonUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FileDataSource implements FileDao{
	private final int TRUE = 1, FALSE = 0;
	private GroupFileCacheDbHelper dbHelper;

	public FileDataSource(Context context) {
		dbHelper = new GroupFileCacheDbHelper(context);
	}

	/**
	 * Returns every file whose folder_id equals folderId, in ascending show_order, each mapped by
	 * readFile. The list is empty when the folder has no cached rows or the query fails.
	 */
	@Override
	public List<File> getFiles(long folderId) {
		List<File> fileList = new ArrayList<File>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("file", null, "folder_id=?", new String[] {folderId+""}, null, null, "show_order asc");
			long start = System.currentTimeMillis();
			while(cursor.moveToNext()) {
				fileList.add(readFile(cursor));
			}
			Logger2.d("LOAD DATA", "--------parse file info into list--------spend "+(System.currentTimeMillis() - start)+"ms");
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
		return fileList;
	}
	
	/**
	 * Like getFiles, but also filters on media_type equal to fileType. No order is requested, so
	 * rows come back in whatever order SQLite yields.
	 */
	@Override
	public List<File> queryFiles(long folderId, int fileType) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<File> list = new ArrayList<File>();
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("file", null, "folder_id=? and media_type=?", new String[] {folderId+"",fileType+""}, null, null, null);
			long start = System.currentTimeMillis();
			while(cursor.moveToNext()) {
				list.add(readFile(cursor));
			}
			Logger2.d("LOAD DATA", "--------parse file info into list--------spend "+(System.currentTimeMillis() - start)+"ms");
		} catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	
	/**
	 * Removes the row whose _id is fileId. The result only reports that no exception occurred, so
	 * it is true even when no row matched.
	 */
	@Override
	public boolean delete(long fileId) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("file", "_id = ? ", new String[] {fileId+""});
			result = true;
		} catch(Exception e) {
			CommonUtils.logException(e);
		}finally{
			if(db != null){
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Stores flag in show_order, which moves the file within getFiles, since that query sorts on
	 * this column. Returns true unless an exception occurred, even when no row matched.
	 */
	@Override
	public boolean setFlag(long fileId,int flag){
		boolean result = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("show_order", flag);
			db.update("file", values, "_id = ?", new String[]{String.valueOf(fileId)});
			result = true;
		}catch (Exception e){
			CommonUtils.logException(e);
			result = false;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return result;
	}

	/**
	 * Looks up each column index by name, so the cursor must carry all these columns; the callers
	 * query with a null projection for that reason. media_attr holds JSON that is parsed back into
	 * a list of File.MediaAttr, and the creator columns fill a GroupFile.Creator.
	 */
	private GroupFile readFile(Cursor cursor) {
		GroupFile file = new GroupFile();
		file.id = cursor.getLong(cursor.getColumnIndex("_id"));
		file.userId = cursor.getString(cursor.getColumnIndex("user_id"));
		file.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
		file.name = cursor.getString(cursor.getColumnIndex("name"));
		file.size = cursor.getLong(cursor.getColumnIndex("size"));
		file.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
		file.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
		file.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
		file.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
		file.path = cursor.getString(cursor.getColumnIndex("path"));
		file.type = cursor.getInt(cursor.getColumnIndex("media_type"));
		file.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
		file.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
		file.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
		file.md5 = cursor.getString(cursor.getColumnIndex("md5"));
		file.rev = cursor.getString(cursor.getColumnIndex("rev"));
		ArrayList<File.MediaAttr> attrs = new ArrayList<File.MediaAttr>();
		// The TypeToken keeps the generic element type, so the JSON array is parsed into MediaAttr
		// objects that replace the empty list above.
		attrs = (ArrayList<File.MediaAttr>) JsonUtils2.jsonFrom(cursor.getString(cursor.getColumnIndex("media_attr")),
								    new TypeToken<List<File.MediaAttr>>() {
									});
		file.mediaAttr = attrs;
		file.topLable = cursor.getInt(cursor.getColumnIndex("top_lable"));
		// Creator is a non-static inner class, so it has to be created through this file instance.
		GroupFile.Creator gfc = file.new Creator();
		gfc.icon = cursor.getString(cursor.getColumnIndex("creator_icon_url"));
		gfc.userAccount = cursor.getString(cursor.getColumnIndex("creator_user_name"));
		gfc.nickname = cursor.getString(cursor.getColumnIndex("creator_nick_name"));
		file.creator = gfc;
		
		return file;
	}
}
