package com.cn21.ecloud.data.file;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;

/**
 * Group space file operations that run off the main thread and report to a callback.
 */
public interface FileService {
    void loadFileList(long folderId, CloudFileRequestParam param, AsyncCallback<FileList> callback);

    /** The pinned files of the group pageParam.groupId. */
    void loadTopFileList(PageParam pageParam, AsyncCallback<FileList> callback);

    /** Reports the deleted files and folders as the result. */
    void deleteFiles(FileList files, AsyncCallback<FileList> callback);

    /** Pins (isTop) or unpins the item; reports the item as the result. */
    void setTop(long groupSpaceId, FolderOrFile item, boolean isTop, AsyncCallback<FolderOrFile> callback);
}
