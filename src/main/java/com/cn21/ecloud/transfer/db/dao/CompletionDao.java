/*
 * Reads and writes completionTable, the list of finished transfers, through the shared
 * TransferDatabase connection. Each query or update method other than queryAll acquires the
 * connection and releases it in a finally block; queryAll leaves its reference held for the
 * returned CompletionCursor. CompletionCursor turns rows into CompletionRecord objects by column
 * position, so it depends on the column order created in TransferDatabase. refreshCompletions
 * re-creates matching rows with the current time so they come first in the newest-first order of
 * queryAll.
 */
package com.cn21.ecloud.transfer.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CompletionDao {
	protected TransferDatabase dbHelper;

	public CompletionDao(TransferDatabase database) {
		this.dbHelper = database;
	}

	/**
	 * Iterator over a completionTable cursor that starts on the first row; each readRecord returns
	 * the current row and advances, and returns null once the cursor is closed or past the end.
	 */
	public class CompletionCursor implements Iterator {
		private Cursor mCursor;

		CompletionCursor(Cursor cursor) {
			mCursor = cursor;
			mCursor.moveToFirst();
		}

		public CompletionRecord readRecord() {
			CompletionRecord record = null;
			if (!mCursor.isClosed() && !mCursor.isAfterLast()) {
				record = new CompletionRecord();
				// Positions 0 to 7 follow the column order of the create statement, which the *
				// projection keeps.
				record.recordId = mCursor.getLong(0);
				record.taskName = mCursor.getString(1);
				record.transferType = mCursor.getInt(2);
				record.completeTime = mCursor.getLong(3);
				record.localFilePath = mCursor.getString(4);
				record.contextString = mCursor.getString(5);
				record.contentLength = mCursor.getLong(6);
				record.serverFileId = mCursor.getLong(7);
				mCursor.moveToNext();
			}
			return record;
		}

		public void close() {
			if (mCursor != null)
				mCursor.close();
		}

		@Override
		public boolean hasNext() {
			return (!mCursor.isClosed() && !mCursor.isAfterLast());
		}

		@Override
		public Object next() {
			return readRecord();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Returns all finished transfers newest first, or null when the query throws, in which case
	 * the reference taken for it is released.
	 */
	public CompletionCursor queryAll() {
		Cursor cursor = null;
		try {
			// the database reference stays held while the returned cursor is in use
			cursor = dbHelper.acquireDatabase().query("completionTable", new String[] { "*" }, null,
					null, null, null, "completeTime desc");
			if (cursor != null) {
				return new CompletionCursor(cursor);
			}
		} catch (Exception e) {
			dbHelper.releaseDatabase();
		}
		return null;
	}
	
	/**
	 * Matches on server file id, task name and transfer type together and returns the first match
	 * only, or null when none matches or the query throws; exceptions are logged, not propagated.
	 */
	public CompletionRecord findCompletion(long serverFileId, String taskName, int transferType) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		Cursor cursor = null;
		CompletionRecord result = null;
		try {
			cursor = db.query("completionTable", new String[] { "*" },
					"serverFileId=? and taskName=? and transferType=?", new String[] {String.valueOf(serverFileId),taskName ,String.valueOf(transferType)}, null, null,
					null);
			if (cursor != null) {
				CompletionCursor completionCursor = new CompletionCursor(cursor);
				result = completionCursor.hasNext() ? completionCursor.readRecord() : null;
				completionCursor.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		} finally {
			dbHelper.releaseDatabase();
		}
		return result;
	}
	/**
	 * Stamps the row with the current time in milliseconds and echoes the given values back with
	 * the new row id; returns null when the insert reports a negative row id.
	 */
	public CompletionRecord insertCompletion(String taskName,int transferType,String localFilePath,String contextString,long contentLength,long serverFileId) {
		ContentValues values = new ContentValues();
		long completeTime = new Date().getTime();
		values.put("taskName", taskName);
		values.put("transferType", transferType);
		values.put("completeTime", completeTime);
		values.put("localFilePath", localFilePath);
		values.put("contextString", contextString);
		values.put("contentLength", contentLength);
		values.put("serverFileId", serverFileId);
		SQLiteDatabase db = dbHelper.acquireDatabase();
		CompletionRecord result = null;
		try {
			long rowId = db.insert("completionTable", null, values);
			if (rowId >= 0) {
				result = new CompletionRecord();
				result.recordId = rowId;
				result.completeTime = completeTime;
				result.localFilePath = localFilePath;
				result.taskName = taskName;
				result.transferType = transferType;
				result.contextString = contextString;
				result.contentLength = contentLength;
				result.serverFileId = serverFileId;
			}
		}finally{
			dbHelper.releaseDatabase();
		}
		return result;
	}

	/**
	 * Deletes all given ids in one transaction and returns the total rows removed; ids with no row
	 * add 0, an empty list returns 0, and an exception propagates before the commit so no row is
	 * removed.
	 */
	public int deleteByIds(List<Long> recIds) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		int rows = 0;
		try {
			db.beginTransaction();
			for (Iterator iterator = recIds.iterator(); iterator.hasNext();) {
				rows += db.delete("completionTable", "recID=?",
						new String[] { String.valueOf((Long) iterator.next()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			dbHelper.releaseDatabase();
		}
		return rows;
	}
	
	/**
	 * Each file gets its own transaction, so a failure on one is logged and rolled back while the
	 * remaining files are still processed. A row matching the file id, name and type is deleted
	 * and inserted again with the current time, and the new row gets a fresh recID from
	 * autoincrement.
	 */
	public void refreshCompletions(List<File> files, int transferType) {
		for (File file : files) {
			SQLiteDatabase db = dbHelper.acquireDatabase();
			Cursor cursor = null;
			try {
				db.beginTransaction();
				cursor = db.query("completionTable", new String[] { "*" },
						"serverFileId=? and taskName=? and transferType=?", new String[] {String.valueOf(file.id),file.name,String.valueOf(transferType)}, null, null,
						null);
				// re-insert the found record so that it gets a new completion time
				if(cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
					cursor.moveToFirst();
					CompletionRecord findRecord = new CompletionRecord();
					findRecord.recordId = cursor.getLong(0);
					findRecord.taskName = cursor.getString(1);
					findRecord.transferType = cursor.getInt(2);
					findRecord.completeTime = cursor.getLong(3);
					findRecord.localFilePath = cursor.getString(4);
					findRecord.contextString = cursor.getString(5);
					findRecord.contentLength = cursor.getLong(6);
					findRecord.serverFileId = cursor.getLong(7);
					// The insert follows only a successful delete, so the old row is replaced
					// rather than copied.
					if(db.delete("completionTable", "recID=?", new String[] { String.valueOf(findRecord.recordId) }) > 0) {
						ContentValues values = new ContentValues();
						long completeTime = new Date().getTime();
						values.put("taskName", findRecord.taskName);
						values.put("transferType", findRecord.transferType);
						values.put("completeTime", completeTime);
						values.put("localFilePath", findRecord.localFilePath);
						values.put("contextString", findRecord.contextString);
						values.put("contentLength", findRecord.contentLength);
						values.put("serverFileId", findRecord.serverFileId);
						db.insert("completionTable", null, values);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
				dbHelper.releaseDatabase();
			}
			
		}
		
	}
	
}
