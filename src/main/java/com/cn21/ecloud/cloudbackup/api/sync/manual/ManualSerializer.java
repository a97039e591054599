/*
 * Persists per-file upload progress for manual backup in a SQLite table manual_task, kept in a
 * database file named from the logged-in user. open must run first: until it yields a database,
 * writes are skipped and getAllTasks returns an empty list. Rows are written from ManualTaskInfo,
 * read back as ManualTaskInfo for every row not marked completed, and deleted by path or all at
 * once.
 */
package com.cn21.ecloud.cloudbackup.api.sync.manual;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.MultiThreadSQLiteOpenHelper;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动备份中上传文件的断点记录，保存文件的上传进度，
 * 供下次手动任务启动时读取该进度。
 */
public class ManualSerializer {
	
	private static final String TAG = "ManualSerializer";
	/**
	 * Appended to the login user name, so user "x" gets "x_manualbackup.db".
	 */
	private static final String DATABASE_NAME = "_manualbackup.db"; // 数据库名称
	
	private MultiThreadSQLiteOpenHelper dbHelper;
	/**
	 * Database from the last successful open; null until then.
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * Reads columns by name; the four-argument constructor turns any status other than completed
	 * into waiting.
	 */
	private ManualTaskInfo readTaskFromCursor(Cursor c) {
		final String path = c.getString(c.getColumnIndex("file_path"));
		final long size = c.getLong(c.getColumnIndex("file_size"));
		final long completeSize = c.getLong(c.getColumnIndex("complete_size"));
		final int status = c.getInt(c.getColumnIndex("status"));
				
		return new ManualTaskInfo(path, size, completeSize, status);
	}
	
	/**
	 * 增加一条上传任务记录
	 */
	public void add(final ManualTaskInfo task) {
		if (db != null) {
			try {
				// The statement relies on the table's column order: the leading null fills the
				// first column, then path, size, completed size and status are bound in turn.
				db.execSQL("INSERT INTO manual_task VALUES(null, ?, ?, ?, ?)",
			    		new Object[] { task.localPath, task.fileSize, task.completedSize, task.status });
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}
	
	/**
	 * 在一个事务中增加多条上传任务记录
	 */
	public void add(final List<ManualTaskInfo> tasks) {
		if (db != null) {
			// Either every row is stored or none; an insert failure is not caught here, so it
			// propagates after endTransaction rolls the batch back.
			db.beginTransaction();
			try {
				for (final ManualTaskInfo task : tasks) {
					db.execSQL("INSERT INTO manual_task VALUES(null, ?, ?, ?, ?)",
					    		new Object[] { task.localPath, task.fileSize, task.completedSize, task.status });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 清空所有上传任务记录
	 */
	public void clear() {
		if (db != null) {
			try {
				db.execSQL("DELETE FROM manual_task");
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}

	/**
	 *  关闭当前打开的数据库
	 */
	public void close() {
		synchronized(this) {
			if (dbHelper != null) {
				// The helper is kept when closeIfNeeded returns false, and the next open reuses
				// it.
				if (dbHelper.closeIfNeeded()) {
					dbHelper = null;
				}
			}
		}
	}

	/**
	 *  删除指定的上传任务记录
	 */
	public void delete(final ManualTaskInfo task) {
		if (db != null) {
			try {
				// 根据当前路径删除记录
				db.execSQL("DELETE FROM manual_task where file_path = ?", new Object[] { task.localPath });
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}
	
	/**
	 * 获取所有未完成上传的任务列表，以读取当前的上传进度
	 */
	public List<ManualTaskInfo> getAllTasks() {
		List<ManualTaskInfo> result = new ArrayList<ManualTaskInfo>();
		
		if (db != null) {
			Cursor c = null;
			try {
				// Status is stored as an int, so TASK_COMPLETED is bound in string form.
				c = db.rawQuery("SELECT * FROM manual_task WHERE status != ?",
						new String[] { String.valueOf(ManualTaskInfo.TASK_COMPLETED) });
				if (c != null && c.moveToFirst()) {
					// Stops early if the cursor has been closed.
					while (!c.isClosed() && !c.isAfterLast()) {
						result.add(readTaskFromCursor(c));
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 打开数据库
	 */
	public SQLiteDatabase open(Context context) {
		final String phone = ApiEnvironment.getLoginUserName(context);
		synchronized(this) {
			// The helper, and so the file name, is fixed by the first open after close; a later
			// user change takes effect only once close drops it.
			if (dbHelper == null) {
				String dbName = phone + DATABASE_NAME;
				dbHelper = new ManualDbHelper(context, dbName);
			}
			try {
				// On failure the error is logged and the previous db value is returned, which may
				// be null.
				db = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
			return db;
		}
	}
}
