/*
 * Keeps a local store of user action records in the action_v2 table. saveAction writes one row and
 * turns the info map into a JSON string with Gson. loadActions reads every row back, parsing that
 * JSON into a map through ActionInfoMapType and keeping the raw string too. clearActions deletes
 * all rows. Each method opens the database from the helper and closes it in finally.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.db.CorpUserReportDbHelper;
import com.cn21.ecloud.utils.CommonUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserActionDao {
	
	private CorpUserReportDbHelper dbHelper;
	
	public UserActionDao(Context context){
		this.dbHelper = new CorpUserReportDbHelper(context);
	}
	
	public static UserActionDao create(Context context) {
		return new UserActionDao(context);
	}
	
	/**
	 * 保存用户行为记录
	 * @return 保存成功返回true，否则返回false
	 */
	public boolean saveAction(UserActionBeanV2 action){
		// A true result only means the insert call returned without throwing; the row id it
		// returns is not checked. A null action throws inside the try and yields false.
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			Gson gson=new Gson();
			ContentValues values = new ContentValues();
			
			values.put("action_key", action.actionKey);
            values.put("action_time", action.actionTime);
            values.put("action_info", gson.toJson(action.actionInfoMap));
            db.insert("action_v2", null, values);
            LogUtil.d("CorpUserActionReportHelper","插入行为数据："+values.toString());
            return true;
		} catch(Exception e) {
			CommonUtils.logException(e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 读取用户行为数据
	 */
	public List<UserActionBeanV2> loadActions(){
		SQLiteDatabase db = null;
		List<UserActionBeanV2> actionList = new ArrayList<UserActionBeanV2>();
		Cursor cursor = null;
		
		try {
			Gson gson=new Gson();
			// The TypeToken subclass carries the Map of String to Object generic type that Gson
			// needs to build a map from the JSON.
			Type type=new ActionInfoMapType(this).getType();
			db = dbHelper.getWritableDatabase();
			cursor = db.query("action_v2", null, null, null, null, null, null);
			
			while(cursor.moveToNext()){
				UserActionBeanV2 action = new UserActionBeanV2();
				action.actionKey = cursor.getString(cursor.getColumnIndex("action_key"));
				action.actionTime = cursor.getString(cursor.getColumnIndex("action_time"));
				// The same column is kept twice: parsed into actionInfoMap, and as raw JSON text
				// in actionInfo.
				action.actionInfoMap = gson.fromJson(cursor.getString(cursor.getColumnIndex("action_info")), type);
				action.actionInfo = cursor.getString(cursor.getColumnIndex("action_info"));
				actionList.add(action);
				LogUtil.d("CorpUserActionReportHelper","查询行为数据actionInfoJson："+action.actionInfo.toString());
			}
			
		} catch(Exception e) {
			// On failure the rows read so far are returned and the exception is not logged, so
			// callers cannot tell a partial read from a complete one.
			return actionList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			if (db != null) {
				db.close();
			}
		}
		return actionList;
	}
	
	/**
	 * 清除行为记录
	 */
	public boolean clearActions(){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			// Removes every row of action_v2, with no condition.
			db.execSQL("delete from action_v2");
			return true;
		} catch(Exception e) {
			CommonUtils.logException(e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
