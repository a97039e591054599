package com.cn21.ecloud.home;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.home.fragment.GatewayFileFragment2;

/**
 * A folder opened in the gateway file page: the title shows its name, and the device name again
 * at the root.
 */
class FolderLoadCallback implements GatewayFileFragment2.FolderListener {
    final GatewayManagerActivity activity;

    FolderLoadCallback(GatewayManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderLoaded(Folder folder, boolean isRoot) {
        if (activity.titleBar == null) {
            return;
        }
        activity.titleBar.h_title.setText(isRoot || folder == null ? activity.title : folder.name);
    }
}
