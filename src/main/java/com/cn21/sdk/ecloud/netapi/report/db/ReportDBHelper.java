/*
 * Creates and versions the SQLite report database, which holds the flow, config and action tables.
 * The DAO implementations get the writable database from this helper. On first open the platform
 * calls onCreate, which builds all three tables. On a version change it calls onUpgrade, which
 * drops them and rebuilds them empty.
 */
package com.cn21.sdk.ecloud.netapi.report.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.sdk.android.util.DLog;

public class ReportDBHelper extends SQLiteOpenHelper {
	
	private static final int DB_VERSION = 1;
	/**
	 * Static, so every instance shares it. It names the file opened by the one-argument
	 * constructor and appears in log messages.
	 */
	private static String DB_NAME = "com_cn21_ecloud_report.db";
	
	private String TAG = "ReportDBHelper";
	
	public ReportDBHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public ReportDBHelper(Context context, String dbName) {
		this(context, dbName, null, DB_VERSION);
		// Runs after the file is opened under dbName. From then on, later ReportDBHelper(Context)
		// calls also open dbName.
		DB_NAME = dbName;
	}

	public ReportDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
	}
	
	/**
	 * In the flow table, traffic columns are INT64 byte counts. retry_times starts at 0 and
	 * insert_time starts at the local time, so inserts can leave both unset.
	 */
	private static final String CREATE_FLOW_EVENT_SQL = "CREATE TABLE [flow] (" +
			"[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," +
			"[user_account] VARCHAR(50)," +
			"[app_key] VARCHAR(60)," +
			"[network_access_mode] VARCHAR(20)," +
			"[telecoms_operator] VARCHAR(20)," +
			"[upload_dataflow] INT64," +
			"[download_dataflow] INT64," +
			"[upload_file_count] INT," +
			"[download_file_count] INT," +
			"[retry_times] INT DEFAULT (0)," +
			"[insert_time] DATETIME DEFAULT (datetime('now','localtime'))" +
			");";
	
	private static final String CREATE_CONFIG_SQL = "CREATE TABLE [config] (" +
			"[_id] INTEGER PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," +
			"[user_account] VARCHAR(50)," +
			"[key] VARCHAR(50)," +
			"[value] TEXT," +
			"[insert_time] DATETIME DEFAULT (datetime('now','localtime'))," +
			"[retry_times] INT DEFAULT (0)," +
			"[comment] TEXT" +
			");";
	
	/**
	 * Same layout as the config table. key names the event and value holds its JSON text.
	 */
	private static final String CREATE_ACTION_SQL = "CREATE TABLE [action] (" +
			"[_id] INTEGER PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT," +
			"[user_account] VARCHAR(50)," +
			"[key] VARCHAR(50)," +
			"[value] TEXT," +
			"[insert_time] DATETIME DEFAULT (datetime('now','localtime'))," +
			"[retry_times] INT DEFAULT (0)," +
			"[comment] TEXT" +
			");";
	
	private static final String DELETE_FLOW_EVENT_SQL = "drop table if exists [flow];";
	private static final String DELETE_CONFIG_SQL = "drop table if exists [config];";
	private static final String DELETE_ACTION_SQL = "drop table if exists [action];";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FLOW_EVENT_SQL);
		db.execSQL(CREATE_CONFIG_SQL);
		db.execSQL(CREATE_ACTION_SQL);
		DLog.d(TAG, "create database " + DB_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all three tables, so any stored report rows are lost on every version change
		// before onCreate rebuilds the tables.
		db.execSQL(DELETE_FLOW_EVENT_SQL);
		db.execSQL(DELETE_CONFIG_SQL);
		db.execSQL(DELETE_ACTION_SQL);
		onCreate(db);
		DLog.d(TAG, "upgrade database " + DB_NAME);
	}

}
