/*
 * Creates the user table with an autoincrement _id and a userId column when user.db is first built
 * at version 1.
 */
package com.cn21.sharefileserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user" +
				"(_id integer primary key autoincrement, userId varchar(200))");
	}

	/**
	 * Empty, so a version change leaves the existing table untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected UserDbHelper(Context context) {
		super(context, "user.db", null, 1);
	}
}
