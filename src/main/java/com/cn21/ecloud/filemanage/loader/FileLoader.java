package com.cn21.ecloud.filemanage.loader;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;

/**
 * Loads the file list of one folder, page by page, and deletes files and folders of it. Work runs
 * in the background; results and errors reach the callback on the main thread.
 */
public interface FileLoader {

    /** Loads the page of the folder that params name (folder, page, cache use). */
    void load(long folderId, FileListParams params, ResultCallback<FileList> callback);

    /** Deletes the files and folders of the list; the result lists those that were deleted. */
    void delete(FileList files, ResultCallback<FileList> callback);
}
