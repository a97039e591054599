/*
 * Creates and upgrades ecloud_splash.db, a database under one fixed name for all users. It holds
 * splash screen records: when each was inserted, its display window, its local file path and its
 * md5.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;

public class SplashDbHelper extends SQLiteOpenHelper {
    public SplashDbHelper(Context context) {
        this(context, "ecloud_splash.db", null, 2);
    }

    public SplashDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // md5 is the primary key, so only one row per md5 can exist.
        String sql = "CREATE TABLE [t_splash] ("
                + "[insert_time] INTEGER NOT NULL,"         //插入数据时间
                + "[end_time] INTEGER NOT NULL,"        //闪屏结束时间
                + "[start_time] INTEGER NOT NULL,"          //闪屏开始时间
                + "[local_path] VARCHAR(255) NOT NULL,"     //闪屏本地路径
                + "[md5] VARCHAR(255) NOT NULL, "           //闪屏md5
                + "PRIMARY KEY(md5) "
                + ");";
        db.execSQL(sql);
        Logger2.d("SplashDBHelper", "create database ecloud_splash.db");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and rebuilds it, discarding all stored splash records.
        db.execSQL("drop table if exists [t_splash];");
        onCreate(db);
    }

}
