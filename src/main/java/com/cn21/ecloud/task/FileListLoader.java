/*
 * Reads one file-list page from the local FileCache and hands it straight to the callback on the
 * calling thread, with no network request.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;

public class FileListLoader {
    private FileListParams params;
    private ResultCallback<FileList> callback;

    public FileListLoader(FileListParams params, ResultCallback<FileList> callback) {
        this.callback = callback;
        this.params = params;
    }

    public void execute() {
        FileList cachedFileList = null;

        // A folderId of 0 skips the cache, so the callback receives null. The callback must be
        // non-null because it is called without a check.
        if (params.folderId != 0) {
            FileCache cache = FileCache.getInstance(ApplicationEx.app);
            cachedFileList = cache.loadFileList(params.folderId, params.listType, params.fileType,
                    params.pageNum, params.mediaType, params.sortMode);
        }
        callback.onPostExecute(cachedFileList);
    }
}
