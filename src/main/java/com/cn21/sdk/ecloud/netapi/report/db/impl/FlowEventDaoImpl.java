/*
 * Stores, reads, updates and deletes network traffic records in the flow table of the report
 * database, one row per FlowBean. Each method gets a writable database from the helper, does one
 * operation and closes the database in finally, so no open database is kept between calls.
 * Exceptions are caught and printed, so callers only see a false result or an empty list. Rows are
 * read back with their _id, which callers then pass to deleteFlowEvent or updateRetryTimes.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;

import java.util.ArrayList;
import java.util.List;

public class FlowEventDaoImpl implements FlowEventDao {
	private ReportDBHelper dbHelper;
	
	public FlowEventDaoImpl(Context context) {
		dbHelper = new ReportDBHelper(context);
	}
	
	public FlowEventDaoImpl(Context context, String path) {
		dbHelper = new ReportDBHelper(context,path);
	}
	
	/**
	 * Reuses a helper that other DAOs may also hold, as ReportDaoImpl does, so several DAOs work
	 * on one database file.
	 */
	public FlowEventDaoImpl(ReportDBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	/**
	 * The id, retry_times and insert_time columns are not written here.
	 */
	public boolean addFlowEvent(FlowBean bean) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("app_key", bean.appKey);
			cv.put("user_account", bean.userAccount);
			cv.put("network_access_mode", bean.networkAccessMode);
			cv.put("telecoms_operator", bean.telecomsOperator);
			cv.put("upload_dataflow", bean.uploadDataFlow);
			cv.put("upload_file_count", bean.uploadFileCount);
			cv.put("download_dataflow", bean.downloadDataFlow);
			cv.put("download_file_count", bean.downloadFileCount);
			long rowId = database.insert("flow", null, cv);
			// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so the
			// row id is the only failure signal.
			ret = rowId > -1 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		
		return ret;
	}

	/**
	 * Inserts every bean inside one transaction. A failed single insert returns -1 without
	 * throwing and does not stop the loop, so true means the loop reached its end, not that every
	 * row was stored. A null list throws inside the try and gives false.
	 */
	public boolean addFlowEvents(List<FlowBean> beans) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			
			database.beginTransaction();
			for (FlowBean bean : beans) {
				ContentValues cv = new ContentValues();
				cv.put("app_key", bean.appKey);
				cv.put("user_account", bean.userAccount);
				cv.put("network_access_mode", bean.networkAccessMode);
				cv.put("telecoms_operator", bean.telecomsOperator);
				cv.put("upload_dataflow", bean.uploadDataFlow);
				cv.put("upload_file_count", bean.uploadFileCount);
				cv.put("download_dataflow", bean.downloadDataFlow);
				cv.put("download_file_count", bean.downloadFileCount);
				database.insert("flow", null, cv);
			}
			database.setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				// If setTransactionSuccessful was not reached because of an exception,
				// endTransaction rolls back all inserts from this call.
				database.endTransaction();
				database.close();
			}
		}
		
		return ret;
	}

	/**
	 * Builds an in-list from the ids, e.g. {3, 7, 9} gives "delete from flow where _id in
	 * (3,7,9);". The values are ints, so they are joined without quoting or bind arguments.
	 */
	public boolean deleteFlowEvent(int[] rowIds) {
		boolean ret = false;
		
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < rowIds.length; i++) {
				sb.append(rowIds[i]);
				if (i != rowIds.length - 1) {
					sb.append(",");
				}
			}
			database.execSQL("delete from flow where _id in (" + sb.toString() + ");");
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		
		return ret;
	}

	/**
	 * A null or empty account leaves selection null, so rows for all accounts are returned. Rows
	 * come newest first by insert_time. On failure the rows read so far are returned.
	 */
	public List<FlowBean> queryFlowEvents(String userAccount) {
		List<FlowBean> beans = new ArrayList<FlowBean>();
		SQLiteDatabase database = null;
		String selection = null;
		String selectionArgs[] = null;
		if (!TextUtils.isEmpty(userAccount)) {
			selection = "user_account=?";
			selectionArgs = new String[] {userAccount};
		}
		Cursor cursor = null; 
		try {
			database = dbHelper.getWritableDatabase();
			
			cursor = database.query("flow", null, selection, selectionArgs, null, null, "insert_time desc");
			while (cursor != null && cursor.moveToNext()) {
				FlowBean bean = new FlowBean();
				bean.id = cursor.getInt(cursor.getColumnIndex("_id"));
				bean.userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
				bean.appKey = cursor.getString(cursor.getColumnIndex("app_key"));
				bean.networkAccessMode = cursor.getString(cursor.getColumnIndex("network_access_mode"));
				bean.telecomsOperator = cursor.getString(cursor.getColumnIndex("telecoms_operator"));
				bean.uploadDataFlow = cursor.getLong(cursor.getColumnIndex("upload_dataflow"));
				bean.uploadFileCount = cursor.getInt(cursor.getColumnIndex("upload_file_count"));
				bean.downloadDataFlow = cursor.getLong(cursor.getColumnIndex("download_dataflow"));
				bean.downloadFileCount = cursor.getInt(cursor.getColumnIndex("download_file_count"));
				// The retry count stored by updateRetryTimes is read back here so callers can
				// decide whether to retry again.
				bean.retryTimes = cursor.getInt(cursor.getColumnIndex("retry_times"));
				bean.insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
				beans.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		
		return beans;
	}

	@Override
	public boolean updateRetryTimes(int id, int retryTimes) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put("retry_times", retryTimes);
			int count = database.update("flow", cv, "_id=?", new String[]{id + ""});
			ret = count >= 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		
		return ret;
	}
}
