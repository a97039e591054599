/*
 * Extends FileRequest with batch moves, saving, collection and group-space actions, starring,
 * type-based listing and encryption, each reporting through a ResultCallback. BaseListAgent
 * implements all of them by starting one task per call.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;

public interface FileOperator extends FileRequest {
    void moveFileList(FileList list, long folderId, ResultCallback<FileList> callback);

    void cancelCollection(FileList list, ResultCallback<FileList> callback);

    void saveFiles(FileList list, String prefix, ResultCallback<FileList> callback);

    void createGroupSpace(Folder folder, long groupSpaceId, long ldtLastLoadTime, long fileId2,
                        long sortType, String groupName, ResultCallback<GroupSpaceV2> callback);

    void cancelGroupSpace(Folder folder, ResultCallback<Folder> callback);

    void setStar(FolderOrFile param, boolean state, ResultCallback<FolderOrFile> callback);

    /**
     * Overloads FileRequest's folder-based loadFileList. BaseListAgent serves this form with
     * FileTypeListTask and no caching.
     */
    void loadFileList(FileListRequest param, ResultCallback<FileList> callback);

    void encryptFiles(FileList list, ResultCallback<FileList> callback);

    /**
     * BaseListAgent builds the same task for this and encryptFiles, which uses a fixed id.
     */
    void moveFiles(FileList list, long pid, ResultCallback<FileList> callback);

}
