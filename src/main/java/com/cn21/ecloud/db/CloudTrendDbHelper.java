/*
 * SQLite helper for per-user cached lists of dynamic entries, kept in a file named after the
 * stored user name. onCreate builds three chained tables: dynamic_list; dynamic, whose rows point
 * at a list; and dynamic_content, whose rows point at a dynamic row. onUpgrade drops the three
 * tables and recreates them empty, whatever the old version was.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.ecloud.utils.AppPreferences;

public class CloudTrendDbHelper extends SQLiteOpenHelper {

	
    /**
     * Schema version is 2. The file name is the user name followed by _cloudtrend_cache.db.
     */
    public CloudTrendDbHelper(Context context) {
    	this(context, AppPreferences.getUserName(context) + "_cloudtrend_cache.db", null, 2);
    	
    }
    public CloudTrendDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // List rows use a caller-given _id and are replaced on conflict. Each holds max_timestamp,
        // mix_timestamp, amount and the time it was last refreshed, defaulting to the insert time
        // in UTC.
        db.execSQL("CREATE TABLE [dynamic_list] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[max_timestamp] INT64,"
                + "[mix_timestamp] INT64, "
                + "[last_refresh_time] DATETIME DEFAULT (datetime()), " 
                + "[amount] INT64" + ");");
        // With AUTOINCREMENT and ON CONFLICT REPLACE, _id is generated when omitted, and an insert
        // that reuses an _id replaces the old row. list_id ties each row to dynamic_list. SQLite
        // carries out the cascades only on connections with foreign-key enforcement on, and it is
        // off by default.
        db.execSQL("CREATE TABLE [dynamic] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT,"       
                + "[list_id] INT64 REFERENCES [dynamic_list]([_id]) ON DELETE CASCADE ON UPDATE CASCADE, "
                + "[insert_time] DATETIME DEFAULT (datetime()),"
                + "[group_space_id] INT64,"
                + "[folder_id] INT64,"
                + "[name] VARCHAR(255),"
                + "[folder_path] VARCHAR(255),"
                + "[dynamic_type] INTEGER,"
                + "[last_operation_time] DATETIME,"
                + "[media_type] INTEGER,"               
                + "[amout] INT64,"                
                + "[user_id] INT64,"
                + "[user_account] varchar(255),"               
                + "[user_headportrail_url] varchar(500),"
                + "[user_nickname] varchar(255)" + ");");
        // Content rows hang off dynamic through dynamic_id under the same cascade rule. Each row
        // carries one file's id, path, size, type and image URLs.
        db.execSQL("CREATE TABLE [dynamic_content] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT,"
                + "[dynamic_id] INT64 REFERENCES [dynamic]([_id]) ON DELETE CASCADE ON UPDATE CASCADE,"
                + "[insert_time] DATETIME DEFAULT (datetime()),"
                + "[file_id] INT64,"
                + "[name] VARCHAR(500),"
                + "[file_path] VARCHAR(500),"
                + "[size] INT64,"
                + "[parent_folder_id] INT64,"
                + "[dynamic_type] INTEGER,"
                + "[last_operation_time] DATETIME,"
                + "[media_type] INTEGER,"
                + "[is_delete] VARCHAR(500),"
                + "[small_url] VARCHAR(500),"
                + "[medium_url] VARCHAR(500),"
                + "[large_url] VARCHAR(500),"
                + "[max600] VARCHAR(500)" + ");");
    }

    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards every cached row and rebuilds the current schema through onCreate.
        db.execSQL("drop table if exists [dynamic_list];");
        db.execSQL("drop table if exists [dynamic];");
        db.execSQL("drop table if exists [dynamic_content];");
        onCreate(db);
    }

}
