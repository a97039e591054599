/*
 * Opens a per-user database named from the stored user name plus "_photo_file.db" and creates its
 * photo_file table. The table holds a photo file id, its shoot date, its position within that date
 * and a data string. At version 1 the upgrade hook only logs.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.AppPreferences;

public class PhotoFileDbHelper extends SQLiteOpenHelper {
    private final static String TAG = PhotoFileDbHelper.class.getName();

    public PhotoFileDbHelper(Context context) {
        this(context, AppPreferences.getUserName(context) + "_photo_file.db", null, 1);
    }

    public PhotoFileDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so the same ph_file_id can be stored more
        // than once.
        String sql = "CREATE TABLE [photo_file] ("
                + "[ph_file_id] INTEGER NOT NULL, "
                + "[shoot_date] varchar(255) NOT NULL, "
                + "[index_in_date] INTEGER NOT NULL, "
                + "[data] varchar(512) );";
        db.execSQL(sql);
        Logger2.d(TAG, "create database photo_file.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Leaves the schema and its data untouched.
        Logger2.d(TAG, "onUpgrade() database photo_file.db");
    }
}
