package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * Per-user database of the photos that could not be added to an album yet (album id and photo
 * file id), so the adding can be tried again.
 */
public class AlbumRelateDbHelper extends SQLiteOpenHelper {

    public AlbumRelateDbHelper(Context context) {
        this(context, AppPreferences.getUserName(ApplicationEx.app) + "_album_relate.db", null, 1);
    }

    public AlbumRelateDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE [album_relate_failed] ("
                + "[id] integer primary key autoincrement,"
                + "[album_id] integer NOT NULL,"
                + "[ph_file_id] integer NOT NULL);";
        db.execSQL(sql);
        Logger2.d("AlbumRelateDbHelper", "create table album_relate_failed");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists [album_relate_failed];");
        onCreate(db);
    }
}
