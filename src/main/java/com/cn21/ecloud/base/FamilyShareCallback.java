/*
 * Login callback of a family copy: success goes on to load the family list through the screen.
 * Failure shows a toast, with the network message for network errors and a login-failed message
 * otherwise.
 */
package com.cn21.ecloud.base;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.Session;

class FamilyShareCallback implements FamilyLogin.LoginCallback{

	final BaseActivity activity;
	FamilyShareCallback(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(Session session) {
		activity.getFamilyList();
	}
	
	@Override
	public void onFailure(Exception e) {
		if (e != null && NetworkUtils.isNetworkException(e)) {
			android.widget.Toast.makeText(activity.mContext, activity.getString(R.string.network_exception), 
					android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		android.widget.Toast.makeText(activity.mContext, "登录家庭共享失败", 
				android.widget.Toast.LENGTH_SHORT).show();
	}
}
