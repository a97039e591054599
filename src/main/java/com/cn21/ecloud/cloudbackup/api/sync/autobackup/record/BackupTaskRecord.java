/*
 * Describes one finished backup both as a row of the BackupTaskRecord table and as a string-keyed
 * map. The FIELD_ constants name the columns used by the DAO and the schema. toMap and fromMap use
 * separate camelCase keys, and the row id travels under taskRecordId.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.record;

import java.util.HashMap;
import java.util.Map;

public class BackupTaskRecord {
    public static final String FIELD_CLOUD_FILE_ID = "cloud_file_id";
    public static final String FIELD_COMPLETE_TIME = "complete_time";
    public static final String FIELD_FLASH_UPLOAD = "flash_upload";
    public static final String FIELD_FOLDER_ID = "folder_id";
    public static final String FIELD_FOLDER_NAME = "folder_name";
    public static final String FIELD_ID = "recId";
    public static final String FIELD_LENGTH = "content_length";
    public static final String FIELD_LOCAL_PATH = "local_path";
    public static final String FIELD_NAME = "name";
    public static final String TABLE_NAME = "BackupTaskRecord";
    public long cloudFileId;
    public String completeTime;
    public long contentLength;
    public long folderId;
    public String folderName;
    public boolean isFlashUpload;
    public String localFile;
    public String name;
    public long recordId;

    /**
     * Rebuilds a record from the form made by toMap, parsing each value through toString, so
     * numbers may arrive as Long or as digit strings. Every key must be present: a missing key
     * makes get return null, and the toString call then throws.
     */
    public static BackupTaskRecord fromMap(Map<String, Object> map) {
        BackupTaskRecord backupTaskRecord = new BackupTaskRecord();
        backupTaskRecord.recordId = Long.valueOf(map.get("taskRecordId").toString()).longValue();
        backupTaskRecord.name = map.get("name").toString();
        backupTaskRecord.localFile = map.get("localFile").toString();
        backupTaskRecord.contentLength = Long.valueOf(map.get("contentLength").toString()).longValue();
        backupTaskRecord.folderId = Long.valueOf(map.get("folderId").toString()).longValue();
        backupTaskRecord.folderName = map.get("folderName").toString();
        backupTaskRecord.cloudFileId = Long.valueOf(map.get("cloudFileId").toString()).longValue();
        backupTaskRecord.completeTime = map.get("completeTime").toString();
        // Boolean.valueOf yields true only for the text true, in any letter case. Any other value,
        // such as 1, yields false.
        backupTaskRecord.isFlashUpload = Boolean.valueOf(map.get("isFlashUpload").toString()).booleanValue();
        return backupTaskRecord;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Boxing keeps recordId, the sizes and the ids as Long, so fromMap can parse them back
        // through toString.
        hashMap.put("taskRecordId", Long.valueOf(this.recordId));
        hashMap.put("localFile", this.localFile);
        hashMap.put("name", this.name);
        hashMap.put("contentLength", Long.valueOf(this.contentLength));
        hashMap.put("folderId", Long.valueOf(this.folderId));
        hashMap.put("folderName", this.folderName);
        hashMap.put("cloudFileId", Long.valueOf(this.cloudFileId));
        hashMap.put("completeTime", this.completeTime);
        hashMap.put("isFlashUpload", Boolean.valueOf(this.isFlashUpload));
        return hashMap;
    }
}
