package com.cn21.ecloud.cloudbackup.api.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 已备份文件表（backuped_file）的存取：记录备份过的图片（类型"1"）、音乐（"2"）和微信文件（"3"），
 * 以及上传时文件是否安全。多个线程共用一个连接，各线程用完后调用 close()，最后一个使用者关闭数据库。
 */
public class SimpleDbHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private static final String DATABASE_NAME = "backup_file.db";

    /** isFileBacked: 没有备份记录 */
    public static final int FILE_NOT_BACKED = 0;
    /** isFileBacked: 已备份且安全 */
    public static final int FILE_BACKED = 1;
    /** isFileBacked: 已备份但不安全 */
    public static final int FILE_BACKED_INSECURE = 2;

    private static volatile SimpleDbHelper instance;

    private BackupFileDbHelper helper;

    private SimpleDbHelper() {
    }

    public static SimpleDbHelper getInstance() {
        if (instance == null) {
            synchronized (SimpleDbHelper.class) {
                if (instance == null) {
                    instance = new SimpleDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库（当前线程登记为使用者）
     */
    public synchronized void open(Context context) {
        if (helper == null) {
            helper = new BackupFileDbHelper(context.getApplicationContext(), DATABASE_NAME);
        }
        try {
            helper.getWritableDatabase();
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    /**
     * 当前线程用完数据库；没有其他线程在用时关闭
     */
    public synchronized void close() {
        if (helper != null) {
            helper.closeIfNeeded();
        }
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            open(ApiEnvironment.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    public void add(String name, String type, String path, String hash) {
        add(name, type, path, hash, true);
    }

    /**
     * 添加一条已备份文件记录
     */
    public void add(String name, String type, String path, String hash, boolean secure) {
        ContentValues values = new ContentValues();
        values.put(BackupFileDbHelper.COLUMN_NAME, name);
        values.put(BackupFileDbHelper.COLUMN_TYPE, type);
        values.put(BackupFileDbHelper.COLUMN_PATH, path);
        values.put(BackupFileDbHelper.COLUMN_HASH, hash);
        values.put(BackupFileDbHelper.COLUMN_SECURE,
                secure ? BackupFileDbHelper.FILE_SECURE_TAG : BackupFileDbHelper.FILE_INSECURE_TAG);
        try {
            getDatabase().insert(BackupFileDbHelper.TABLE_NAME, null, values);
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    /**
     * 该类型的文件从未记录过时为 true
     */
    public boolean isNewDb(String type) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT count(1) FROM " + BackupFileDbHelper.TABLE_NAME
                    + " WHERE " + BackupFileDbHelper.COLUMN_TYPE + "=?", new String[] { type });
            return cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Exception e) {
            LOGGER.error(e);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 文件是否已备份过
     *
     * @param path 文件路径
     * @param hash 文件哈希，为 null 时只按路径查找
     * @return FILE_NOT_BACKED(0)、FILE_BACKED(1) 或 FILE_BACKED_INSECURE(2)
     */
    public int isFileBacked(String path, String hash) {
        String sql = "SELECT " + BackupFileDbHelper.COLUMN_SECURE + " FROM " + BackupFileDbHelper.TABLE_NAME
                + " WHERE " + BackupFileDbHelper.COLUMN_PATH + "=?";
        String[] args;
        if (hash != null) {
            sql += " AND " + BackupFileDbHelper.COLUMN_HASH + "=?";
            args = new String[] { path, hash };
        } else {
            args = new String[] { path };
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            int result = FILE_NOT_BACKED;
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0) && cursor.getInt(0) == BackupFileDbHelper.FILE_INSECURE_TAG) {
                    result = FILE_BACKED_INSECURE;
                } else {
                    return FILE_BACKED;
                }
            }
            return result;
        } catch (Exception e) {
            LOGGER.error(e);
            return FILE_NOT_BACKED;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 某类型的全部已备份文件
     */
    public List<BackedFile> getAllBackedFiles(String type) {
        List<BackedFile> files = new ArrayList<BackedFile>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(BackupFileDbHelper.TABLE_NAME, new String[] {
                    BackupFileDbHelper.COLUMN_NAME, BackupFileDbHelper.COLUMN_TYPE, BackupFileDbHelper.COLUMN_PATH,
                    BackupFileDbHelper.COLUMN_HASH, BackupFileDbHelper.COLUMN_SECURE },
                    BackupFileDbHelper.COLUMN_TYPE + "=?", new String[] { type }, null, null, "_id");
            while (cursor.moveToNext()) {
                BackedFile file = new BackedFile();
                file.setName(cursor.getString(0));
                file.setType(cursor.getString(1));
                file.setFilePath(cursor.getString(2));
                file.setFileHash(cursor.getString(3));
                file.setSecure(cursor.isNull(4) || cursor.getInt(4) != BackupFileDbHelper.FILE_INSECURE_TAG);
                files.add(file);
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
}
