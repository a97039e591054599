/*
 * Caches a folder tree in the database opened through CatalogCacheDbHelper. Folder rows live in
 * "folder" and are linked by parent_id; file rows live in "file" and are linked by folder_id.
 * Reads build Folder objects column by column. saveFileList stores one folder's listing and delete
 * removes a folder with everything beneath it, each inside one transaction, so an exception leaves
 * the tables as they were. Every public method opens and closes the database itself and logs
 * errors instead of throwing them.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.db.CatalogCacheDbHelper;
import com.cn21.ecloud.db.dao.FolderDao;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

public class FolderDataSource implements FolderDao{
	private CatalogCacheDbHelper dbHelper;

	public FolderDataSource(Context context) {
		dbHelper = new CatalogCacheDbHelper(context);
	}

	/**
	 * Looks up one folder by primary key. Its id comes from the argument rather than the row.
	 * Returns null if no row matches or the query fails.
	 */
	@Override
	public Folder getFolder(long folderId) {
		Folder folder = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("folder", null, "_id=?", new String[] {folderId+""}, null, null, null);
			if(cursor.moveToNext()) {
				folder = new Folder();
				folder.id = folderId;
				folder.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
				folder.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				folder.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
				folder.name = cursor.getString(cursor.getColumnIndex("name"));
				folder.rev = cursor.getString(cursor.getColumnIndex("rev"));
				folder.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				folder.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				folder.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
				folder.fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
				folder.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				folder.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				folder.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				folder.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				folder.path = cursor.getString(cursor.getColumnIndex("path"));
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
		return folder;
	}
	
	/**
	 * Returns only the direct children of parentFolderId, in ascending show_order. parentId is set
	 * from the argument, since every returned row matched it. The list is empty when nothing
	 * matches or an error occurs.
	 */
	@Override
	public List<Folder> getSubFolders(long parentFolderId) {
		List<Folder> subFolders = new ArrayList<Folder>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("folder", null, "parent_id=?", new String[] {parentFolderId+""}, null, null, "show_order asc");
			while(cursor.moveToNext()) {
				Folder folder = new Folder();
				folder.id = cursor.getLong(cursor.getColumnIndex("_id"));
				folder.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
				folder.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				folder.parentId = parentFolderId;
				folder.name = cursor.getString(cursor.getColumnIndex("name"));
				folder.rev = cursor.getString(cursor.getColumnIndex("rev"));
				folder.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				folder.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				folder.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
				folder.fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
				folder.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				folder.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				folder.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				folder.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				folder.path = cursor.getString(cursor.getColumnIndex("path"));
				subFolders.add(folder);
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
		return subFolders;
	}

	/**
	 * Stores a listing under folderId and sets parentId on each folder and folderId on each file,
	 * so the caller's objects are changed. For example, two folders and three files saved under
	 * folder 7 become five rows, all pointing at 7. A null fileList returns false without opening
	 * the database.
	 */
	@Override
	public boolean saveFileList(long folderId, FileList fileList) {
		boolean result = false;
		if(fileList != null) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				// One transaction covers every insert. Either the whole listing is committed, or
				// endTransaction rolls it back after an exception.
				db.beginTransaction();
				if(fileList.folderList != null && fileList.folderList.size() > 0) {
					for(Folder folder : fileList.folderList) {
						folder.parentId = folderId;
						insertFolder(folder, db);
					}
				}
				if(fileList.fileList != null && fileList.fileList.size() > 0) {
					for(File file : fileList.fileList) {
						file.folderId = folderId;
						insertFile(file, db);
					}
				}
				// Without this mark, endTransaction in the finally block would roll back every
				// insert.
				db.setTransactionSuccessful();
				result = true;
			} catch(Exception e) {
				CommonUtils.logException(e);
			} finally {
				if(db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * Inserts a single folder outside any transaction, keeping whatever parentId the folder
	 * already carries.
	 */
	@Override
	public boolean save(Folder folder) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			insertFolder(folder, db);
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
	 * Removes a folder and its whole subtree in one transaction. For example, deleting 10, whose
	 * child 11 holds child 12, deletes row 10 and then 10's files, then row 11 and its files, then
	 * row 12 and its files.
	 */
	@Override
	public boolean delete(long folderId) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete("folder", "_id = ? ", new String[] {folderId+""});
			// Children are found by parent_id, not through the folder's own row, so deleting that
			// row first does not hide them.
			deleteChildFolders(db, folderId);
			db.setTransactionSuccessful();
			result = true;
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Same as setFlag in FileDataSource, but on the "folder" table, which getSubFolders sorts by
	 * show_order.
	 */
	@Override
	public boolean setFlag(long fileId, int flag) {
		boolean result = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("show_order", flag);
			db.update("folder", values, "_id = ?", new String[]{String.valueOf(fileId)});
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
	 * Runs on the caller's database so that saveFileList can share one transaction. insert returns
	 * -1 on a constraint failure instead of throwing, so such a row does not abort that
	 * transaction.
	 */
	private void insertFolder(Folder folder, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("_id", folder.id);
		values.put("user_id", folder.userId);
		values.put("group_space_id", folder.groupSpaceId);
		values.put("parent_id", folder.parentId);
		values.put("name", folder.name);
		values.put("file_count", folder.fileCount);
		values.put("rev", folder.rev);
		values.put("icon_small", folder.smallUrl);
		values.put("icon_medium", folder.mediumUrl);
		values.put("icon_large", folder.largeUrl);
		values.put("icon_xlarge", folder.xlargeUrl);
		values.put("create_date", folder.createDate);
		values.put("path", folder.path);
		values.put("star_label", folder.starLabel);
		values.put("last_operation_time", folder.lastOpTime);
		db.insert("folder", null, values);
	}
	
	/**
	 * mediaAttr is stored as a JSON string, the form that readFile in FileDataSource parses back.
	 * The icon_xlarge column takes sixHundredMax.
	 */
	private void insertFile(File file, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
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
		values.put("last_operation_time", file.lastOpTime);
		values.put("media_attr", JsonUtils2.toJson(file.mediaAttr));
		db.insert("file", null, values);
	}

	/**
	 * Removes depth-first below fatherFolderId: first its files, then each child folder's row
	 * followed by a recursive call for that child's contents. Recursion depth equals the depth of
	 * the tree. Each level's cursor stays open while its children are processed.
	 */
	private void deleteChildFolders(SQLiteDatabase db, long fatherFolderId) {
		//删除文件夹下的所有文件
		db.delete("file", "folder_id = ?", new String[] {fatherFolderId+""});
		//获取此文件夹下的文件夹Id
		Cursor cursor = db.query("folder", new String[] {"_id"}, "parent_id = ?", new String[] {fatherFolderId+""}, null, null, null);
		while(cursor.moveToNext()) {
			long folderId = cursor.getLong(cursor.getColumnIndex("_id"));
			//删除此文件夹
			db.delete("folder", "_id = ? ", new String[] {folderId+""});
			deleteChildFolders(db, folderId);
		}
		if(cursor != null) {
			cursor.close();
		}
	}
	
}
