/*
 * Receives the result of logging in to family sharing. A successful session makes the activity
 * fetch the family list, and a failure is reported with a short toast.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.Session;

class FamilyLoginCallback implements FamilyLogin.LoginCallback {

	final ShareWindowActivity activity;

	FamilyLoginCallback(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception exception) {
		// A null exception, or one not classed as a network error, falls through to the generic
		// login-failure message.
		if (exception != null && NetworkUtils.isNetworkException(exception)) {
			Toast.makeText(activity, activity.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "登录家庭共享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Session session) {
		activity.getFamilyList();
	}

}
