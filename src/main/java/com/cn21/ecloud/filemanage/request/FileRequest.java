/*
 * Contract for loading a folder's list and for deleting or renaming items, with results returned
 * through callbacks. BaseFileListAgent implements every operation except loadFileList.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;

public interface FileRequest {
    void loadFileList(long folderId, FileListParams param, ResultCallback<FileList> callback);

    void deleteFile(File file, ResultCallback<File> callback);

    void renameFile(File file, String title, ResultCallback<File> callback);

    void renameFolder(Folder folder, String title, ResultCallback<Folder> callback);

    void deleteFiles(FileList params, ResultCallback<FileList> callback);
}
