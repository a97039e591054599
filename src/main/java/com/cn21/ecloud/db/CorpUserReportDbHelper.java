/*
 * SQLite helper for a per-user store of recorded user actions. It holds an action table of code,
 * time, module, stay time, amount, flow and file id, and an action_v2 table of key, time and info.
 * onUpgrade drops both tables and recreates them, so stored rows are lost on a version bump.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;

public class CorpUserReportDbHelper extends SQLiteOpenHelper {

    public CorpUserReportDbHelper(Context context) {
        // The user name is read through ApplicationEx.app, not through the context argument, which
        // only reaches SQLiteOpenHelper. Schema version is 1.
        this(context, AppPreferences.getUserName(ApplicationEx.app) + "_corp_user_report.db", null, 1);
    }
    
    public CorpUserReportDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value here, times and amounts included, is declared as varchar, so callers must
        // format numbers and times as text and parse them back.
        db.execSQL("CREATE TABLE [action] "
                + "([id] integer primary key autoincrement,"
                + "[code] varchar(255),"
                + "[operTime] varchar(255),"
                + "[moduleCode] varchar(255),"
                + "[stayTime] varchar(255),"
                + "[amount] varchar(255),"
                + "[flow] varchar(255),"
                + "[fileId] varchar(255)"
                + ");");
        // action_v2 keeps only a key, a time and one info string per row, each as text.
        db.execSQL("CREATE TABLE [action_v2] "
                + "([id] integer primary key autoincrement,"
                + "[action_key] varchar(255),"
                + "[action_time] varchar(255),"
                + "[action_info] varchar(255)"
                + ");");
        Logger2.d("CorpUserActionDBHelper", "create database _corp_user_action.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists [action];");
        db.execSQL("drop table if exists [action_v2];");
        onCreate(db);
    }

}
