/*
 * Confirm button for downloading the captured files into the captured path. After dismissing the
 * dialog, it downloads at once unless AppConfig2.shouldConfirmNetChange is set. In that case it
 * first shows the network-change dialog, whose two choices read this listener's fields.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class HomeDownloadConfirmClick implements View.OnClickListener {

	final HomeCloudFileFragment homeFragment;
	final ConfirmDialog dialog;
	final List selectedFiles;
	final String currentPath;
	HomeDownloadConfirmClick(HomeCloudFileFragment fragment, ConfirmDialog dialog, List files, String path) {
		this.homeFragment = fragment;
		this.dialog = dialog;
		this.selectedFiles = files;
		this.currentPath = path;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Continue clears the flag and downloads; queue downloads with the third argument set to
		// true.
		if (AppConfig2.shouldConfirmNetChange)
			NetChangeDialogActivity.showNetChangeDialog(homeFragment.getActivity(), new HomeNetContinueClick(HomeDownloadConfirmClick.this), new HomeNetQueueClick(HomeDownloadConfirmClick.this));
		else {
			homeFragment.downloadFiles(selectedFiles, currentPath, false);
		}
	}

}
