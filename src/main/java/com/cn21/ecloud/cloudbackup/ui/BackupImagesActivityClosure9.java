/*
 * Login callback for family sharing. A successful login goes straight on to request the family
 * list through the activity. A failed login shows a toast.
 */
package com.cn21.ecloud.cloudbackup.ui;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.Session;

class BackupImagesActivityClosure9 implements FamilyLogin.LoginCallback {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure9(BackupImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Session obj) {
		activity.getFamilyList();
	}

	@Override
	public void onFailure(Exception exception) {
		// A null exception, or any exception that NetworkUtils does not classify as a network
		// error, gets the generic family-login failure message.
		if(exception!=null && NetworkUtils.isNetworkException(exception)){
			CommonUtils.showToast(activity,activity.getString(R.string.network_exception));
		}else{
			CommonUtils.showToast(activity,"登录家庭共享失败");
		}
	}

}
