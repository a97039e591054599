package com.cn21.ecloud.cache;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * What the file screens ask of the local file cache: the list history of a folder (count and last
 * refresh time) and removing or adding entries after an operation. It sits on FileCache; the flag
 * picks the same store FileCache.create(context, flag) does (true for the group-file store).
 * All the factory names return the same kind of object; nothing is shared between instances but
 * the database behind them.
 */
public class FileCacheManager {

    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    private final FileCache cache;

    private FileCacheManager(Context context, boolean group) {
        cache = FileCache.create(context.getApplicationContext() != null ? context.getApplicationContext() : context, group);
    }

    public static FileCacheManager getInstance(Context context, boolean group) {
        return new FileCacheManager(context, group);
    }

    /** The personal store (flag false). */
    public static FileCacheManager getInstance(Context context) {
        return getInstance(context, false);
    }

    public static FileCacheManager from(Context context) {
        return getInstance(context, false);
    }

    /** The store of the shared (corp share) lists; they are kept with the personal ones. */
    public static FileCacheManager getShared(Context context) {
        return getInstance(context, false);
    }

    public static FileCacheManager with(Context context, boolean group) {
        return getInstance(context, group);
    }

    /** spaceType is not used to pick a store; the flag alone does. */
    public static FileCacheManager of(Context context, boolean group, int spaceType) {
        return getInstance(context, group);
    }

    /** One background thread on which cache writes are serialised. */
    public static Scheduler scheduler() {
        return SCHEDULER;
    }

    /** The cached history of a folder listing, or null when it was never listed. */
    public FileListHistory getFileListHistory(long folderId) {
        return cache.getHistory(folderId);
    }

    public FileListHistory getHistory(long folderId) {
        return getFileListHistory(folderId);
    }

    /**
     * Drops the files and folders of result (those the server processed, e.g. deleted) from the
     * cache. items is the selection the operation was started with; only result is used.
     */
    public void removeFiles(FileList result, List<FolderOrFile> items) {
        if (result == null) {
            return;
        }
        if (result.fileList != null) {
            for (File f : result.fileList) {
                cache.deleteFile(f.id);
            }
        }
        if (result.folderList != null) {
            for (Folder f : result.folderList) {
                cache.deleteFolder(f.id);
            }
        }
    }

    /** Brings the cache up to date after an operation on items; same as removeFiles. */
    public void cacheFiles(FileList result, List<FolderOrFile> items) {
        removeFiles(result, items);
    }

    /** Stores a newly created folder. */
    public boolean addFolder(Folder folder) {
        return folder != null && cache.saveFolder(folder);
    }

    public boolean removeFileRecord(long fileId) {
        return cache.deleteFile(fileId);
    }

    public boolean removeFolderRecord(long folderId) {
        return cache.deleteFolder(folderId);
    }

    /** Adds delta to the cached item count of the folder; nothing happens without a history. */
    public boolean updateFileCount(long folderId, int delta) {
        FileListHistory history = cache.getHistory(folderId);
        if (history == null) {
            return false;
        }
        history.count = Math.max(0, history.count + delta);
        return cache.saveOrUpdateHistory(history);
    }
}
