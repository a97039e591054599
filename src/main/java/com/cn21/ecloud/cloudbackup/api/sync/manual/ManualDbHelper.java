package com.cn21.ecloud.cloudbackup.api.sync.manual;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.cloudbackup.api.util.MultiThreadSQLiteOpenHelper;

/**
 * 手动备份断点记录的数据库：一张 manual_task 表，按列顺序为自增ID、文件路径、文件大小、
 * 已上传大小和状态（ManualSerializer 按此顺序插入）
 */
public class ManualDbHelper extends MultiThreadSQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME = "manual_task";

	public ManualDbHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [" + TABLE_NAME + "] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[file_path] TEXT,"
				+ "[file_size] INTEGER,"
				+ "[complete_size] INTEGER,"
				+ "[status] INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
