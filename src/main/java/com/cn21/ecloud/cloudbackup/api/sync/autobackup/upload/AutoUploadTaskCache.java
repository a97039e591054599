/*
 * Keeps a process-wide map from a local file path to the server upload file id created for it, so
 * an interrupted upload can reuse that id. get creates the single instance on first use; release
 * clears it and drops the instance, so the next get starts empty.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import java.util.HashMap;
import java.util.Map;

public class AutoUploadTaskCache
{
    private static AutoUploadTaskCache sInstance = null;
    private final Map<String, Long> mUploadFileMap = new HashMap();

    public static AutoUploadTaskCache get() {
        if (sInstance == null) {
            sInstance = new AutoUploadTaskCache();
        }
        return sInstance;
    }

    public static boolean isNull() {
        return sInstance == null;
    }

    public static void release() {
        if (sInstance != null) {
            sInstance.mUploadFileMap.clear();
        }
        sInstance = null;
    }

    /**
     * Returns -1 when the path has no cached id, matching the context's no-id value.
     */
    public long getUploadFileId(String uploadId) {
        Long fileId = mUploadFileMap.get(uploadId);
        if (fileId != null) {
            return fileId.longValue();
        }

        return -1L;
    }

    public void remove(String loc)
    {
        mUploadFileMap.remove(loc);
    }

    public void save(String file, long uploadId) {
        mUploadFileMap.put(file, uploadId);
    }
}
