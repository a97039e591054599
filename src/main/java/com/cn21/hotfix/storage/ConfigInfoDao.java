/*
 * Keeps one proxy configuration (user, proxy host and port) in the t_config_info table of the
 * hot-fix database and reads it back. A single shared instance builds its HotFixDbHelper from the
 * first Context it receives. Both public methods are synchronized on that instance, so a read
 * never falls between the delete and the insert of a save. Each save empties the table first, so
 * rows written through this class number at most one.
 */
package com.cn21.hotfix.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.hotfix.model.ConfigInfo;
import com.cn21.hotfix.util.LogUtil2;

public class ConfigInfoDao {
    private static final String TAG = ConfigInfoDao.class.getSimpleName();

    private HotFixDbHelper dbHelper = null;

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile ConfigInfoDao instance;

    public static ConfigInfoDao getInstance() {
        if (instance == null) {
            synchronized (ConfigInfoDao.class) {
                if (instance == null) {
                    instance = new ConfigInfoDao();
                }
            }

        }
        return instance;
    }

    /**
     * The helper is built once from the Context of the first call and reused; Context arguments on
     * later calls are ignored.
     */
    private HotFixDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new HotFixDbHelper(context);
        }
        return dbHelper;
    }

    /**
     * 获取 config 信息
     */
    public synchronized ConfigInfo getConfigInfo(Context context) {
        Cursor cursor = null;
        ConfigInfo configInfo = null;
        try {
            SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                return configInfo;
            }

            String sql = "SELECT * FROM t_config_info";
            cursor = db.rawQuery(sql, null);
            // A closed database, an empty table or a thrown error before this point all leave
            // configInfo null, which callers must read as no stored configuration.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                configInfo = new ConfigInfo();
                configInfo.user = cursor.getString(cursor.getColumnIndex("user"));
                configInfo.proxyHost = cursor.getString(cursor.getColumnIndex("proxyHost"));
                configInfo.proxyPort = cursor.getInt(cursor.getColumnIndex("proxyPort"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return configInfo;
    }

    /**
     * 存储 config 信息
     */
    public synchronized boolean saveConfigInfo(Context context, ConfigInfo configInfo) {
        long ret = 0;
        try {
            SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                return ret > 0;
            }
            // 先清除
            db.delete("t_config_info", null, null);

            // The table was just emptied, so this insert leaves exactly one row. If configInfo is
            // null the getter throws here, and the catch returns false with the table left empty.
            ContentValues values = new ContentValues();
            values.put("user", configInfo.getUser());
            values.put("proxyHost", configInfo.getProxyHost());
            values.put("proxyPort", configInfo.getProxyPort());
            ret = db.insert("t_config_info", null, values);
            LogUtil2.debug(TAG, "insertConfigInfo 数据库插入 configInfo ：" + ret);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTraceString(e));
        }
        // insert yields the new row id, or -1 on failure, so only a real row id gives true.
        return ret > 0;
    }
}
