/*
 * One-shot layout listener for CorpCloudFileActivity: after a layout pass, it gives a
 * FolderContainerFragment the on-screen position of the transfer icon. It then unregisters itself
 * from the title bar root container's observer.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.ViewTreeObserver;

import com.cn21.ecloud.filemanage.ui.FolderContainerFragment;

class CloudLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpCloudFileActivity activity;

    CloudLayoutListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if(activity.folderFragment != null && activity.folderFragment instanceof FolderContainerFragment)
        {
            activity.folderFragment.setIndexes(activity.getTransferIconLocation());
        }
        activity.titleBar.rootContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
