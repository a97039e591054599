/*
 * Stores and reads exception reports in proto_exception through the shared ExceptionDBHelper.
 * insertRecord serializes one AppExceptionInfo with toByteArray into the datas blob. getRecords
 * parses every blob back and wraps the results in one AppExceptionListInfo, and deleteAll empties
 * the table. Each method catches and only logs its own exceptions, so database exceptions never
 * reach callers.
 */
package com.cn21.ued.apm.util.db.exception;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.pbmodel.data.AppException;
import com.cn21.ued.apm.pbmodel.data.AppExceptionList;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class ExceptionStore {
	private static String TAG = "ExceptionTableDao";
	
	/**
	 * 入库
	 * @param context
	 * @param entity
	 */
	public static void insertRecord(Context context, AppException.AppExceptionInfo entity) {
		// A null entity is logged and skipped; a null helper from getHelper fails inside this try
		// and is only logged.
		try {
			if (entity == null) {
				LogUtil2.logDebug(TAG, "------> I want insert data to proto_exception, but data is null ！");
				return;
			}
	        SQLiteDatabase db = ExceptionDBHelper.getHelper(context).getWritableDatabase();
	        // SQLite fills insertTime itself, in local time, so only the blob is bound.
	        String sql = "insert into proto_exception values(datetime('now','localtime'),?)";
	        db.execSQL(sql, new Object[]{entity.toByteArray()});
	        LogUtil2.logWarn(TAG, "------> insert into proto_exception success ！");
		} catch (Exception e) {
			LogUtil2.logDebug(TAG, "------> exceptionDB insertRecord faile !");
		}
    }
	
	/**
	 * 删除全部数据
	 * @param context
	 */
	public static void deleteAll(Context context) {
		try {
			LogUtil2.logWarn(TAG, "------> delete from proto_exception !");
			// Removes every row, including any whose blob getRecords could not parse.
			SQLiteDatabase db = ExceptionDBHelper.getHelper(context).getWritableDatabase();
			String sql = "delete from proto_exception ";
			db.execSQL(sql);
			LogUtil2.logDebug(TAG, "------> delete from proto_exception success ！");
		} catch (Exception e) {
			LogUtil2.logDebug(TAG, "------> exceptionDB deleteRecord faile !");
		}
	}
	
	/**
     * 查询全部数据
     * @param context
     * @return 无数据或查询失败时返回null
     */
    public static AppExceptionList.AppExceptionListInfo getRecords(Context context) {
    	try {
    		SQLiteDatabase db = ExceptionDBHelper.getHelper(context).getReadableDatabase();
            if (db != null) {
            	AppExceptionList.AppExceptionListInfo.Builder builder = AppExceptionList.AppExceptionListInfo.newBuilder();
                Cursor cursor = null;
                try {
                	cursor = db.rawQuery("select * from proto_exception" , null);
                	// On an empty table isAfterLast is already true, so the method falls through
                	// to return null.
                	cursor.moveToFirst();
                	LogUtil2.logWarn(TAG, "------> exception数据库有" + cursor.getCount() + "条数据。");
                	if (!cursor.isAfterLast()) {
                		ArrayList<AppException.AppExceptionInfo> exceptionList = new ArrayList<AppException.AppExceptionInfo>();
                		do {
                			byte[] data = cursor.getBlob(cursor.getColumnIndex("datas"));
                			ByteArrayInputStream bais = new ByteArrayInputStream(data);
                			// A blob that fails to parse is logged and skipped, and the remaining
                			// rows are still returned.
                			AppException.AppExceptionInfo reqInfo = null;
                			try {
                				reqInfo = AppException.AppExceptionInfo.parseFrom(bais);
                			} catch (Exception e) {
                				LogUtil2.logError(TAG, "------> 查询异常信息，解析exception时失败了！");
                			}
                			if (reqInfo != null) {
                				exceptionList.add(reqInfo);
                			}
                			cursor.moveToNext();
        				} while (!cursor.isAfterLast());
                		
                		// Null is returned both for an empty table and when no row parsed, e.g.
                		// three stored rows that all fail parsing.
                		if (exceptionList!=null && exceptionList.size()>0) {
    						builder.addAllAppException(exceptionList);
    						return builder.build();
    					}
                	}
                } catch (Exception e) {
                	LogUtil2.logError(TAG, "------> 查询proto_exception失败了！");
                } finally {
                	// The cursor is closed on every exit, including the early return of built
                	// data.
                	if (cursor != null && !cursor.isClosed()) {
                		cursor.close();
                	}
                }
            }
    	} catch (Exception e) {
    		LogUtil2.logError(TAG, "getRecords:" + e);
    	}
    	return null;
    }
}
