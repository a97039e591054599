/*
 * Continue choice of the network-change dialog: it turns off further confirmation for the app,
 * then starts the captured download with false as the third argument.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class HomeNetContinueClick implements View.OnClickListener {
	final HomeDownloadConfirmClick confirmListener;
	HomeNetContinueClick(HomeDownloadConfirmClick confirm) {
		this.confirmListener = confirm;
	}

	@Override
	public void onClick(View v) {
		AppConfig2.shouldConfirmNetChange = false;
		confirmListener.homeFragment.downloadFiles(confirmListener.selectedFiles, confirmListener.currentPath, false);
	}
}
