/*
 * Passes list mode changes to the owning FolderContainerFragment through notifyPageState,
 * unchanged.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ResultForwarder implements ModeChangeListener {
    final FolderContainerFragment owner;

    ResultForwarder(FolderContainerFragment container) {
        this.owner = container;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode listMode) {
        this.owner.notifyPageState(listMode);
    }
}
