/*
 * Tracks patch result codes awaiting report in t_stat_info; each row holds a patID, its ec value
 * and an isReport flag. saveReportInfo writes rows with the flag at 0, getUnreportedStats returns
 * rows still at 0, and markAllReported sets every row to 1. Saving a patID that has no row first
 * empties the whole table, so the table normally describes only the latest patch. Public methods
 * are synchronized on the shared instance; the nested call from saveReportInfo to clearStatInfo
 * re-enters the same monitor, which Java permits.
 */
package com.cn21.hotfix.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.hotfix.model.PatchResult;
import com.cn21.hotfix.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class StatInfoDao {
    private static final String TAG = StatInfoDao.class.getSimpleName();

    private HotFixDbHelper dbHelper = null;

    private static volatile StatInfoDao instance;

    public static StatInfoDao getInstance() {
        if (instance == null) {
            synchronized (StatInfoDao.class) {
                if (instance == null) {
                    instance = new StatInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * Built from the first Context passed in and reused afterwards.
     */
    private HotFixDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new HotFixDbHelper(context);
        }
        return dbHelper;
    }


    /**
     * 把所有记录置为 上报过
     */
    public synchronized boolean markAllReported(Context context) {
        boolean ret = false;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            long ret_index = 0;
            try {
                ContentValues values = new ContentValues();
                values.put("isReport", 1);

                // A null where clause updates every row; ret_index is the count changed, so an
                // empty table gives false.
                ret_index = db.update("t_stat_info", values, null, null);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
            }

            if (ret_index > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 存储上报信息  先查询patID对应的记录是否存在，若是存在则对比 更新，否则清空后插入
     */
    public synchronized boolean saveReportInfo(Context context, PatchResult info) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        long ret = 0;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM t_stat_info WHERE patID = ? ";
                cursor = db.rawQuery(sql, new String[]{info.patID});
                if (cursor != null && cursor.getCount() > 0) {// 记录存在，查询该条记录的状态值，若是相同不动，否则更新
                    cursor.moveToFirst();
                    int ec = cursor.getInt(cursor.getColumnIndex("ec"));
                    // Example: stored ec 2, incoming 3, so the row is rewritten and isReport is
                    // reset to 0, and it is reported again. Incoming 0 or 2 writes nothing, yet
                    // ret is forced to 1 so the call still returns true.
                    if (info.ec != 0 && info.ec != ec) {
                        LogUtil2.debug(TAG, "更新数据库的上报信息");
                        ContentValues values = new ContentValues();
                        values.put("ec", info.ec);
                        values.put("isReport", 0);

                        ret = db.update("t_stat_info",
                                values,
                                "patID = ?",
                                new String[]{info.patID});
                    } else {
                        //ec为0或与记录相同，不用更新
                        LogUtil2.debug(TAG, "无需更新数据库的上报信息");
                        ret = 1;  //标记为替换成功
                    }
                } else {
                    LogUtil2.debug(TAG, "插入数据库的上报信息");
                    // Removes rows for every other patID, so only this patch's result remains
                    // after the insert.
                    clearStatInfo(context);// 先清空上次的上报信息

                    ContentValues values = new ContentValues();
                    values.put("patID", info.patID);
                    // On this path ec is stored even when it is 0, unlike the update branch.
                    values.put("ec", info.ec);
                    values.put("isReport", 0);

                    ret = db.insert("t_stat_info",
                            null,
                            values);
                }
                LogUtil2.debug(TAG, "数据库插入或更新结果：" + ret);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // true for a positive update count, the forced 1, or a new row id.
        return ret > 0;
    }

    /**
     * 清理上报信息
     */
    public synchronized boolean clearStatInfo(Context context) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        long ret = 0;
        if (db.isOpen()) {
            // delete returns the number of removed rows, so an already empty table gives false.
            ret = db.delete("t_stat_info", null, null);
        }
        return ret > 0;
    }


    /**
     * 获取未上报的信息，数据库未打开时返回 null
     */
    public synchronized List<PatchResult> getUnreportedStats(Context context) {
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        // Empty when no row has isReport 0. After a query error it keeps whatever rows were read
        // before the failure.
        List<PatchResult> StatInfo = new ArrayList();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM t_stat_info WHERE isReport = ? ";
                // The flag is bound as the text "0"; SQLite applies the column's INTEGER affinity
                // to it, so rows holding integer 0 match.
                cursor = db.rawQuery(sql, new String[]{"0"});
                if (cursor != null) {
                    LogUtil2.debug(TAG, "queryStatInfo count : " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        PatchResult info = new PatchResult();
                        info.ec = cursor.getInt(cursor.getColumnIndex("ec"));
                        info.patID = cursor.getString(cursor.getColumnIndex("patID"));
                        StatInfo.add(info);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
            // null here, unlike an empty list, tells the caller the database was not open.
            return null;
        }
        return StatInfo;
    }

}
