/*
 * Records finished backups, lists them and deletes them through a BackupRecordDao. That DAO is
 * created at construction from the application-wide context.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.record;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.DateUtils;

import java.io.File;
import java.util.List;

public class BackupRecordManager {
    private static final String TAG = "BackupRecordManager";
    private BackupRecordDao mRecordDao = new BackupRecordDao(ApplicationEx.app);

    /**
     * Sums the on-disk sizes of the records' local files, not their stored contentLength. Files
     * that no longer exist count as 0, and a null list gives 0.
     */
    public static long getBackupedFileLength(List<BackupTaskRecord> list) {
        long totalLength = 0;
        if (list != null) {
            for (BackupTaskRecord backupTaskRecord : list) {
                File file = new File(backupTaskRecord.localFile);
                if (file.exists()) {
                    totalLength += file.length();
                }
            }
        }
        return totalLength;
    }

    public void addRecord(String localFile, String name, long contentLength, long folderId, String folderName, long cloudFileId, boolean isFlashUpload) {
        BackupTaskRecord backupTaskRecord = new BackupTaskRecord();
        backupTaskRecord.localFile = localFile;
        backupTaskRecord.name = name;
        backupTaskRecord.contentLength = contentLength;
        backupTaskRecord.folderId = folderId;
        backupTaskRecord.folderName = folderName;
        backupTaskRecord.cloudFileId = cloudFileId;
        backupTaskRecord.isFlashUpload = isFlashUpload;
        // The completion time is stamped here, at the moment of recording, and is not supplied by
        // the caller.
        backupTaskRecord.completeTime = DateUtils.getCurrentTime();
        this.mRecordDao.addRecord(backupTaskRecord);
    }

    public void deleteRecord(List<Long> list) {
        // A null or empty id list means delete everything. For example, deleteRecord(null) clears
        // the table, while [3] removes only record 3.
        if (list != null && list.size() > 0) {
            this.mRecordDao.deleteRecords(list);
        } else {
            this.mRecordDao.clearRecords();
        }
    }

    public List<BackupTaskRecord> getBackupedList() {
        return this.mRecordDao.getAllRecords();
    }
}
