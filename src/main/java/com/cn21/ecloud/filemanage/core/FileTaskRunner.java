package com.cn21.ecloud.filemanage.core;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;

/**
 * The file operations a file screen runs in the background: list a folder, delete, and save or
 * copy a selection into the personal cloud. Every result or error comes back through the
 * callback.
 */
public interface FileTaskRunner {
    void loadFileList(long folderId, CloudFileRequestParam param, AsyncCallback<FileList> callback);

    void deleteFiles(FileList files, AsyncCallback<FileList> callback);

    void delete(FileList files, AsyncCallback<FileList> callback);

    void saveToPersonalCloud(FileList files, String destFolderId, AsyncCallback<FileList> callback);

    void copyToPersonalCloud(FileList files, String destFolderId, AsyncCallback<FileList> callback);
}
