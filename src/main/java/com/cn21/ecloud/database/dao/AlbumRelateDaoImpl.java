/*
 * Records which files failed to be related to which album, in the album_relate_failed table
 * reached through AlbumRelateDbHelper. getInstance hands out one shared instance, and every data
 * method is synchronized on it, so only one of them runs at a time. Each method opens a writable
 * database, does its work and closes the database in finally. Failures are logged, not thrown: the
 * write methods then return -1 and the lookup returns an empty map. addRelation checks for an
 * existing pair first, so repeated calls leave one row per pair.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.db.AlbumRelateDbHelper;
import com.cn21.ecloud.db.dao.AlbumRelateDao;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumRelateDaoImpl implements AlbumRelateDao {
    private AlbumRelateDbHelper dbHelper;
    /**
     * Built lazily by getInstance and then kept for as long as the class is loaded.
     */
    private static AlbumRelateDaoImpl instance = null;

    private AlbumRelateDaoImpl(Context context) {
        dbHelper = new AlbumRelateDbHelper(context);
    }

    /**
     * The outer null check skips the lock after the first call. The second check inside the lock
     * stops two threads that both saw null from building two instances. Only the first caller's
     * context is ever used.
     */
    public static AlbumRelateDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AlbumRelateDaoImpl.class) {
                if (instance == null) {
                    instance = new AlbumRelateDaoImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized long addRelation(long albumId, long fileId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays -1 when the pair already exists or an exception is thrown; otherwise it becomes
        // the new row id returned by insert.
        long result = -1;

        try {
            db = dbHelper.getWritableDatabase();
            // 先查询是否存在该数据，若存在就不执行插入操作
            cursor = db.rawQuery("SELECT COUNT(1) FROM album_relate_failed WHERE album_id=" + albumId
                    + " AND ph_file_id=" + fileId, null);
            // Inserts only when COUNT returned 0. For example, a second addRelation(5, 9) sees a
            // count of 1, skips the insert and returns -1.
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 0) {
                Logger2.d("AlbumRelate", "insert albumId : " + albumId + " fileId: " + fileId);
                ContentValues values = new ContentValues();
                values.put("album_id", albumId);
                values.put("ph_file_id", fileId);
                result = db.insert("album_relate_failed", null, values);
            }

        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    @Override
    public synchronized long removeRelation(long albumId, long fileId) {
        SQLiteDatabase db = null;
        long result = -1;

        try {
            Logger2.d("AlbumRelate", "remove albumId : " + albumId + " fileId: " + fileId);
            db = dbHelper.getWritableDatabase();
            // Returns the number of deleted rows, which is 0 when the pair was not stored.
            result = db.delete("album_relate_failed",
                    "ph_file_id=" + fileId
                            + " AND album_id=" + albumId, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    @Override
    public synchronized long removeAlbum(long albumId) {
        SQLiteDatabase db = null;
        long result = -1;

        try {
            Logger2.d("AlbumRelate", "remove albumId : " + albumId);
            db = dbHelper.getWritableDatabase();
            // Removes every file relation of the album at once; the result is the number of
            // deleted rows.
            result = db.delete("album_relate_failed",
                    "album_id=" + albumId, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    @NonNull
    @Override
    public synchronized Map<Long, Set<Long>> getAlbumFileRelations(long albumId) {
        // Returned as is when no rows match or the query fails, so callers get an empty map rather
        // than null, as @NonNull requires.
        Map<Long, Set<Long>> albumFileRelations = new HashMap<Long, Set<Long>>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT album_id,ph_file_id FROM album_relate_failed WHERE album_id="
                    + albumId, null);

            // 收集该相册所有关联文件id
            if (cursor != null && cursor.moveToFirst()) {
                int albumIdIndex = cursor.getColumnIndex("album_id");
                int fileIdIndex = cursor.getColumnIndex("ph_file_id");
                Set<Long> fileIds = new HashSet<Long>();
                // The WHERE clause makes every row carry the same album_id, so it is read once
                // from the first row and the map holds at most one entry. For example, rows (7,1)
                // and (7,2) give {7=[1,2]}.
                long currentAlbumId = cursor.getLong(albumIdIndex);
                do {
                    long currentFileId = cursor.getLong(fileIdIndex);
                    fileIds.add(currentFileId);
                } while (cursor.moveToNext());
                albumFileRelations.put(currentAlbumId, fileIds);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return albumFileRelations;
    }

}
