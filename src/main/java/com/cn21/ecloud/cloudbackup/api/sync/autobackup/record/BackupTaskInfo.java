/*
 * Holds the live progress of one upload, with status as WAITING, UPLOADING or PAUSED, and flattens
 * it into a string-keyed map.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.record;

import java.util.HashMap;
import java.util.Map;

public class BackupTaskInfo {
    public long completeSize;
    public long contentLength;
    public String errorMessage;
    public String localFile;
    public String name;
    public long speed;
    public int status;
    public static final int WAITING = 0;
    public static final int UPLOADING = 1;
    public static final int PAUSED = 2;

    public Map<String, Object> toMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", Integer.valueOf(this.status));
        hashMap.put("completeSize", Long.valueOf(this.completeSize));
        hashMap.put("contentLength", Long.valueOf(this.contentLength));
        hashMap.put("speed", Long.valueOf(this.speed));
        hashMap.put("localFile", this.localFile);
        hashMap.put("name", this.name);
        String message = this.errorMessage;
        // errorMessage is added only when it is set, so a consumer spots a task without an error
        // by the missing key, not by a null value.
        if (message != null) {
            hashMap.put("errorMessage", message);
        }
        return hashMap;
    }
}
