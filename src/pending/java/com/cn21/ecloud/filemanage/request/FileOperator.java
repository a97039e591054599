package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;

/**
 * File-list operations on top of FileRequest. Methods return void, so every result or error comes
 * back only through the callback.
 */
public interface FileOperator extends FileRequest {
    void loadFileListPage(FileList list, long folderId, ResultCallback<FileList> callback);

    void loadFileListDetail(FileList list, ResultCallback<FileList> callback);

    void searchFileList(FileList list, String prefix, ResultCallback<FileList> callback);

    void loadGroupSpace(Folder folder, long groupSpaceId, long ldtLastLoadTime, long fileId2,
                        long sortType, String groupName, ResultCallback<GroupSpaceV2> callback);

    void loadFolderInfo(Folder folder, ResultCallback<Folder> callback);

    void updateFolderOrFile(FolderOrFile param, boolean state, ResultCallback<FolderOrFile> callback);

    void loadFileListByParam(FileListRequest param, ResultCallback<FileList> callback);

    void reloadFileList(FileList list, ResultCallback<FileList> callback);

    /**
     * BaseListAgent builds the same task for this and reloadFileList, which uses a fixed id.
     */
    void reloadFileListPage(FileList list, long pid, ResultCallback<FileList> callback);

}
