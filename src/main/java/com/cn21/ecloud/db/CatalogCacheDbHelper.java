/*
 * SQLite helper for a per-user cache of folder and file listings. The database file name starts
 * with the stored user name, so each account gets its own file. onCreate builds the folder, file
 * and filelisthistory tables and seeds three folder rows. onUpgrade drops all three tables and
 * calls onCreate again, so any version bump empties the cache instead of migrating it.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * 创建可缓存到文件的目录信息
 */
public class CatalogCacheDbHelper extends SQLiteOpenHelper {
    
    /**
     * Schema version is 2, so a file created at version 1 goes through onUpgrade on first open.
     * Example: user name u1 gives u1_catalog_cache.db.
     */
    public CatalogCacheDbHelper(Context context) {
    	this(context, AppPreferences.getUserName(context) + "_catalog_cache.db", null, 2);
    }
    /**
     * Passes everything straight to SQLiteOpenHelper, which opens the file on first use and picks
     * onCreate or onUpgrade from the stored version.
     */
    public CatalogCacheDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is supplied by the caller. ON CONFLICT REPLACE makes an insert with an existing _id
        // overwrite that folder row instead of failing. last_refresh_time defaults to the UTC time
        // of insert.
        db.execSQL("CREATE TABLE [folder] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[group_space_id]INT64,"
                + "[user_id] VARCHAR(255), "
                + "[parent_id] INTEGER NOT NULL," 
                + "[file_count] INTEGER,"
                + "[name] varchar(255) NOT NULL," 
                + "[rev] varchar(255)," 
                + "[icon_small] varchar(500)," 
                + "[icon_medium] varchar(500),"
                + "[icon_large] varchar(500),"
                + "[icon_xlarge] varchar(500),"
                + "[path] varchar(255),"
                + "[create_date] datetime NOT NULL,"
                + "[last_refresh_time] datetime DEFAULT (datetime()),"//最后刷新时间
                + "[star_label] INTEGER,"               
                + "[show_order] INTEGER,"
                + "[last_operation_time] datetime"
                + ");");
        // File rows name their folder through folder_id. As with folders, re-inserting a known _id
        // replaces the row.
        db.execSQL("CREATE TABLE [file] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[user_id] VARCHAR(255), "
                + "[folder_id] INTEGER NOT NULL,"                
                +"[name] varchar(255) NOT NULL," 
                + "[size] INT64,"
                + "[create_date] datetime NOT NULL," 
                + "[last_operation_time] datetime,"
                + "[media_type] INTEGER,"
                + "[star_label] INTEGER,"  
                + "[show_order] INTEGER,"
                + "[icon_small] varchar(500)," 
                + "[icon_medium] varchar(500),"
                + "[icon_large] varchar(500),"
                +"[icon_xlarge] varchar(500)," 
                + "[path] varchar(255),"
                + "[md5] varchar(255)," 
                + "[rev] varchar(255)," 
                + "[media_attr] TEXT);");       
        // Here _id comes from AUTOINCREMENT, so callers leave it out and ids are not reused after
        // deletes.
        db.execSQL("CREATE TABLE [filelisthistory] ("
                + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," 
                + "[folder_id] INT64," 
                + "[group_space_id] INT64," 
                + "[last_operation_time] datetime DEFAULT (datetime())," 
                + "[last_refresh_time] datetime DEFAULT (datetime())," 
                + "[rev] varchar(50)" 
                + ");");
        // Seeding must come after the folder table exists. It also reruns after every upgrade,
        // because onUpgrade ends in onCreate.
        insertDefaultFolders(db);
        Logger2.d("CatalogDBHelper", "create database ecloud_file_catalog.db");
    }

	/**
	 * Inserts a root row with _id -134 whose parent_id is its own id, plus rows -10 and -11 whose
	 * parent_id -134 places them under that root. create_date is NOT NULL, so a fixed date is
	 * supplied.
	 */
	private void insertDefaultFolders(SQLiteDatabase db) {
		db.execSQL("insert into folder(_id,"+
				"parent_id,name,"+
				"create_date)"+
				" values(-134,-134,'root','1900-12-12 00:00:00')");
        db.execSQL("insert into folder(_id,"+
				"parent_id,name,"+
				"create_date)"+
				" values(-10,-134,'我的私密文件夹','1900-12-12 00:00:00')");
        db.execSQL("insert into folder(_id,"+
				"parent_id,name,"+
				"create_date)"+
				" values(-11,-134,'我的一般文件夹','1900-12-12 00:00:00')");
        Logger2.d("CatalogDBHelper", "init database ecloud_file_catalog.db");
	}
    

    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even on a file that lacks some of these tables.
        db.execSQL("drop table if exists [folder];");
        db.execSQL("drop table if exists [file];");
        db.execSQL("drop table if exists [filelisthistory];");
        onCreate(db);
        Logger2.d("CatalogDBHelper", "onUpgrade() database ecloud_file_catalog.db");
    }

}
