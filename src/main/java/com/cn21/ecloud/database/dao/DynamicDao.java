/*
 * Caches one cloud activity list in SQLite across three tables: a dynamic_list header row, dynamic
 * rows pointing to it through list_id, and dynamic_content rows pointing to a dynamic row's _id
 * through dynamic_id. save writes the header under id 0, then each dynamic with its file entries,
 * all in one transaction. getLatest rebuilds the same tree, running one extra query per dynamic.
 * delete removes the tree from the leaves up. Each public method opens its own database from the
 * helper and closes it before returning.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.analysis.bean.Dynamic;
import com.cn21.ecloud.analysis.bean.FileDynamic;
import com.cn21.ecloud.db.CloudTrendDbHelper;
import com.cn21.ecloud.db.dao.CloudDynamicDao;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicDao implements CloudDynamicDao {
    private CloudTrendDbHelper dbHelper;
    
    public DynamicDao(Context context) {
        this.dbHelper = new CloudTrendDbHelper(context);
    }

    /**
     * Reads the file entries of one dynamic row, oldest insert_time first. Any exception is logged
     * and the entries read so far are returned, so the result is never null, only possibly empty
     * or short. The caller keeps ownership of db; only the cursor opened here is closed.
     */
    private List<FileDynamic> queryFileDynamics(int dynamic_id, SQLiteDatabase db) {
        List<FileDynamic> fileDynamicList = new ArrayList<FileDynamic>();
        Cursor cursor = null;
        
        try {
            cursor = db.query("dynamic_content", null, "dynamic_id = ?", new String[]{""+dynamic_id}, null, null, 
                    "insert_time asc");
            while (cursor != null && cursor.moveToNext()) {
                FileDynamic fileDynamic = new FileDynamic();
                fileDynamic.fileId = cursor.getLong(cursor.getColumnIndex("file_id"));
                fileDynamic.name = cursor.getString(cursor.getColumnIndex("name"));
                fileDynamic.size = cursor.getLong(cursor.getColumnIndex("size"));
                fileDynamic.parentFolderId = cursor.getLong(cursor.getColumnIndex("parent_folder_id"));
                fileDynamic.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                fileDynamic.dynamicType = cursor.getInt(cursor.getColumnIndex("dynamic_type"));
                fileDynamic.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
                fileDynamic.mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                fileDynamic.isDelete = cursor.getLong(cursor.getColumnIndex("is_delete"));
                fileDynamic.smallUrl = cursor.getString(cursor.getColumnIndex("small_url"));
                fileDynamic.mediumUrl = cursor.getString(cursor.getColumnIndex("medium_url"));
                fileDynamic.largeUrl = cursor.getString(cursor.getColumnIndex("large_url"));

                fileDynamic.max600 = cursor.getString(cursor.getColumnIndex("max600"));

                fileDynamicList.add(fileDynamic);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return fileDynamicList;
    }

    /**
     * Turns each row of a dynamic cursor into a Dynamic with its user and file entries. A null
     * cursor yields null rather than an empty list. The cursor is only advanced, never closed, so
     * the caller must close it. Each row costs one more query, so a list of 20 dynamics runs 20
     * dynamic_content queries.
     */
    private List<Dynamic> loadDynamics(Cursor cursor, SQLiteDatabase db) {
        List<Dynamic> dynamicList = new ArrayList<Dynamic>();
        if (cursor == null) {
            dynamicList = null;
        } else {

            while (cursor.moveToNext()) {
                Dynamic dynamic = new Dynamic();
                dynamic.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                dynamic.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
                dynamic.name = cursor.getString(cursor.getColumnIndex("name"));
                dynamic.folderPath = cursor.getString(cursor.getColumnIndex("folder_path"));
                dynamic.dynamicType = cursor.getInt(cursor.getColumnIndex("dynamic_type"));
                dynamic.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
                dynamic.mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                dynamic.amount = cursor.getLong(cursor.getColumnIndex("amout"));
                // A User is attached to every dynamic read back, even one that insertDynamics
                // stored without user columns.
                dynamic.user = new Dynamic.User();
                dynamic.user.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
                dynamic.user.account = cursor.getString(cursor.getColumnIndex("user_account"));
                dynamic.user.nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
                dynamic.user.headPortraitUrl = cursor.getString(cursor.getColumnIndex("user_headportrail_url"));
                // The row's own _id is the key that insertDynamics stored its file entries under.
                dynamic.filedynamicList = queryFileDynamics(cursor.getInt(cursor.getColumnIndex("_id")), db);
                dynamicList.add(dynamic);
            }
        }
        
        return dynamicList;
    }
    
    /**
     * Writes each dynamic as a row tagged with dynamic_list_id, then writes its file entries keyed
     * by the new row id. A null list writes nothing. This runs inside the caller's transaction and
     * leaves the commit to the caller.
     */
    private void insertDynamics(long dynamic_list_id, List<Dynamic> dynamicList, SQLiteDatabase db) {

        if (dynamicList == null) {
            return;
        }

        for (Dynamic dynamic : dynamicList) {
            ContentValues values = new ContentValues();
            values.put("list_id", dynamic_list_id);
            values.put("folder_id", dynamic.folderId);
            values.put("group_space_id", dynamic.groupSpaceId);
            values.put("name", dynamic.name);
            values.put("folder_path", dynamic.folderPath);
            values.put("dynamic_type", dynamic.dynamicType);
            values.put("last_operation_time", dynamic.lastOpTime);
            values.put("media_type", dynamic.mediaType);
            values.put("amout", dynamic.amount);

            // When there is no user, the four user columns are left out of the row.
            if (dynamic.user != null) {
                values.put("user_id", dynamic.user.userId);
                values.put("user_account", dynamic.user.account);
                values.put("user_headportrail_url", dynamic.user.headPortraitUrl);
                values.put("user_nickname", dynamic.user.nickname);
            }

            long insert_id = db.insert("dynamic", null, values);
            // insert returns -1 when the row could not be written; its file entries are then
            // skipped, because there is no id to link them to.
            if (insert_id != -1) {
                insertFileDynamics(insert_id, dynamic.filedynamicList, db);
            }
        }
    }
    
    /**
     * Writes one dynamic_content row per entry, each linked to its parent through dynamic_id. A
     * null list writes nothing, and the insert results are not checked.
     */
    private void insertFileDynamics(long dynamic_id, List<FileDynamic> fileDynamicList, SQLiteDatabase db) {
        if (fileDynamicList == null) {
            return;
        }
        
        for (FileDynamic fileDynamic : fileDynamicList) {
            ContentValues values = new ContentValues();
            values.put("dynamic_id", dynamic_id);
            values.put("file_id", fileDynamic.fileId);
            values.put("name", fileDynamic.name);
            values.put("size", fileDynamic.size);
            values.put("parent_folder_id", fileDynamic.parentFolderId);
            values.put("file_path", fileDynamic.filePath);
            values.put("dynamic_type", fileDynamic.dynamicType);
            values.put("last_operation_time", fileDynamic.lastOpTime);
            values.put("media_type", fileDynamic.mediaType);
            values.put("is_delete", fileDynamic.isDelete);
            values.put("small_url", fileDynamic.smallUrl);
            values.put("medium_url", fileDynamic.mediumUrl);
            values.put("large_url", fileDynamic.largeUrl);

            values.put("max600", fileDynamic.max600);

            db.insert("dynamic_content", null, values);
        }
    }

    /**
     * Removes the cached list under id 0 inside one transaction. Order matters: the dynamic rows
     * are read first to collect their _id values, then their content rows are deleted, then the
     * dynamic rows, then the header. Deleting the dynamics first would leave no ids to find their
     * content by. For 2 dynamics that is 2 content deletes, one dynamic delete and one header
     * delete. On any exception the transaction is never marked successful, so endTransaction rolls
     * everything back and false is returned.
     */
    @Override
    public boolean delete() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            
            cursor = db.query("dynamic", null, "list_id = ?", new String[]{String.valueOf(0L)}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                db.delete("dynamic_content", "dynamic_id = ?", new String[]{""+cursor.getInt(cursor.getColumnIndex("_id"))});
            }
            db.delete("dynamic", "list_id = ?",
                    new String[] { String.valueOf(0L) });
            db.delete("dynamic_list", "_id = ? ",
                    new String[] { String.valueOf(0L) });
            db.setTransactionSuccessful();
            
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            return false;
        } finally {
            // The cursor is closed before the transaction ends and the database is closed.
            if (cursor != null) {
                cursor.close();
            }
            
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public boolean save(CloudDynamicList dynamicList) {
        SQLiteDatabase db = null;
        if (dynamicList == null) {
            return false;
        }
        
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            
            // the cached list is always stored under id 0
            ContentValues values = new ContentValues();
            values.put("_id", 0L);
            values.put("max_timestamp", dynamicList.maxTimeStamp);
            // minTimeStamp goes into the mix_timestamp column, the same column getLatest reads it
            // back from.
            values.put("mix_timestamp", dynamicList.minTimeStamp);
            values.put("amount", dynamicList.amount);
            db.insert("dynamic_list", null, values);
            // The dynamics are tagged with list id 0, which matches the header id above.
            this.insertDynamics(0L, dynamicList.dynamicList, db);
            
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    @Override
    public CloudDynamicList getLatest() {
        CloudDynamicList cloudDynamicList = null;
        Cursor cursor = null, dynamicCursor = null;
        SQLiteDatabase db = null;
        
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query("dynamic_list", null, "_id = ?", new String[]{String.valueOf(0L)}, null, null, null);
            
            // moveToFirst is false on an empty result, which leaves the result null.
            if (cursor.moveToFirst()) {
                cloudDynamicList = new CloudDynamicList();
                cloudDynamicList.dynamicListId = 0L;
                cloudDynamicList.maxTimeStamp = cursor.getLong(cursor.getColumnIndex("max_timestamp"));
                cloudDynamicList.minTimeStamp = cursor.getLong(cursor.getColumnIndex("mix_timestamp"));
                cloudDynamicList.amount = cursor.getLong(cursor.getColumnIndex("amount"));
                dynamicCursor = db.query("dynamic", null, "list_id = ?", new String[]{"" + cloudDynamicList.dynamicListId}, null, null, 
                        "insert_time asc");
                cloudDynamicList.dynamicList = loadDynamics(dynamicCursor, db);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            // Both cursors are closed before the database; dynamicCursor stays null when no header
            // row was found.
            if (cursor != null) {
                cursor.close();
            }
            
            if (dynamicCursor != null) {
                dynamicCursor.close();
            }
            
            if (db != null) {
                db.close();
            }
        }
        
        return cloudDynamicList;
    }
}
