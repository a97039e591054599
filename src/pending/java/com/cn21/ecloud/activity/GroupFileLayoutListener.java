/*
 * One-shot global layout listener for GroupFileActivity. After a layout pass it passes
 * getTransferIconLocation() to the current tab fragment when that fragment is a
 * CloudFileContainerFragment, then unregisters itself.
 */
package com.cn21.ecloud.activity;

import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.cn21.ecloud.filemanage.ui.CloudFileContainerFragment;

class GroupFileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupFileActivity activity;

    GroupFileLayoutListener(GroupFileActivity groupFileActivity) {
        this.activity = groupFileActivity;
    }

    @Override
    public void onGlobalLayout() {
        Fragment fragment = this.activity.contentTabs.getCurrentFragment();
        if (fragment != null && (fragment instanceof CloudFileContainerFragment)) {
            ((CloudFileContainerFragment) fragment).setPaths(this.activity.getTransferIconLocation());
        }
        // Must be removed from the same title bar root observer it was added to, or it keeps
        // firing on every layout pass.
        this.activity.titleBar.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
