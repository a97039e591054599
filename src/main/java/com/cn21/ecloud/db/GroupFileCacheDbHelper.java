/*
 * SQLite helper for a per-user cache of group file listings. Its layout follows
 * CatalogCacheDbHelper, with extra top, role and creator columns on folder and file rows. onCreate
 * creates folder, file and filelisthistory, then seeds three folder rows. onUpgrade drops the
 * three tables and reruns onCreate, so a version change wipes the cache. Both paths log the
 * database path.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.AppPreferences;

public class GroupFileCacheDbHelper extends SQLiteOpenHelper {

	
    /**
     * Version 1, and a file named from the stored user name plus _group_file_cache.db. Each
     * account gets its own file, separate from the catalog cache.
     */
    public GroupFileCacheDbHelper(Context context) {
    	this(context, AppPreferences.getUserName(context) + "_group_file_cache.db", null, 1);
    	
    }
    public GroupFileCacheDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Folder rows are keyed by a caller-given _id with ON CONFLICT REPLACE, so saving a folder
        // again overwrites it. last_refresh_time defaults to the UTC insert time.
        db.execSQL("CREATE TABLE [folder] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[group_space_id]INT64,"
                + "[user_id] VARCHAR(255), "
                + "[parent_id] INTEGER NOT NULL," 
                + "[file_count] INTEGER,"
                + "[name] varchar(255) NOT NULL," 
                + "[top_lab] INTEGER,"
                + "[role] INTEGER,"
                + "[creator_icon_url] varchar(500)," 
                + "[creator_nick_name] varchar(255),"
                + "[creator_user_name] varchar(255)," 
                + "[rev] varchar(255)," 
                + "[icon_small] varchar(500)," 
                + "[icon_medium] varchar(500),"
                + "[icon_large] varchar(500),"
                + "[icon_xlarge] varchar(500),"
                + "[path] varchar(255),"
                + "[create_date] datetime NOT NULL,"
                + "[last_refresh_time] datetime DEFAULT (datetime()),"
                + "[star_label] INTEGER,"               
                + "[show_order] INTEGER,"
                + "[last_operation_time] datetime"
                + ");");
        // The file table spells its column top_lable while folder uses top_lab, so a query must
        // use the spelling of the table it targets.
        db.execSQL("CREATE TABLE [file] "
                + "([_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + "[user_id] VARCHAR(255), "
                + "[folder_id] INTEGER NOT NULL,"                
                +"[name] varchar(255) NOT NULL," 
                + "[size] INT64,"
                +"[top_lable] INTEGER,"
                + "[role] INTEGER,"
                + "[creator_icon_url] varchar(500),"
                + "[creator_nick_name] varchar(255),"
                + "[creator_user_name] varchar(255),"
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
        // History rows get AUTOINCREMENT ids, and both times default to the moment of insert. The
        // 50 in varchar(50) is not enforced, since SQLite ignores declared lengths.
        db.execSQL("CREATE TABLE [filelisthistory] ("
                + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," 
                + "[folder_id] INT64," 
                + "[group_space_id] INT64," 
                + "[last_operation_time] datetime DEFAULT (datetime())," 
                + "[last_refresh_time] datetime DEFAULT (datetime())," 
                + "[rev] varchar(50)" 
                + ");");
        // Seeding runs only after the folder table exists, and again after each upgrade through
        // onUpgrade.
        insertDefaultFolders(db);
        Logger2.d("CacheGroupFileDBHelper", "create db for "+db.getPath());
    }

	/**
	 * The seeded rows form a small tree: _id -134 is its own parent, and -10 and -11 have
	 * parent_id -134. The fixed date fills the NOT NULL create_date column.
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
        Logger2.d("CacheGroupFileDBHelper", "init db for "+db.getPath());
	}
    
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table from onCreate is dropped first, so the CREATE TABLE statements that follow
        // do not hit existing tables.
        db.execSQL("drop table if exists [folder];");
        db.execSQL("drop table if exists [file];");
        db.execSQL("drop table if exists [filelisthistory];");
        onCreate(db);
        Logger2.d("CacheGroupFileDBHelper", "onUpgrade() db for "+db.getPath());
    }

}
