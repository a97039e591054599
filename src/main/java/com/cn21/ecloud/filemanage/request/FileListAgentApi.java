/*
 * Adds three calls to the basic file requests: setting or clearing the top flag of a file under a
 * parent, loading top files for a FolderQuery, and archiving a file list with a keyword.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;

public interface FileListAgentApi extends FileRequest {
    void setTop(long parentId, FolderOrFile file, boolean state, ResultCallback<FolderOrFile> callback);

    void loadTopFiles(FolderQuery param, ResultCallback<FileList> callback);

    void archive(FileList list, String keyword, ResultCallback<FileList> callback);
}
