/*
 * One-shot layout listener: after layout, it passes the transfer icon's location to the file
 * fragment when that is a FolderContainerFragment, then removes itself from the title bar's
 * transfer layout observer.
 */
package com.cn21.ecloud.activity;

import android.view.ViewTreeObserver;

import com.cn21.ecloud.filemanage.ui.FolderContainerFragment;

class TransferIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CloudFileActivity activity;
	
	TransferIconLayoutListener(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		if (activity.fileFragment != null && activity.fileFragment instanceof FolderContainerFragment) {
			activity.fileFragment.setTransferIconLocation(activity.getTransferIconLocation());
		}
		activity.titleBar.transferLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
