/*
 * Reads and writes transferTable, the list of transfers not yet finished, through the shared
 * TransferDatabase connection. queryAll hands its database reference to the returned
 * TransferCursor, which releases it on close; the other methods acquire the connection and release
 * it in finally, directly or through updateRecord. updateLastState and updateContextString are
 * narrow updates built on updateRecord, and TransferHandle wraps them by record id.
 */
package com.cn21.ecloud.transfer.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.TransferRecord;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TransferDao {
	protected TransferDatabase dbHelper;

	public TransferDao(TransferDatabase database) {
		this.dbHelper = database;
	}

	/**
	 * Iterator over transferTable rows starting at the first; readRecord reads columns by name,
	 * returns null when the cursor is closed or exhausted, and otherwise moves to the next row.
	 */
	public class TransferCursor implements Iterator {
		private Cursor mCursor;
		/**
		 * True only for cursors from queryAll, whose database reference close must release exactly
		 * once.
		 */
		private boolean mHoldsDatabase;
		TransferCursor(Cursor cursor) {
			mCursor = cursor;
			mCursor.moveToFirst();
		}

		public TransferRecord readRecord() {
			TransferRecord record = null;
			if (!mCursor.isClosed() && !mCursor.isAfterLast()) {
				record = new TransferRecord();
				record.recordId = mCursor.getLong(mCursor.getColumnIndex("recID"));
				record.taskName = mCursor.getString(mCursor.getColumnIndex("taskName"));
				record.transferType = mCursor.getInt(mCursor.getColumnIndex("transferType"));
				record.lastState = mCursor.getInt(mCursor.getColumnIndex("lastState"));
				record.createTime = mCursor.getLong(mCursor.getColumnIndex("createTime"));
				record.contextString = mCursor.getString(mCursor.getColumnIndex("contextString"));
				record.md5 = mCursor.getString(mCursor.getColumnIndex("md5"));
				record.localFilePath = mCursor.getString(mCursor.getColumnIndex("localFilePath"));
				record.uploadFolderId = mCursor.getLong(mCursor.getColumnIndex("uploadFolderId"));
				mCursor.moveToNext();
			}
			return record;
		}

		public void close() {
			mCursor.close();
			// Clearing the flag first makes a second close skip the release, keeping the reference
			// count balanced.
			if (mHoldsDatabase) {
				mHoldsDatabase = false;
				dbHelper.releaseDatabase();
			}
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
	 * Newest transfer first. The database reference is held until the returned cursor is closed.
	 */
	public TransferCursor queryAll() {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		Cursor cursor = null;
		boolean held = false;
		try {
			cursor = db.query("transferTable", new String[] { "*" }, null,
					null, null, null, "createTime desc");
			if (cursor != null) {
				TransferCursor result = new TransferCursor(cursor);
				// Setting held makes the finally block skip its release, so the reference passes
				// to the cursor; if the query throws or returns null, the finally releases it
				// instead.
				result.mHoldsDatabase = held = true;
				return result;
			}
		} finally {
			if (!held) {
				dbHelper.releaseDatabase();
			}
		}
		return null;
	}

	/**
	 * Returns the number of rows changed; 0 means no row has that id.
	 */
	public int updateRecord(long recordId, ContentValues values) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		try {
			return db.update("transferTable", values, "recID=?", new String[] { String.valueOf(recordId) });
		} finally {
			dbHelper.releaseDatabase();
		}
	}
	
	/**
	 * The returned record carries the new id, create time, state, name, type and context only;
	 * md5, localFilePath and uploadFolderId are stored but left at their defaults in the object.
	 * Returns null if the insert reports a negative row id.
	 */
	public TransferRecord insertRecord(java.lang.String taskName,int transferType,int lastState,java.lang.String contextString,java.lang.String md5,java.lang.String localFilePath, long uploadFolderId) {
		ContentValues values = new ContentValues();
		TransferRecord result = null;
		long createTime = new Date().getTime();
		values.put("taskName", taskName);
		values.put("transferType", transferType);
		values.put("lastState", lastState);
		values.put("createTime", createTime);
		values.put("contextString", contextString);
		values.put("md5", md5);
		values.put("localFilePath", localFilePath);
		values.put("uploadFolderId", uploadFolderId);
		SQLiteDatabase db = dbHelper.acquireDatabase();
		try {
			long lret = db.insert("transferTable", null, values);
			if (lret >= 0) {
				result = new TransferRecord();
				result.recordId = lret;
				result.contextString = contextString;
				result.createTime = createTime;
				result.lastState = lastState;
				result.taskName = taskName;
				result.transferType = transferType;
			}
		}finally{
			dbHelper.releaseDatabase();
		}
		return result;
	}
	
	
	/**
	 * True when a row with that id existed and was removed.
	 */
	public boolean deleteById(long recId) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		try {
			return (db.delete("transferTable", "recID=?", new String[] { String.valueOf(recId) }) > 0);
		} finally {
			dbHelper.releaseDatabase();
		}
	}
	public TransferRecord findById(long recId) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		Cursor cursor = null;
		TransferRecord result = null;
		try {
			cursor = db.query("transferTable", new String[] { "*" }, "recID=?", new String[] { String.valueOf(recId) }, null, null,
					null);
			if (cursor != null) {
				// This cursor does not hold the reference, so its close leaves the release to the
				// finally block below.
				TransferCursor transferCursor = new TransferCursor(cursor);
				result = transferCursor.hasNext() ? transferCursor.readRecord() : null;
				transferCursor.close();
			}
		} finally {
			dbHelper.releaseDatabase();
		}
		return result;
	}
	
	/**
	 * Same all-or-nothing transaction as in CompletionDao, applied to transferTable.
	 */
	public int deleteByIds(List<Long> recIds) {
		SQLiteDatabase db = dbHelper.acquireDatabase();
		int rows = 0;
		try {
			db.beginTransaction();
			for (Iterator iterator = recIds.iterator(); iterator.hasNext();) {
				rows += db.delete("transferTable", "recID=?",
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
	 * True only if a row with that id was updated.
	 */
	public boolean updateLastState(long recId, int lastState) {
		ContentValues values = new ContentValues();
		values.put("lastState", lastState);
		return (this.updateRecord(recId, values)>0);
	}
	
	@SuppressWarnings("deprecation")
	public boolean updateContextString(long recId, String contextString) {
		ContentValues values = new ContentValues();
		values.put("contextString", contextString);
		return (this.updateRecord(recId, values)>0);
	}
}
