/*
 * Reads and writes rows of the filelisthistory table, keyed by folder_id, through a
 * CatalogCacheDbHelper built per instance. getHistory maps the first matching row onto a
 * FileListHistory, save inserts a new row, and update rewrites the row for a folder, writing the
 * nullable string columns only when they are set. Each call opens its own database handle and
 * closes it in finally, so no connection is held between calls. Failures are logged through
 * CommonUtils and reported as null or false rather than thrown.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.db.CatalogCacheDbHelper;
import com.cn21.ecloud.db.dao.FileListHistoryDao;
import com.cn21.ecloud.utils.CommonUtils;

public class FileListHistoryLocalDao implements FileListHistoryDao {

    private CatalogCacheDbHelper dbHelper;
        
    public FileListHistoryLocalDao(Context context)
    {
        dbHelper = new CatalogCacheDbHelper(context);
    }

    @Override
    public FileListHistory getHistory(long folderId) 
    { 
        SQLiteDatabase db = null;
        Cursor cursor = null;
        FileListHistory history = null;
        try
        {
            // A writable handle is requested even for this read; it is closed in finally along
            // with the cursor.
            db = dbHelper.getWritableDatabase();
            cursor = db.query("filelisthistory", null, "folder_id=?",
                    new String[] { folderId + "" }, null, null, null);
            // Only the first matching row is read and any further rows with the same folder_id are
            // ignored; with no match, history stays null.
            if (cursor.moveToNext())
            {
                history = new FileListHistory();
                history.id = cursor.getInt(cursor.getColumnIndex("_id"));
                history.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                history.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
                history.rev = cursor.getString(cursor.getColumnIndex("rev"));
                history.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
                history.lastRefreshTime = cursor.getString(cursor.getColumnIndex("last_refresh_time"));
            }
        }
        catch (Exception e)
        {
			CommonUtils.logException(e);
        }
        finally
        {
        	if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        // null means either that no row matched or that the query threw.
        return history;
    }

    @Override
    public boolean save(FileListHistory history) 
    {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try
        {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("folder_id", history.folderId);
            values.put("group_space_id", history.groupSpaceId);
            values.put("rev", history.rev);
            values.put("last_operation_time", history.lastOpTime);
            values.put("last_refresh_time", history.lastRefreshTime);
            // isSuccess becomes true once insert returns without throwing; the row id that insert
            // returns is not inspected.
            db.insert("filelisthistory", null, values);
            isSuccess = true;
        }
        catch (Exception e)
        {
			CommonUtils.logException(e);
        }
        finally
        {
            if (db != null)
                db.close();
        }
        return isSuccess;
    }

    @Override
    public boolean update(FileListHistory history)
    {
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // group_space_id is always written, while the three string columns below are written
            // only when non-null, so a null field keeps the value already stored.
            values.put("group_space_id", history.groupSpaceId);
            if(history.rev != null) {
                values.put("rev", history.rev);
            }
            if(history.lastOpTime != null) {
                values.put("last_operation_time", history.lastOpTime);
            }
            if(history.lastRefreshTime != null) {
                values.put("last_refresh_time", history.lastRefreshTime);
            }
            // Rows are matched by folder_id; the affected-row count is not read, so true is
            // returned even when no row matched.
            db.update("filelisthistory", values,
                    "folder_id=?", new String[] { String.valueOf(history.folderId) });
            return true;
        }
        catch (Exception e)
        {
			CommonUtils.logException(e);
        }
        finally
        {
            if (db != null)
                db.close();
        }
        return false;
    }
}
