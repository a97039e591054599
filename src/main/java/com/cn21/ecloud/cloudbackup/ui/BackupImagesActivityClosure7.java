/*
 * Runnable that calls hideTransferHeader only while the activity's mIsTransferHeaderViewShow flag
 * says the header is showing.
 */
package com.cn21.ecloud.cloudbackup.ui;

class BackupImagesActivityClosure7 implements Runnable {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure7(BackupImagesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.mIsTransferHeaderViewShow) {
			activity.hideTransferHeader();
		}
	}

}
