/*
 * Supplies one shared SQLite helper for the exception database file at schema version 6, whose
 * only table, proto_exception, holds an insert time and a serialized blob per row. getHelper
 * builds the shared instance lazily, onCreate makes the table, and onUpgrade rebuilds it only when
 * the old version is 4 or 5.
 */
package com.cn21.ued.apm.util.db.exception;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * 描述:本地保存数据库辅助类
 */
public class ExceptionDBHelper extends SQLiteOpenHelper {
    private static ExceptionDBHelper instance;

    private ExceptionDBHelper(Context context) {
        super(context, "uedapmexception.db", null, 6);
        LogUtil2.logDebug("ExceptionDBHelper", "ux create db uedapmexception success !");
    }
    
    /**
     * Returns the shared helper; if construction throws, null is returned and instance stays
     * unset, so a later call tries again.
     */
    public static ExceptionDBHelper getHelper(Context context) {
    	ExceptionDBHelper helper = null;
    	try {
    		if (instance==null) {
    			instance = new ExceptionDBHelper(context);
    		}
    		helper = instance;
    	} catch (Exception e) {}
    	return helper;
    }
    
    /**
     * 该类中，必须实现的函数，建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	String sql = "CREATE TABLE if not exists proto_exception (insertTime datetime, datas BLOB);";
        db.execSQL(sql);
        LogUtil2.logDebug("ExceptionDBHelper", "------> ux create table proto_exception success !");
    }
    
    /**
     * 该类中，必须实现的函数,升级更新函数
     * 从版本4或5升级时，删除旧表exception_cache并重新建表
     */
    @Override	
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if (newVersion > oldVersion) {
    		// Other older versions get no schema change here.
    		if (oldVersion == 4 || oldVersion == 5) {
    			try { 
    				db.execSQL("DROP TABLE if exists exception_cache;"); 
    				onCreate(db); 
    			} catch (Exception e) {
    				LogUtil2.logDebug("ExceptionDBHelper", "------> exceptionDB upgrade faile !");
    			}
    		}
    	}
    }
}
