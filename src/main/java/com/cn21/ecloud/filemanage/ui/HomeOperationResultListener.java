/*
 * Handles a download result for the home fragment. On success it animates the icons at the
 * selected positions, on failure it shows an error toast, and in both cases it then leaves
 * selection mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.utils.CommonUtils;

class HomeOperationResultListener implements DownloadManager.DownloadResultCallback {

	final HomeCloudFileFragment homeFragment;
	HomeOperationResultListener(HomeCloudFileFragment fragment) {
		this.homeFragment = fragment;
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			homeFragment.animateSelectedIcons(homeFragment.mHomeFileListView, homeFragment.selectedPositions);
			homeFragment.exitSelectMode();
		} else {
			CommonUtils.showToast(homeFragment.getActivity(), "操作失败");
			homeFragment.exitSelectMode();
		}
	}

}
