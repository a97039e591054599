/*
 * Stores patch records in t_patch_info and reads or updates them. Each row joins an environment
 * key, a status and a local file path to the PatchDetail fields (patID, name, type, version, size,
 * xchk, url, pri). Rows are looked up by envKey when read, matched by patID when their status
 * changes, and matched by xchk when their details are refreshed. Inserting never removes older
 * rows; clearPatchInfo is the only method here that deletes. All public methods are synchronized
 * on the one shared instance.
 */
package com.cn21.hotfix.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.hotfix.model.PatchDetail;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.util.LogUtil2;

public class PatchInfoDao {
    private static final String TAG = PatchInfoDao.class.getSimpleName();

    private HotFixDbHelper dbHelper = null;

    /**
     * Volatile for the same double-checked locking that getInstance relies on.
     */
    private static volatile PatchInfoDao instance;

    public static PatchInfoDao getInstance() {
        if (instance == null) {

            synchronized (PatchInfoDao.class) {
                if (instance == null) {
                    instance = new PatchInfoDao();
                }
            }

        }
        return instance;
    }

    /**
     * Created from the first caller's Context and kept for every later call.
     */
    private HotFixDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new HotFixDbHelper(context);
        }
        return dbHelper;
    }

    /**
     * 获取 PatchInfo
     *
     * @param envKey  补丁当前的环境
     */
    public synchronized PatchInfo getPatchInfo(Context context, String envKey) {
        // Opening the database sits before the try, so a failure to open reaches the caller
        // instead of producing null.
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        Cursor cursor = null;
        PatchInfo patchInfo = null;
        try {
            if (!db.isOpen()) {
                return patchInfo;
            }
            String sql = "SELECT * FROM t_patch_info WHERE envKey = ? ";
            cursor = db.rawQuery(sql, new String[]{envKey});
            // Only the first row the cursor yields is read, even when several rows share this
            // envKey.
            if (cursor != null && cursor.moveToFirst()) {
                patchInfo = new PatchInfo();
                // envKey comes from the argument rather than from the row; the WHERE clause makes
                // them equal.
                patchInfo.envKey = envKey;
                patchInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
                patchInfo.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                patchInfo.detail = new PatchDetail();
                patchInfo.detail.patID = cursor.getString(cursor.getColumnIndex("patID"));
                patchInfo.detail.name = cursor.getString(cursor.getColumnIndex("name"));
                patchInfo.detail.type = cursor.getString(cursor.getColumnIndex("type"));
                patchInfo.detail.version = cursor.getString(cursor.getColumnIndex("version"));
                // size is stored in a NUMERIC column and read back as a long.
                patchInfo.detail.size = cursor.getLong(cursor.getColumnIndex("size"));
                patchInfo.detail.xchk = cursor.getString(cursor.getColumnIndex("xchk"));
                patchInfo.detail.url = cursor.getString(cursor.getColumnIndex("url"));
                patchInfo.detail.pri = cursor.getInt(cursor.getColumnIndex("pri"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // null when the database is closed or no row matches.
        return patchInfo;
    }

    /**
     * 清除存储表
     */
    public synchronized boolean clearPatchInfo(Context context) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        int ret = 0;
        // Nothing here catches errors, so a failing delete reaches the caller. false also comes
        // back when the table was already empty, because delete returns the count of removed rows.
        if (db.isOpen()) {
            ret = db.delete("t_patch_info", null, null);
        }
        return ret > 0;
    }


    /**
     * 插入补丁信息
     */
    public synchronized boolean insertPatchInfo(Context context, PatchInfo info) {
        boolean ret = false;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            // info and info.detail must be non-null; a null throws from these reads, and with no
            // try block the exception goes to the caller.
            ContentValues values = new ContentValues();
            values.put("envKey", info.envKey); // 本地记录当前环境
            values.put("status", info.status);
            values.put("filePath", info.filePath);
            values.put("patID", info.detail.patID);
            values.put("name", info.detail.name);
            values.put("type", info.detail.type);
            values.put("version", info.detail.version);
            values.put("size", info.detail.size);
            values.put("xchk", info.detail.xchk);
            values.put("url", info.detail.url);
            values.put("pri", info.detail.pri);
            LogUtil2.debug(TAG, "db insertPatchInfo --> " + values.toString());
            // Adds a row even if one with the same envKey or patID exists. true only for a
            // positive row id, since insert returns -1 on failure.
            long ret_i = db.insert("t_patch_info", null, values);
            if (ret_i > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 更新补丁状态
     */
    public synchronized boolean updatePatchStatus(Context context, String patID, int newStatus) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        int ret = 0;
        if (db.isOpen()) {
            try {
                String whereClause = "patID=?";
                String[] whereArgs = {patID};
                ContentValues values = new ContentValues();
                values.put("status", newStatus);
                // Sets the status on every row sharing this patID; the result is false when no row
                // matched or the update threw.
                ret = db.update("t_patch_info", values, whereClause, whereArgs);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
            }

        }
        return ret > 0;
    }

    /**
     * 按 xchk 更新补丁信息
     */
    public synchronized boolean updatePatchByXchk(Context context, PatchInfo patchInfo) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        int ret = 0;
        if (db.isOpen()) {
            try {
                // Rows are matched by checksum. The detail fields other than xchk are overwritten,
                // while envKey, status and filePath keep their stored values.
                String whereClause = "xchk=?";
                String[] whereArgs = {patchInfo.detail.xchk};
                ContentValues values = new ContentValues();
                values.put("patID", patchInfo.detail.patID);
                values.put("name", patchInfo.detail.name);
                values.put("type", patchInfo.detail.type);
                values.put("version", patchInfo.detail.version);
                values.put("size", patchInfo.detail.size);
                values.put("url", patchInfo.detail.url);
                values.put("pri", patchInfo.detail.pri);

                ret = db.update("t_patch_info", values, whereClause, whereArgs);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
            }

        }
        return ret > 0;
    }
}
