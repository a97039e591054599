/*
 * SQLite helper, built on MultiThreadSQLiteOpenHelper, that creates one table recording each
 * file's name, type, path, hash and an integer secure flag. Each instance opens the database named
 * in its constructor at schema version 3.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BackupFileDbHelper extends MultiThreadSQLiteOpenHelper {

	private static final int DATABASE_VERSION = 3;

	public static final String TABLE_NAME = "backuped_file";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_TYPE = "file_type";
	public static final String COLUMN_PATH = "file_path";
	public static final String COLUMN_HASH = "file_hash";
	public static final String COLUMN_SECURE = "file_secure";
	/**
	 * Values written to COLUMN_SECURE: 1 marks a secure file, 0 an insecure one.
	 */
	public static final int FILE_SECURE_TAG = 1;
	public static final int FILE_INSECURE_TAG = 0;

	public BackupFileDbHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names are wrapped in square brackets, which SQLite accepts as identifier quoting;
		// _id autoincrements as the primary key.
		String databaseCreate = "CREATE TABLE [" + TABLE_NAME + "] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[" + COLUMN_NAME + "]" + " TEXT,"
				+ "[" + COLUMN_TYPE + "]" + " TEXT,"
				+ "[" + COLUMN_PATH + "]" + " TEXT,"
				+ "[" + COLUMN_HASH + "]" + " TEXT,"
				+ "[" + COLUMN_SECURE + "]" + " INTEGER)";
		db.execSQL(databaseCreate);
	}

	/**
	 * The body is empty, so moving from an older version leaves an existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
