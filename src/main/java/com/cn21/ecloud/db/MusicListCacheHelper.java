/*
 * Opens a per-user SQLite database at schema version 2, named from the stored user name plus
 * "_musiclist_cache.db". On creation it builds a single file table describing cached music files.
 * The first constructor builds the name, and the second passes its arguments straight to
 * SQLiteOpenHelper.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.AppPreferences;

public class MusicListCacheHelper extends SQLiteOpenHelper {
    private final static String TAG = MusicListCacheHelper.class.getName();

    public MusicListCacheHelper(Context context) {
        this(context, AppPreferences.getUserName(context) + "_musiclist_cache.db", null, 2);
    }

    public MusicListCacheHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A conflict on _id replaces the existing row, so saving a file whose id is already
        // present overwrites it instead of failing.
        String sql = "CREATE TABLE [file] ("
                + "[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[user_id] VARCHAR(255), "
                + "[folder_id] INTEGER NOT NULL,"
                + "[name] varchar(255) NOT NULL,"
                + "[size] INT64,"
                + "[create_date] datetime NOT NULL,"
                + "[last_operation_time] datetime,"
                + "[media_type] INTEGER,"
                + "[star_label] INTEGER,"
                + "[show_order] INTEGER,"
                + "[icon_small] varchar(500),"
                + "[icon_medium] varchar(500),"
                + "[icon_large] varchar(500),"
                + "[icon_xlarge] varchar(500),"
                + "[path] varchar(255),"
                + "[md5] varchar(255),"
                + "[rev] varchar(255),"
                + "[is_home] INTEGER default -1,"
                + "[media_attr] TEXT);";

        db.execSQL(sql);

        Logger2.d(TAG, "create database ecloud_file_catalog.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this only when the stored version is below 2, i.e. for a database
        // built at version 1. It adds is_home with the same default of -1 that onCreate uses,
        // keeping existing rows.
        db.execSQL("ALTER TABLE file ADD COLUMN [is_home] INTEGER DEFAULT -1");

        Logger2.d(TAG, "onUpgrade() database ecloud_file_catalog.db");
    }
}
