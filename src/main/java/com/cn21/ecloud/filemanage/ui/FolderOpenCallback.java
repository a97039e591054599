/*
 * Handles folder changes from the home folder view in one of three ways. The safe-box id hands
 * over to SafeBoxChecker, a level equal to AppConfig2.newPageLevel opens the folder in a new
 * CloudFileActivity, and any other level navigates inside the owning container. Both navigating
 * paths first write the folder's id and name into the shared params, which are changed in place.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;

import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;

class FolderOpenCallback implements HomeFolderChangeFragment.FolderChangeListener {
    final FolderContainerFragment owner;
    final FileListParams requestParam;

    FolderOpenCallback(FolderContainerFragment container, FileListParams params) {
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
        // At the new-page level, the folder and the updated params travel as Intent extras instead
        // of going to enterFolder.
        if (level == AppConfig2.newPageLevel) {
            Intent it = new Intent(this.owner.getActivity(), CloudFileActivity.class);
            it.putExtra("folder", folder);
            this.requestParam.folderId = folder.id;
            this.requestParam.folderName = folder.name;
            it.putExtra("request_param", this.requestParam);
            this.owner.startActivity(it);
            return;
        }
        // Any other level stays in the current container, passing false to enterFolder.
        this.requestParam.folderId = folder.id;
        this.requestParam.folderName = folder.name;
        this.owner.enterFolder(folder, this.requestParam, false);
    }
}
