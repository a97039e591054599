/*
 * Handles folder changes from FolderChangeNotifier by writing the folder's id and name into the
 * FileListParams it was built with, then asking the owning container to enter that folder with
 * false. The caller's params object is changed in place, not copied.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.corp.fragment.FolderChangeNotifier;
import com.cn21.ecloud.filemanage.request.FileListParams;

class CorpFolderPickerCallback implements FolderChangeNotifier.FolderChangeListener {
    final FolderContainerFragment owner;
    final FileListParams requestParam;

    CorpFolderPickerCallback(FolderContainerFragment container, FileListParams params) {
        this.owner = container;
        this.requestParam = params;
    }

    @Override
    public void onFolderChanged(Folder folder, long level) {
        this.requestParam.folderId = folder.id;
        this.requestParam.folderName = folder.name;
        this.owner.enterFolder(folder, this.requestParam, false);
    }
}
