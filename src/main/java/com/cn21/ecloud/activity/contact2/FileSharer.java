/*
 * Keeps the activity, file, file id and cloud-photo flag for one share action. Each share builds a
 * new ShareHelper, configured with the chosen option and a ShareCallback that reads these fields
 * to report the outcome.
 */
package com.cn21.ecloud.activity.contact2;

import android.app.Activity;

import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;

public class FileSharer {
	Activity activity;
	FolderOrFile file;
	long fileId;
	Boolean isCloudPhoto = false;
	ShareHelper sharedProcess = null;

	public FileSharer(Activity activity, FolderOrFile file, long fileId, Boolean isCloudPhoto){
		this.activity = activity;
		this.file = file;
		this.fileId = fileId;
		this.isCloudPhoto = isCloudPhoto;
	}

	/**
	 * The cast requires the activity to be a BaseActivity. sharedProcess is replaced on every
	 * call.
	 */
	private ShareHelper getSharedProcess(final SharedOptions shareOptions){
		ShareHelper shareHelper = new ShareHelper((BaseActivity)activity);
		shareHelper.setShareType(shareOptions);
		shareHelper.setCallback(new ShareCallback(this, shareOptions));
		sharedProcess = shareHelper;
		return shareHelper;	
	}

	private long getFileId(){
		return this.fileId;
	}

	/**
	 * Shares the file with one contact through the CONTACT option, passing isPrivate through
	 * unchanged.
	 */
	public void shareToContact(boolean isPrivate, ContactListWorker.ContactItem contact){
		getSharedProcess(SharedOptions.CONTACT).pickContactsToShare(isPrivate, contact, getFileId());
	}
}
