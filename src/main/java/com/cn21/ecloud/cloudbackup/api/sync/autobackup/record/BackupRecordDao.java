/*
 * Stores finished backup records in a per-account SQLite table and reads them back. The
 * constructor builds the helper from an account-derived name prefix. Each public method opens a
 * database from that helper, performs one insert, delete or query, and closes it in a finally
 * block. Failures are caught and passed to ToastUtils.printException instead of being thrown, so
 * callers get an empty list or a count of 0.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class BackupRecordDao {
    private BackupRecordDbHelper mDbHelper;

    /**
     * The prefix from AccountUtils becomes the front of the database file name, so each prefix
     * gets its own record store.
     */
    public BackupRecordDao(Context context) {
        String prefix = AccountUtils.getDbNamePrefix(context);
        this.mDbHelper = new BackupRecordDbHelper(context, prefix);
    }

    /**
     * Writes every column except recId, which the table assigns by autoincrement. An insert
     * failure is logged and swallowed, so the caller cannot tell whether the row was stored.
     */
    public void addRecord(BackupTaskRecord backupTaskRecord) {
        SQLiteDatabase writableDatabase = this.mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BackupTaskRecord.FIELD_NAME, backupTaskRecord.name);
        contentValues.put(BackupTaskRecord.FIELD_LOCAL_PATH, backupTaskRecord.localFile);
        contentValues.put(BackupTaskRecord.FIELD_LENGTH, Long.valueOf(backupTaskRecord.contentLength));
        contentValues.put(BackupTaskRecord.FIELD_FOLDER_ID, Long.valueOf(backupTaskRecord.folderId));
        contentValues.put(BackupTaskRecord.FIELD_FOLDER_NAME, backupTaskRecord.folderName);
        contentValues.put(BackupTaskRecord.FIELD_CLOUD_FILE_ID, Long.valueOf(backupTaskRecord.cloudFileId));
        contentValues.put(BackupTaskRecord.FIELD_COMPLETE_TIME, backupTaskRecord.completeTime);
        // The flag is stored as 1 or 0, and getAllRecords treats only 1 as true.
        contentValues.put(BackupTaskRecord.FIELD_FLASH_UPLOAD, Integer.valueOf(backupTaskRecord.isFlashUpload ? 1 : 0));
        try {
            try {
                writableDatabase.insert(BackupTaskRecord.TABLE_NAME, null, contentValues);
            } catch (Exception e) {
                ToastUtils.printException(e);
            }
        } finally {
            ToastUtils.closeQuietly(writableDatabase);
        }
    }

    /**
     * A null where clause removes every row. The result is the number of rows removed, or 0 when
     * the delete throws.
     */
    public int clearRecords() {
        SQLiteDatabase writableDatabase = this.mDbHelper.getWritableDatabase();
        try {
            return writableDatabase.delete(BackupTaskRecord.TABLE_NAME, null, null);
        } catch (Exception e) {
            ToastUtils.printException(e);
            return 0;
        } finally {
            ToastUtils.closeQuietly(writableDatabase);
        }
    }

    public int deleteRecords(List<Long> list) {
        SQLiteDatabase writableDatabase = this.mDbHelper.getWritableDatabase();
        try {
            // Wrapping the per-id deletes in one transaction makes them commit together. If any
            // delete throws, setTransactionSuccessful is skipped and endTransaction rolls all of
            // them back.
            writableDatabase.beginTransaction();
            int deleted = 0;
            for (Long recordId : list) {
                // Each id is matched against recId, and ids with no row add 0. For ids [5, 9]
                // where only 5 exists, the result is 1.
                deleted += writableDatabase.delete(BackupTaskRecord.TABLE_NAME, "recId=?", new String[]{String.valueOf(recordId)});
            }
            writableDatabase.setTransactionSuccessful();
            return deleted;
        } catch (Exception e) {
            ToastUtils.printException(e);
            return 0;
        } finally {
            // endTransaction must run before the database is closed, whether or not the
            // transaction was marked successful.
            writableDatabase.endTransaction();
            ToastUtils.closeQuietly(writableDatabase);
        }
    }

    public List<BackupTaskRecord> getAllRecords() {
        ArrayList<BackupTaskRecord> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // recId grows with each insert, so descending order puts the latest record at index 0.
            cursor = readableDatabase.query(BackupTaskRecord.TABLE_NAME, new String[]{"*"}, null, null, null, null, "recId desc");
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    BackupTaskRecord backupTaskRecord = new BackupTaskRecord();
                    backupTaskRecord.recordId = cursor.getLong(cursor.getColumnIndex(BackupTaskRecord.FIELD_ID));
                    backupTaskRecord.name = cursor.getString(cursor.getColumnIndex(BackupTaskRecord.FIELD_NAME));
                    backupTaskRecord.localFile = cursor.getString(cursor.getColumnIndex(BackupTaskRecord.FIELD_LOCAL_PATH));
                    backupTaskRecord.contentLength = cursor.getLong(cursor.getColumnIndex(BackupTaskRecord.FIELD_LENGTH));
                    backupTaskRecord.folderId = cursor.getLong(cursor.getColumnIndex(BackupTaskRecord.FIELD_FOLDER_ID));
                    backupTaskRecord.folderName = cursor.getString(cursor.getColumnIndex(BackupTaskRecord.FIELD_FOLDER_NAME));
                    backupTaskRecord.cloudFileId = cursor.getLong(cursor.getColumnIndex(BackupTaskRecord.FIELD_CLOUD_FILE_ID));
                    backupTaskRecord.completeTime = cursor.getString(cursor.getColumnIndex(BackupTaskRecord.FIELD_COMPLETE_TIME));
                    backupTaskRecord.isFlashUpload = cursor.getInt(cursor.getColumnIndex(BackupTaskRecord.FIELD_FLASH_UPLOAD)) == 1;
                    arrayList.add(backupTaskRecord);
                }
            }
        } catch (Exception e) {
            ToastUtils.printException(e);
        } finally {
            ToastUtils.closeQuietly(cursor);
            ToastUtils.closeQuietly(readableDatabase);
        }
        // Rows read before a failure are still returned, so an empty list can mean either no rows
        // or an early failure.
        return arrayList;
    }
}
