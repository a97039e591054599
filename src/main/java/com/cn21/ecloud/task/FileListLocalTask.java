/*
 * Reads a folder listing from the local FileCache instead of the network and hands it straight to
 * the callback, synchronously on the calling thread. Only onPostExecute is ever called, and the
 * callback must not be null.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;

public class FileListLocalTask {
    private ResultCallback<FileList> callback;
    private FileListParams request;

    public FileListLocalTask(FileListParams request, ResultCallback<FileList> callback) {
        this.callback = callback;
        this.request = request;
    }

    public void execute() {
        FileList results = FileCache.create(ApplicationEx.app, true)
                .loadFileList(request.folderId, request.listType, request.fileType,
                        request.pageNum, request.mediaType, request.sortMode);
        callback.onPostExecute(results);
    }
}
