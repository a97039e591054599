/*
 * Queue choice of the network-change dialog: it calls downloadFiles for the captured files and
 * path with true as the third argument. It then shows a toast saying the files were added to the
 * transfer list but not started.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class HomeNetQueueClick implements View.OnClickListener {
	final HomeDownloadConfirmClick confirmListener;
	HomeNetQueueClick(HomeDownloadConfirmClick confirm) {
		this.confirmListener = confirm;
	}

	@Override
	public void onClick(View v) {
		confirmListener.homeFragment.downloadFiles(confirmListener.selectedFiles, confirmListener.currentPath, true);
		CommonUtils.showToast(this.confirmListener.homeFragment.getActivity(), "添加到传输列表，未开始下载");
	}
}
