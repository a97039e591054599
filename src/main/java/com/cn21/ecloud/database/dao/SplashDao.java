/*
 * Persists splash records in the SQLite table "t_splash" through a SplashDbHelper. The splash's
 * three "yyyy-MM-dd HH:mm:ss" time strings are stored as epoch milliseconds. Each method opens a
 * database handle, closes it in finally, logs exceptions and reports failure as false.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.Splash;
import com.cn21.ecloud.db.SplashDbHelper;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.SimpleDateFormat;

public class SplashDao implements SplashStore {

    /**
     * Helper that opens the splash database; one per DAO instance.
     */
    private SplashDbHelper dbHelper;

    public SplashDao(Context context) {
        dbHelper = new SplashDbHelper(context);
    }

    /**
     * Times are parsed in the device's default time zone. A null or malformed time string throws
     * before any database handle is opened, and the method returns false. Success requires insert
     * to return a positive row id.
     */
    @Override
    public boolean save(Splash splash) {
        SQLiteDatabase db = null;
        boolean result = false;
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ContentValues values = new ContentValues();
            values.put("md5", splash.md5);
            values.put("local_path", splash.mLocalPath);
            values.put("start_time", sdf.parse(splash.mStartTime).getTime());
            values.put("end_time", sdf.parse(splash.mEndTime).getTime());
            values.put("insert_time", sdf.parse(splash.mInsertTime).getTime());
            db = dbHelper.getWritableDatabase();
            long rowId = db.insert("t_splash", null, values);
            if (rowId > 0) {
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Only queries. It returns true when at least one row has this md5, and no rows are removed.
     */
    @Override
    public boolean deleteByMd5(String md5) {
        boolean result = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("t_splash", null, "md5= ?", new String[]{md5}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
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

    /**
     * Deletes every row and returns true only if at least one row went, so an already empty table
     * yields false.
     */
    @Override
    public boolean clearAll() {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = dbHelper.getReadableDatabase();
            long rows = db.delete("t_splash", null, null);
            if (rows > 0) {
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }
}
