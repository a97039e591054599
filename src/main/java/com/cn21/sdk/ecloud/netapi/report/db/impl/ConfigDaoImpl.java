/*
 * Keeps user configuration entries in the SQLite config table through a ReportDBHelper, which is
 * either built from a Context or passed in. Each public method gets the writable database, runs
 * one insert, delete, query or update, and closes the database in finally. Nothing stays open
 * between calls. executeAdd turns the entry's values map into JSON for the value column, and
 * queryConfigInfos turns it back. Exceptions are printed and reported as false or as the rows
 * gathered so far.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.android.util.JsonUtils;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.db.ConfigTable;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ConfigDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigDaoImpl implements ConfigDao {
	/**
	 * Supplies the database for each call. The third constructor shares a helper with its caller,
	 * and every method still closes what it opened.
	 */
	ReportDBHelper dbHelper;
	
	public ConfigDaoImpl(Context context){
		this.dbHelper = new ReportDBHelper(context);
	}
	
	/**
	 * Opens dbName. ReportDBHelper also makes dbName its shared default file name.
	 */
	public ConfigDaoImpl(Context context, String dbName) {
		this.dbHelper = new ReportDBHelper(context, dbName);
	}
	
	public ConfigDaoImpl(ReportDBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Leaves _id, insert_time and retry_times to the column defaults: an autoincrement id, the
	 * local time and 0. Runs inside whatever transaction the caller began on db.
	 */
	private void executeAdd(SQLiteDatabase db, ConfigInfo config){
		ContentValues cv = new ContentValues();
		cv.put(ConfigTable.KEY, config.key);
		cv.put(ConfigTable.VALUE, JsonUtils.toJson(config.values));
		cv.put(ConfigTable.USER_ACCOUNT, config.userAccount);
		cv.put(ConfigTable.COMMENT, config.comment);
		db.insert(ConfigTable.TABLE_NAME, null, cv);
	}
	
	@Override
	public boolean addConfig(ConfigInfo config) {
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			
			executeAdd(db, config);
			// True once opening the database and inserting have thrown no exception.
			isSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null){
				db.close();
			}
		}
		
		return isSucess;
	}
	
	@Override
	public boolean addConfigInfos(List<ConfigInfo> configs) {
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			// One transaction covers the whole list. An exception skips setTransactionSuccessful,
			// so endTransaction discards every config inserted so far. A null list throws, and the
			// method returns false.
			db.beginTransaction();
			
			for(ConfigInfo config : configs){
				executeAdd(db, config);
			}
			db.setTransactionSuccessful();
			isSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null){
				// endTransaction has to precede close. It commits only after
				// setTransactionSuccessful.
				db.endTransaction();
				db.close();
			}
		}
		
		return isSucess;
	}
	
	@Override
	public boolean deleteConfigInfos(int[] idArray) {
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			// Joins the ids with commas. For example, {12, 40} gives the statement: delete from
			// config where _id in (12,40);. A null array throws inside the try, and the method
			// returns false.
			StringBuilder tmpStr = new StringBuilder();
			for(int i=0;i<idArray.length;i++){
				tmpStr.append(idArray[i]);
				if(i != idArray.length - 1){
					tmpStr.append(",");
				}
			}
			
			String SQL = "delete from " + ConfigTable.TABLE_NAME + " where " + ConfigTable._ID + " in (" + tmpStr.toString() + ");";
			db.execSQL(SQL);
			isSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null){
				db.close();
			}
		}
		
		return isSucess;
	}
	
	@Override
	public List<ConfigInfo> queryConfigInfos(String userAccount) {
		List<ConfigInfo> configList = new ArrayList<ConfigInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.dbHelper.getWritableDatabase();
			String teleNum = null;
			String[] selectionArgs = null;
			
			// With a null or empty account no selection is applied, and every account's configs
			// come back.
			if(!TextUtils.isEmpty(userAccount)){
				teleNum = ConfigTable.USER_ACCOUNT + "=?";
				selectionArgs = new String[]{userAccount};
			}
			
			// insert_time is year-first local time text, so the descending sort returns the newest
			// configs first. Configs inserted within the same second come in no fixed order.
			cursor = db.query(ConfigTable.TABLE_NAME, null, teleNum, selectionArgs, null, null, ConfigTable.INSERT_TIME + " desc");
			while(cursor != null && cursor.moveToNext()){
				ConfigInfo config = new ConfigInfo();
				config.id= cursor.getInt(cursor.getColumnIndex(ConfigTable._ID));
				config.userAccount = cursor.getString(cursor.getColumnIndex(ConfigTable.USER_ACCOUNT));
				config.key = cursor.getString(cursor.getColumnIndex(ConfigTable.KEY));
				// Turns the JSON from executeAdd back into a Map<String, String>.
				config.values = JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex(ConfigTable.VALUE)), new TypeToken<Map<String, String>>(){});
				config.insertTime = cursor.getString(cursor.getColumnIndex(ConfigTable.INSERT_TIME));
				config.comment = cursor.getString(cursor.getColumnIndex(ConfigTable.COMMENT));
				configList.add(config);
			}
		}catch(Exception e){
			// Keeps any configs already read, so the caller may get a partial list.
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		
		return configList;
	}
	
	@Override
	public boolean updateRetryTimes(int id, int newRetryTimes) {
		SQLiteDatabase db = null;
		// Stays true only if at least one row was updated. For example, an id that no longer
		// exists gives 0 updated rows and false, and so does any exception.
		boolean isSucess = true;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(ConfigTable.RETRY_TIMES, newRetryTimes);
			
			int updateRows = db.update(ConfigTable.TABLE_NAME, cv,
					ConfigTable._ID + "=?", new String[] { id + "" });
			if (updateRows < 1) {
				isSucess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucess = false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isSucess;
	}
}
