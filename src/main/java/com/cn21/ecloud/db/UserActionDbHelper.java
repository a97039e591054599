/*
 * Opens a per-user reporting database at version 2, named from the user name plus
 * "_user_report.db". It holds two tables: action, and action_v2, which UserActionStore reads and
 * writes.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;

public class UserActionDbHelper extends SQLiteOpenHelper {

    public UserActionDbHelper(Context context) {
        // The user name is read through the ApplicationEx.app context; the passed context is only
        // handed on to SQLiteOpenHelper.
        this(context, AppPreferences.getUserName(ApplicationEx.app) + "_user_report.db", null, 2);
    }

    public UserActionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE [action] ("
                + "[id] integer primary key autoincrement,"
                + "[code] varchar(255),"
                + "[operTime] varchar(255),"
                + "[moduleCode] varchar(255),"
                + "[stayTime] varchar(255),"
                + "[amount] varchar(255),"
                + "[flow] varchar(255),"
                + "[fileId] varchar(255));";
        db.execSQL(sql);
        sql = "CREATE TABLE [action_v2] ("      //表名为“action_v2”
                + "[id] integer primary key autoincrement," //主键，整型自增
                + "[action_key] varchar(255),"              //行为码 varchar
                + "[action_time] varchar(255),"             //时间码
                + "[action_info] varchar(255));";           //行为信息码
        db.execSQL(sql);
        Logger2.d("UserActionDBHelper", "create database ecloud_user_action.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrades drop both tables and recreate them, so stored actions that have not yet been
        // read out are discarded.
        db.execSQL("drop table if exists [action];");
        db.execSQL("drop table if exists [action_v2];");
        onCreate(db);
    }

}
