/*
 * Opens and creates the SQLite file used by BackupRecordDao, named as the given prefix followed by
 * _backup_record.db, at schema version 1.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BackupRecordDbHelper extends SQLiteOpenHelper {
    private static final String BACKUP_RECORD_DB = "_backup_record.db";
    public static final int DB_VERSION = 1;

    public BackupRecordDbHelper(Context context, String prefix) {
        super(context, prefix + BACKUP_RECORD_DB, (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // These column names must match the FIELD_ constants in BackupTaskRecord, which the DAO
        // uses to build insert values and to read cursors.
        database.execSQL("create table if not exists BackupTaskRecord(recId integer primary key autoincrement, name text, local_path text, content_length int64, folder_id int64, folder_name text, cloud_file_id int64, complete_time text, flash_upload int )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any upgrade drops the table and recreates it empty, so stored records are lost instead
        // of migrated.
        database.execSQL("drop table if exists BackupTaskRecord");
        onCreate(database);
    }
}
