package com.cn21.ecloud.db;

import android.content.Context;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.cache.FileCacheManager;

/**
 * Entry to the file-list database as the gateway screens use it; the flag picks the store the
 * same way FileCacheManager.getInstance(context, flag) does.
 */
public class DbManager {

    private final FileCacheManager cache;

    private DbManager(Context context, boolean group) {
        cache = FileCacheManager.getInstance(context, group);
    }

    public static DbManager getInstance(Context context, boolean group) {
        return new DbManager(context, group);
    }

    /** The stored listing history of the folder, or null. */
    public FileListHistory getFileListHistory(long folderId) {
        return cache.getFileListHistory(folderId);
    }
}
