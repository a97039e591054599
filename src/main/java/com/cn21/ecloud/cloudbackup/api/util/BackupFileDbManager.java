/*
 * Keeps one process-wide handle on the backed-up file database, records files in it, and answers
 * whether a file type or a hash has been seen. getInstance builds the single instance on first
 * use, and its constructor opens the database through BackupFileDbHelper1. If opening fails, db
 * stays null, every write does nothing and every query returns false. closeDB closes the handle
 * and clears the instance, so a later getInstance builds a new one.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import java.util.List;

public class BackupFileDbManager {

    /**
     * Static, yet replaced by each new instance, so after closeDB and getInstance it points at the
     * newest helper.
     */
    private static BackupFileDbHelper1 helper;

    private SQLiteDatabase db;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static BackupFileDbManager instance = null;

    public static BackupFileDbManager getInstance() {
        if (instance == null) {
            synchronized (BackupFileDbManager.class) {
                if (instance == null) {
                    instance = new BackupFileDbManager();
                }
            }
        }

        return instance;
    }

    private BackupFileDbManager() {
        helper = new BackupFileDbHelper1(ApiEnvironment.getAppContext());

        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一次添加多个已备份文件
     * 
     * @param backFiles
     */
    public void add(List<BackedFile> backFiles) {

        if (db != null) {
            // The rows of one call are written together: if any insert throws, the rows already
            // inserted in that batch are discarded with it. An empty list commits nothing.
            db.beginTransaction(); // 手动设置开始事务

            try {
                for (BackedFile backedFile : backFiles) {
                    db.execSQL(
                            "INSERT INTO backuped_file VALUES(null, ?, ?, ?, ?)",
                            new Object[] { backedFile.getName(),
                                    backedFile.getType(),
                                    backedFile.getFilePath(),
                                    backedFile.getFileHash() });
                }

                db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } finally {
                db.endTransaction(); // 处理完成
            }
        }
    }

    /**
     * 添加单个文件
     */
    public void add(String name, String type, String path, String hash) {
        if (db != null) {
            // Writes one row outside any transaction; the null first value lets AUTOINCREMENT pick
            // _id.
            db.execSQL("INSERT INTO backuped_file VALUES(null, ?, ?, ?, ?)",
                    new Object[] { name, type, path, hash });
        }
    }

    public boolean isNewDb(String type) {
        boolean result = false;

        if (db != null) {
            Cursor cursor = null;
            try {
                // A type with no rows counts 0 and returns true; a type with three rows counts 3
                // and returns false. The result is also false when db is null.
                cursor = db.rawQuery("SELECT count(1) FROM backuped_file WHERE file_type=?", 
                        new String[] {type});

                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 0) {
                        result = true;
                    }
                }

            } finally {
                // Errors while closing are swallowed, so the result computed above is still
                // returned.
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    //Ignore
                }
            }
        }

        return result;
    }

    /**
     * 文件是否已经备份过
     * 
     * @param hash
     */
    public boolean isFileBacked(String hash) {
        boolean result = false;

        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(
                        "SELECT _id FROM backuped_file WHERE file_hash=?",
                        new String[] { hash });

                if (cursor != null) {
                    // Any row with a matching file_hash makes the result true, however many there
                    // are; an unopened database gives false.
                    if (cursor.getCount() > 0) {
                        result = true;
                    }
                }
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    //Ignore
                }
            }
        }

        return result;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // After close the singleton is dropped, so the next getInstance opens the database again.
        if(db != null && db.isOpen()){
            db.close();
        }
        synchronized (BackupFileDbManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
