/*
 * One-shot global layout listener for GroupFileAndDynamicActivity. After a layout pass it passes
 * getTransferIconLocation() to the current tab fragment when that fragment is a
 * CloudFileContainerFragment, then unregisters itself from the title bar root's observer.
 */
package com.cn21.ecloud.activity;

import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.cn21.ecloud.filemanage.ui.CloudFileContainerFragment;

class GroupFileAndDynamicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicLayoutListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onGlobalLayout() {
        Fragment fragment = this.activity.contentTabs.getCurrentFragment();
        if (fragment != null && (fragment instanceof CloudFileContainerFragment)) {
            ((CloudFileContainerFragment) fragment).setPaths(this.activity.getTransferIconLocation());
        }
        // Removing the listener here stops it from running again on every later layout pass.
        this.activity.titleBar.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
