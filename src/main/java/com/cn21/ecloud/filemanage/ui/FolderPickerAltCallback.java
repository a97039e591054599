/*
 * Handles folder changes from ShareFolderChangeFragment. The safe-box id is handed to
 * SafeBoxChecker and nothing else happens. Any other folder has its id and name written into the
 * caller's FileListParams, changed in place, and the owning container enters it with false.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;

class FolderPickerAltCallback implements ShareFolderChangeFragment.FolderChangeListener {
    final FolderContainerFragment owner;
    final FileListParams requestParam;

    FolderPickerAltCallback(FolderContainerFragment container, FileListParams params) {
        this.owner = container;
        this.requestParam = params;
    }

    @Override
    public void onFolderChanged(Folder folder, long level) {
        // folder id -10 is the safe box entry
        if (folder.id == -10) {
            new SafeBoxChecker((BaseActivity) this.owner.getActivity()).checkSafeBox();
            return;
        }
        // The params are updated before enterFolder so the container receives the new folder in
        // them.
        this.requestParam.folderId = folder.id;
        this.requestParam.folderName = folder.name;
        this.owner.enterFolder(folder, this.requestParam, false);
    }
}
