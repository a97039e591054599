/*
 * SQLite helper for a per-user group-space cache. It holds two generations of dynamic tables side
 * by side, plus a group list table. The first set (dynamic_list, dynamic, dynamic_content) matches
 * CloudTrendDbHelper, except that dynamic_content has no is_delete column. The v2 set chains
 * dynamic_list_v2 to dynamic_v2 to dynamic_content_v2, and group_space_list_item_v2 stands alone.
 * onUpgrade drops all seven tables and recreates them empty.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * 群空间动态好友等功能需要缓存到文件中的数据
 */
public class GroupSpaceCacheDbHelper extends SQLiteOpenHelper {

    public GroupSpaceCacheDbHelper(Context context) {
    	// Version 6 means a file written under versions 1 to 5 is rebuilt empty on first open. The
    	// file name is the user name plus _groupspace_cache.db.
    	this(context, AppPreferences.getUserName(context) + "_groupspace_cache.db", null, 6);
    }
    public GroupSpaceCacheDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // List rows use a caller-given _id and are replaced on conflict. They hold the list's
        // timestamps, amount and last refresh time.
        db.execSQL("CREATE TABLE [dynamic_list] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[max_timestamp] INT64,"
                + "[mix_timestamp] INT64, "
                + "[last_refresh_time] DATETIME DEFAULT (datetime()), " 
                + "[amount] INT64" + ");");
        // AUTOINCREMENT generates _id when it is omitted, while ON CONFLICT REPLACE lets an
        // explicit _id overwrite its row. list_id cascades deletes and updates from dynamic_list,
        // but only on connections with foreign-key enforcement turned on.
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
        // dynamic_id here refers to the local _id of a dynamic row.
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
                + "[small_url] VARCHAR(500),"
                + "[medium_url] VARCHAR(500),"
                + "[large_url] VARCHAR(500),"
                + "[max600] VARCHAR(500)" + ");");

        //创建群列表数据表
        db.execSQL("CREATE TABLE [group_space_list_item_v2] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT,"
                + "[list_id] INTEGER,"
                + "[insert_time] DATETIME DEFAULT (datetime()),"
                + "[folder_id] INT64,"
                + "[group_space_id] INT64,"
                + "[group_name] VARCHAR(255),"
                + "[last_operation_time] DATETIME,"
                + "[create_time] DATETIME,"
                + "[group_icon_url] VARCHAR(255),"
                + "[group_link] VARCHAR(255),"
                + "[group_number] VARCHAR(255),"
                + "[max_member_count] INT64,"
                + "[member_count] INT64,"
                + "[creator_account] VARCHAR(255),"
                + "[creator_nick_name] VARCHAR(255),"
                + "[creator_icon] VARCHAR(500)" + ");");

        //创建群空间动态列表
        db.execSQL("CREATE TABLE [dynamic_list_v2] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[last_refresh_time] DATETIME DEFAULT (datetime()), " 
                + "[amount] INT64" + ");");

        //创建群空间动态表
        db.execSQL("CREATE TABLE [dynamic_v2] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT,"       
                + "[list_id] INT64 REFERENCES [dynamic_list_v2]([_id]) ON DELETE CASCADE ON UPDATE CASCADE, "
                + "[insert_time] DATETIME DEFAULT (datetime()),"
                + "[dynamic_id] INT64,"
                + "[dynamic_type] INTEGER,"
                + "[last_operation_time] DATETIME,"
                + "[amout] INT64,"                
                + "[user_id] INT64,"
                + "[user_account] varchar(255),"               
                + "[user_headportrail_url] varchar(500),"
                + "[user_nickname] varchar(255),"
                + "[user_username] varchar(255)" + ");");

        //创建群空间动态详情表
        db.execSQL("CREATE TABLE [dynamic_content_v2] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT,"
                + "[dynamic_id] INT64 REFERENCES [dynamic_v2]([_id]) ON DELETE CASCADE ON UPDATE CASCADE,"
                + "[insert_time] DATETIME DEFAULT (datetime()),"
                + "[file_id] INT64,"
                + "[file_name] VARCHAR(500),"
                + "[parent_folder_id] INT64,"
                + "[parent_name] VARCHAR(500),"
                + "[group_file_path] VARCHAR(500),"
                + "[last_operation_time] DATETIME,"
                + "[media_type] INTEGER,"
                + "[small_url] VARCHAR(500),"
                + "[large_url] VARCHAR(500),"
                + "[is_delete] INT64,"
                + "[down_load_url] VARCHAR(500)" + ");");


        // Reached only if every CREATE TABLE above succeeds, since execSQL throws on failure. In
        // the v2 tables, dynamic_content_v2.dynamic_id references dynamic_v2._id, not dynamic_v2's
        // own dynamic_id column. group_space_list_item_v2.list_id has no REFERENCES clause, so no
        // cascade reaches those rows.
        Logger2.d("GroupSpaceDBHelper", "create GroupSpaceCache database");
    }

    
    /**
     * All seven tables from onCreate are dropped before it runs again. A table added to onCreate
     * but not dropped here would survive the upgrade, and its CREATE TABLE would then fail because
     * the table already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists [dynamic_list];");
        db.execSQL("drop table if exists [dynamic];");
        db.execSQL("drop table if exists [dynamic_content];");
        db.execSQL("drop table if exists [group_space_list_item_v2];");
        db.execSQL("drop table if exists [dynamic_list_v2];");
        db.execSQL("drop table if exists [dynamic_v2];");
        db.execSQL("drop table if exists [dynamic_content_v2];");
        onCreate(db);
    }

}
