/*
 * Wraps one SQLite file holding transferTable and completionTable, and shares a single open
 * connection among callers by reference counting. open(Context) must run first, since it builds
 * the helper that acquireDatabase uses to open the file. Each acquireDatabase call must be paired
 * with one releaseDatabase; when the count drops to zero the connection is closed and the next
 * acquire reopens it. Opening a file stored at an older version drops and recreates both tables,
 * which isUpgraded then reports.
 */
package com.cn21.ecloud.transfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.base.util.common.Logger2;

public class TransferDatabase {
	private SQLiteDatabase database;
	private DatabaseHelper openHelper;
	private String dbName;
	private int dbVersion;
	private int refCount;
	private boolean upgraded = false;

	/**
	 * Defaults to the file transfer.db at schema version 3.
	 */
	public TransferDatabase() {
		this("transfer.db", 3);
	}

	public TransferDatabase(String dbName) {
		this(dbName, 3);
	}

	public TransferDatabase(String dbName, int dbVersion) {
		this.dbName = dbName;
		this.dbVersion = dbVersion;
	}

	public synchronized SQLiteDatabase acquireDatabase() {
		// the database is opened once and shared; each caller adds a reference
		if (database == null) {
			database = openHelper.getWritableDatabase();
		}
		if (database != null) {
			database.acquireReference();
			refCount++;
		}

		Logger2.d("TransferDatabase", "acquireDatabase" + " and mDBRefCount="
				+ refCount + " with thread name=" + Thread.currentThread().getName());

		return database;
	}

	public synchronized void releaseDatabase() {
		if ((refCount > 0) && (database != null))
			database.releaseReference();
		// Reaching zero closes the shared connection and clears the field, so a later
		// acquireDatabase opens a fresh one.
		if (--refCount == 0) {
			database.close();
			database = null;
			Logger2.d("TransferDatabase","releaseDatabase with thread name=" + Thread.currentThread().getName());
		}
	}

	/**
	 * True only after onUpgrade ran for this object, meaning all stored rows were dropped; it is
	 * set during the acquireDatabase call that first opens an older file.
	 */
	public boolean isUpgraded() {
		return upgraded;
	}

	public void open(Context context) {
		if (openHelper == null) {
			openHelper = new DatabaseHelper(context, dbName, null, dbVersion);
		}
	}

	/**
	 * Inner, not static, so onUpgrade can set the enclosing object's upgraded flag.
	 */
	class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int dbVersion) {
			super(context, name, factory, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists transferTable(" +
					"recID integer primary key autoincrement, " +
					"taskName varchar(128), " +
					"localFilePath varchar(255), " +
					"uploadFolderId int64, " +
					"md5 varchar(40), " +
					"transferType int, " +
					"lastState int, " +
					"createTime integer, " +
					"contextString text)");
			
			db.execSQL("create table if not exists completionTable(" +
					"recID integer primary key autoincrement, " +
					"taskName varchar(128), " +
					"transferType int, " +
					"completeTime integer, " +
					"localFilePath text, " +
					"contextString text, " +
					"contentLength int64, " +
					"serverFileId int64)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists transferTable");
			db.execSQL("drop table if exists completionTable");
			upgraded = true;
			onCreate(db);
		}
	}
}
