/*
 * Caches cloud File records in a SQLite table named "file" and reads them back as File objects.
 * Each method gets a writable database from the helper, runs one query or write, and closes the
 * cursor and the database in finally, so no connection stays open between calls. The read methods
 * map the same set of columns onto a File, and rebuild the media_attr JSON text into a MediaAttr
 * list. save and update do the reverse, serialising mediaAttr with toJson. save first calls
 * findById to choose between update and insert. Exceptions are logged and become an empty or
 * partial list, null, false, or nothing for clear, instead of being thrown.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.db.MusicListCacheHelper;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.JsonUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FileStore implements FileDao {
	/**
	 * Created once per FileStore; every method opens its own database from this helper and closes
	 * it before returning.
	 */
	private MusicListCacheHelper dbHelper = null;
	
	public FileStore(Context ctx){
		dbHelper = new MusicListCacheHelper(ctx);
	}
	
	/**
	 * 根据文件夹ID获取其子文件列表
	 * @param folderId
	 * @return
	 */
	@Override
	public List<File> getFiles(long folderId) {
		SQLiteDatabase db = null;
		Cursor c = null;
		
		List<File> files = new ArrayList<File>();
		try {
			// A writable database is requested even for this read-only query; it is closed in
			// finally like every other method here.
			db = dbHelper.getWritableDatabase();
			// Rows come back sorted by show_order, the value written by setFlag, so the list
			// follows the order set there.
			c = db.query("file", null, "folder_id=?",
					new String[]{folderId + ""}, null, null, "show_order asc");
			
			File file = null;
			// The timing covers only the cursor loop, not opening the database or running the
			// query, and is written to the debug log.
			long startTime = System.currentTimeMillis();
			while(c.moveToNext()) {
				file = new File();
				file.id = c.getLong(c.getColumnIndex("_id"));
				file.userId = c.getString(c.getColumnIndex("user_id"));
				file.folderId = c.getLong(c.getColumnIndex("folder_id"));
				file.name = c.getString(c.getColumnIndex("name"));
				file.size = c.getLong(c.getColumnIndex("size"));
				file.smallUrl = c.getString(c.getColumnIndex("icon_small"));
				file.mediumUrl = c.getString(c.getColumnIndex("icon_medium"));
				file.largeUrl = c.getString(c.getColumnIndex("icon_large"));
				file.sixHundredMax = c.getString(c.getColumnIndex("icon_xlarge"));
				file.path = c.getString(c.getColumnIndex("path"));
				file.type = c.getInt(c.getColumnIndex("media_type"));

				file.starLabel = c.getInt(c.getColumnIndex("star_label"));
				file.createDate = c.getString(c.getColumnIndex("create_date"));
				file.lastOpTime = c.getString(c.getColumnIndex("last_operation_time"));
				file.md5 = c.getString(c.getColumnIndex("md5"));
				
				file.rev = c.getString(c.getColumnIndex("rev"));
				// save and update store is_home as 1 or -1, so 1 reads back as true and -1 as
				// false; any value at or below zero gives false.
				file.isHome = (c.getInt(c.getColumnIndex("is_home")) > 0);
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				// media_attr holds the JSON text written by toJson in save or update; the
				// TypeToken carries the generic List<MediaAttr> type so the parser can build
				// MediaAttr elements.
				mediaAttrList = JsonUtils2.jsonFrom(c.getString(c.getColumnIndex("media_attr")), 
																  new TypeToken<List<File.MediaAttr>>(){}); 
				file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttrList;
				
				files.add(file);
			}
			Logger2.d("LOAD DATA", "--------parse file info into list--------spend " 
                    + (System.currentTimeMillis() - startTime) + "ms");
		}catch (Exception e) {
			// If a row fails to parse, the rows already added stay in files, so the caller gets a
			// partial list rather than an error.
			CommonUtils.logException(e);
		}
		finally {
			// The cursor is closed before the database it was read from.
			if(c != null) {
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
		return files;
	}
	
	/**
	 * 根据ID查找文件
	 * @param id
	 * @return
	 */
	public File findById(long id) {
		SQLiteDatabase db = null;
		Cursor c = null;
		
		// Stays null when no row matches or the query fails; save relies on this null to choose
		// insert over update.
		File file = null;
		try {
			db = dbHelper.getWritableDatabase();
			c = db.query("file", null, "_id=?",
					new String[]{id + ""}, null, null, null);
			
			// Only the first matching row is read, even if the query returns several.
			if(c.moveToNext()) {
				file = new File();
				file.id = c.getLong(c.getColumnIndex("_id"));
				file.userId = c.getString(c.getColumnIndex("user_id"));
				file.folderId = c.getLong(c.getColumnIndex("folder_id"));
				file.name = c.getString(c.getColumnIndex("name"));
				file.size = c.getLong(c.getColumnIndex("size"));
				file.smallUrl = c.getString(c.getColumnIndex("icon_small"));
				file.mediumUrl = c.getString(c.getColumnIndex("icon_medium"));
				file.largeUrl = c.getString(c.getColumnIndex("icon_large"));
				file.sixHundredMax = c.getString(c.getColumnIndex("icon_xlarge"));
				file.path = c.getString(c.getColumnIndex("path"));
				file.type = c.getInt(c.getColumnIndex("media_type"));

				file.starLabel = c.getInt(c.getColumnIndex("star_label"));
				file.createDate = c.getString(c.getColumnIndex("create_date"));
				file.lastOpTime = c.getString(c.getColumnIndex("last_operation_time"));
				file.md5 = c.getString(c.getColumnIndex("md5"));
				
				file.rev = c.getString(c.getColumnIndex("rev"));
				file.isHome = (c.getInt(c.getColumnIndex("is_home")) > 0);
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				mediaAttrList = JsonUtils2.jsonFrom(c.getString(c.getColumnIndex("media_attr")), 
																  new TypeToken<List<File.MediaAttr>>(){}); 
				file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttrList;
			}
		}catch (Exception e) {
			CommonUtils.logException(e);
		}
		finally {
			if(c != null) {
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
		return file;
	}	
   
	
	/**
	 * 根据Id删除一个文件
	 * @param id
	 * @return
	 */
	@Override
	public boolean delete(long id){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The number of deleted rows is not checked, so true is returned even when no row had
			// this id; false only follows an exception.
			db.delete("file", "_id = ? ", new String[]{id+""});
		}catch (Exception e) {
			CommonUtils.logException(e);
			return false;
		}finally {
			if(db != null){
				db.close();
			}
		}
		return true;
	}

    /**
     * 查询媒体库媒体文件
     * @param folderId
     * @param mediaType
     * @return
     */
	@Override
	public List<File> queryFiles(long folderId, int mediaType) {
		SQLiteDatabase db = null;
		Cursor c = null;

		List<File> files = new ArrayList<File>();
		try {
			db = dbHelper.getWritableDatabase();
			// No orderBy is given, so unlike getFiles the row order is whatever SQLite returns.
			// Both folderId and mediaType are passed as string arguments.
			c = db.query("file", null, "folder_id=? and media_type=?",
					new String[]{folderId + "", String.valueOf(mediaType)}, null, null, null);

			File file = null;
			long startTime = System.currentTimeMillis();
			while(c.moveToNext()) {
				file = new File();
				file.id = c.getLong(c.getColumnIndex("_id"));
				file.userId = c.getString(c.getColumnIndex("user_id"));
				file.folderId = c.getLong(c.getColumnIndex("folder_id"));
				file.name = c.getString(c.getColumnIndex("name"));
				file.size = c.getLong(c.getColumnIndex("size"));
				file.smallUrl = c.getString(c.getColumnIndex("icon_small"));
				file.mediumUrl = c.getString(c.getColumnIndex("icon_medium"));
				file.largeUrl = c.getString(c.getColumnIndex("icon_large"));
				file.sixHundredMax = c.getString(c.getColumnIndex("icon_xlarge"));
				file.path = c.getString(c.getColumnIndex("path"));
				file.type = c.getInt(c.getColumnIndex("media_type"));

				file.starLabel = c.getInt(c.getColumnIndex("star_label"));
				file.createDate = c.getString(c.getColumnIndex("create_date"));
				file.lastOpTime = c.getString(c.getColumnIndex("last_operation_time"));
				file.md5 = c.getString(c.getColumnIndex("md5"));

				file.rev = c.getString(c.getColumnIndex("rev"));
				file.isHome = (c.getInt(c.getColumnIndex("is_home")) > 0);

				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				mediaAttrList = JsonUtils2.jsonFrom(c.getString(c.getColumnIndex("media_attr")),
						new TypeToken<List<File.MediaAttr>>(){});
				file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttrList;

				files.add(file);
			}
			Logger2.d("LOAD DATA", "--------parse file info into list--------spend "
					+ (System.currentTimeMillis() - startTime) + "ms");
		}catch (Exception e) {
			CommonUtils.logException(e);
		}
		finally {
			if(c != null) {
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
		return files;
	}

	/**
	 * 设置文件顺序
	 * @param showOrder
	 * @return
	 */
	@Override
	public boolean setFlag(long id, int showOrder) {
		SQLiteDatabase db = null;
		boolean bResult = false;
		
		try {
			db = dbHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("show_order", showOrder);			
			// Only the show_order column changes. An id with no row still gives true, because the
			// updated-row count is ignored.
			db.update("file", values, "_id = ?", 
					new String[]{String.valueOf(id)});
			bResult = true;
			
		}catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if(db != null){
				db.close();
			}
		}
		
		return bResult;
		
	}
	
	/**
	 * 将文件信息保存到数据库中
	 * @param file
	 * @return
	 */
	public boolean save(File file) {
		SQLiteDatabase db = null;
		boolean bResult = false;
		
		// findById opens and closes its own database before this method opens another. A failed
		// lookup also returns null, which sends the call down the insert path.
		File cacheFile = findById(file.id);
		if(cacheFile != null) {
			// 数据库已缓存相关的文件
			bResult = update(file);
		} else {
			try {
				db = dbHelper.getWritableDatabase();
				
				ContentValues values = new ContentValues();
				// The File's own id is written as the _id key, so later findById, update and
				// delete calls find the row by the same id.
				values.put("_id", file.id);
				values.put("user_id", file.userId);
				values.put("folder_id", file.folderId);
				values.put("name", file.name);
				values.put("size", file.size);
				values.put("icon_small", file.smallUrl);
				values.put("icon_medium", file.mediumUrl);
				values.put("icon_large", file.largeUrl);
				values.put("icon_xlarge", file.sixHundredMax);
				values.put("path", file.path);
				values.put("md5", file.md5);
				values.put("media_type", file.type);
				
				values.put("star_label", file.starLabel);
				values.put("rev", file.rev);
				values.put("create_date", file.createDate);
				values.put("last_operation_time" , file.lastOpTime);
				// is_home is written as 1 or -1 rather than 0, matching the > 0 test on read.
				values.put("is_home", file.isHome ? 1 : -1);
				values.put("media_attr", JsonUtils2.toJson(file.mediaAttr));
				
				// bResult is set once insert returns without throwing; the row id that insert
				// returns is not checked.
				db.insert("file", null, values);
				bResult = true;
			}catch (Exception e) {
				CommonUtils.logException(e);
			}finally{
				if(db != null){
					db.close();
				}
			}
		}
		
		return bResult;
	}
	
	/**
	 * 更新文件到缓存数据库中
	 * @param file
	 * @return
	 */
	public boolean update(File file){
		SQLiteDatabase db = null;
		boolean bResult = false;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// _id is written with the same value used in the where clause below, so the key of the
			// row does not change.
			values.put("_id",file.id);
			values.put("user_id", file.userId);
			values.put("folder_id", file.folderId);
			values.put("name", file.name);
			values.put("size", file.size);
			values.put("icon_small", file.smallUrl);
			values.put("icon_medium", file.mediumUrl);
			values.put("icon_large", file.largeUrl);
			values.put("icon_xlarge", file.sixHundredMax);
			values.put("path", file.path);
			values.put("md5", file.md5);
			values.put("media_type", file.type);
			
			values.put("star_label", file.starLabel);
			values.put("rev", file.rev);
			values.put("create_date", file.createDate);
			values.put("last_operation_time" , file.lastOpTime);
			// Same 1 / -1 encoding as save, so rows written by either method read back the same
			// way.
			values.put("is_home", file.isHome ? 1 : -1);
			values.put("media_attr", JsonUtils2.toJson(file.mediaAttr));
			
			// Every column is overwritten with the File's current values, including null ones.
			// True is returned even if no row matched file.id.
			db.update("file",values, " _id=?", new String[]{String.valueOf(file.id)});
			bResult = true;

		}catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if(db != null){
				db.close();
			}
		}
		
		return bResult;
	}

	public void clear() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// Removes every row but keeps the table, so later save calls insert into an empty
			// cache.
			db.execSQL("delete from file");
		}catch (Exception e) {
			CommonUtils.logException(e);
		}finally{
			if(db != null){
				db.close();
			}
		}
	}

	public List<File> listAll() {
		SQLiteDatabase db = null;
		Cursor c = null;
		
		List<File> files = new ArrayList<File>();
		try {
			db = dbHelper.getWritableDatabase();
			// No selection or order: returns every cached row from every folder, in the order
			// SQLite returns them.
			c = db.query("file", null, null,
					null, null, null, null);
			
			File file = null;
			long startTime = System.currentTimeMillis();
			while(c.moveToNext()) {
				file = new File();
				file.id = c.getLong(c.getColumnIndex("_id"));
				file.userId = c.getString(c.getColumnIndex("user_id"));
				file.folderId = c.getLong(c.getColumnIndex("folder_id"));
				file.name = c.getString(c.getColumnIndex("name"));
				file.size = c.getLong(c.getColumnIndex("size"));
				file.smallUrl = c.getString(c.getColumnIndex("icon_small"));
				file.mediumUrl = c.getString(c.getColumnIndex("icon_medium"));
				file.largeUrl = c.getString(c.getColumnIndex("icon_large"));
				file.sixHundredMax = c.getString(c.getColumnIndex("icon_xlarge"));
				file.path = c.getString(c.getColumnIndex("path"));
				file.type = c.getInt(c.getColumnIndex("media_type"));

				file.starLabel = c.getInt(c.getColumnIndex("star_label"));
				file.createDate = c.getString(c.getColumnIndex("create_date"));
				file.lastOpTime = c.getString(c.getColumnIndex("last_operation_time"));
				file.md5 = c.getString(c.getColumnIndex("md5"));
				
				file.rev = c.getString(c.getColumnIndex("rev"));
				file.isHome = (c.getInt(c.getColumnIndex("is_home")) > 0);
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				mediaAttrList = JsonUtils2.jsonFrom(c.getString(c.getColumnIndex("media_attr")), 
																  new TypeToken<List<File.MediaAttr>>(){}); 
				// Mapped the same way as in getFiles; a failure here leaves the rows parsed so far
				// in the returned list.
				file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttrList;
				
				files.add(file);
			}
			Logger2.d("LOAD DATA", "--------parse file info into list--------spend " 
                    + (System.currentTimeMillis() - startTime) + "ms");
		}catch (Exception e) {
			CommonUtils.logException(e);
		}
		finally {
			if(c != null) {
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
		return files;
	}


}
