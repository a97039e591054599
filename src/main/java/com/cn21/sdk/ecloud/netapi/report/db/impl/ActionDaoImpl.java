/*
 * Stores report actions in the SQLite action table and reads them back through a ReportDBHelper,
 * which is either built from a Context or passed in. Every public method opens the writable
 * database, does its work and closes it in a finally block, so no connection is held between
 * calls. Inserts go through executeAdd, which writes the action's values map as JSON. queryActions
 * parses that JSON back into a Map<String, String>. Exceptions are caught and printed. Callers see
 * them only as a false result or as an empty or partial list.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.android.util.JsonUtils;
import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.db.ActionTable;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ActionDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionDaoImpl implements ActionDao{
	/**
	 * Source of the database for every call. A helper given to the third constructor is shared
	 * with its creator, and each method here closes the database it got from it.
	 */
	ReportDBHelper dbHelper;
	
	public ActionDaoImpl(Context context) {
		this.dbHelper = new ReportDBHelper(context);
	}
	
	/**
	 * Opens the named file. ReportDBHelper also stores dbName as its shared default name.
	 */
	public ActionDaoImpl(Context context, String dbName) {
		this.dbHelper = new ReportDBHelper(context, dbName);
	}
	
	public ActionDaoImpl(ReportDBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Only key, value, user_account and comment are set. _id, insert_time and retry_times come
	 * from the column defaults, so a new row starts at retry_times 0 with the local time. The
	 * caller owns db and any transaction around this insert.
	 */
	private void executeAdd(SQLiteDatabase db, Action action){
		ContentValues cv = new ContentValues();
		cv.put(ActionTable.KEY, action.key);
		cv.put(ActionTable.VALUE, JsonUtils.toJson(action.values));
		cv.put(ActionTable.USER_ACCOUNT, action.userAccount);
		cv.put(ActionTable.COMMENT, action.comment);
		db.insert(ActionTable.TABLE_NAME, null, cv);
	}
	
	@Override
	public boolean addAction(Action action) {
		
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			executeAdd(db, action);
			// Success here means that opening the database and inserting threw no exception.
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
	public boolean addActions(List<Action> actions) {
		
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			// All inserts share one transaction. If any insert throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row already inserted in this batch. A
			// null list throws inside the try, and the method returns false.
			db.beginTransaction();
			for(Action action : actions){
				executeAdd(db, action);
			}
			db.setTransactionSuccessful();
			isSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null){
				// Must run before close. It commits only if setTransactionSuccessful was reached.
				db.endTransaction();
				db.close();
			}
		}
		
		return isSucess;
	}
	
	@Override
	public boolean deleteActions(int[] idArray) {
		
		boolean isSucess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			// Builds a comma-separated id list. For example, {3, 5, 9} gives "3,5,9", so the
			// statement reads: delete from action where _id in (3,5,9);. A null array throws
			// inside the try, and the method returns false.
			StringBuilder tmpStr = new StringBuilder();
			for(int i=0;i<idArray.length;i++){
				tmpStr.append(idArray[i]);
				if(i != idArray.length - 1){
					tmpStr.append(",");
				}
			}
			
			String SQL = "delete from " + ActionTable.TABLE_NAME + " where " + ActionTable._ID + " in (" + tmpStr.toString() + ");";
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
	public List<Action> queryActions(String userAccount) {
		List<Action> configList = new ArrayList<Action>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.dbHelper.getWritableDatabase();
			String teleNum = null;
			String[] selectionArgs = null;
			
			// A null or empty account leaves the selection null, so rows of every account are
			// returned.
			if(!TextUtils.isEmpty(userAccount)){
				teleNum = ActionTable.USER_ACCOUNT + "=?";
				selectionArgs = new String[]{userAccount};
			}
			
			// insert_time is year-first text written by datetime('now','localtime'), so a
			// descending sort puts the newest rows first. Rows inserted in the same second have no
			// fixed order among themselves.
			cursor = db.query(ActionTable.TABLE_NAME, null, teleNum, selectionArgs, null, null, ActionTable.INSERT_TIME + " desc");
			while(cursor != null && cursor.moveToNext()){
				Action action = new Action();
				action.id= cursor.getInt(cursor.getColumnIndex(ActionTable._ID));
				action.userAccount = cursor.getString(cursor.getColumnIndex(ActionTable.USER_ACCOUNT));
				action.key = cursor.getString(cursor.getColumnIndex(ActionTable.KEY));
				// Parses the JSON written by executeAdd back into the map of the action.
				action.values = JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex(ActionTable.VALUE)), new TypeToken<Map<String, String>>(){});
				action.insertTime = cursor.getString(cursor.getColumnIndex(ActionTable.INSERT_TIME));
				action.comment = cursor.getString(cursor.getColumnIndex(ActionTable.COMMENT));
				configList.add(action);
			}
		}catch(Exception e){
			// Rows read before the exception stay in the returned list.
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
		// Starts true. It turns false when no row has the id or the update throws. For example, an
		// id with no matching row updates 0 rows and returns false.
		boolean isSucess = true;
		
		try {
			db = this.dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(ActionTable.RETRY_TIMES, newRetryTimes);
			
			int updateRows = db.update(ActionTable.TABLE_NAME, cv,
					ActionTable._ID + "=?", new String[] { id + "" });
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
