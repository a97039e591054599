/*
 * Opens the SQLite database CloudBack.db at version 1. The first time the file is created, it
 * builds the backuped_file table that records backed-up files.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BackupFileDbHelper1 extends SQLiteOpenHelper {

    /**数据库名字 */
    private static final String DATABASE_NAME = "CloudBack.db";
    /**数据库版本 */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "backuped_file";
    
    public BackupFileDbHelper1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a caller choose another database name, cursor factory and version.
     */
    public BackupFileDbHelper1(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE [").append(TABLE_NAME).append("] (");
        // Column order matters: BackupFileDbManager inserts by position as null, name, type, path,
        // hash. The null lets AUTOINCREMENT fill _id, and reordering these columns would put
        // values in the wrong columns.
        sb.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
        sb.append("[name] TEXT,");
        sb.append("[file_type] TEXT,");
        sb.append("[file_path] TEXT,");
        sb.append("[file_hash] TEXT)");
        
        String sql = sb.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
