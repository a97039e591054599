/*
 * Starts a family-account login when the family auto-login broadcast arrives. startFamilyLogin
 * sets loginInProgress and hands a FamilyLoginCallback to a new FamilyLogin task. The callback
 * clears the flag and, on any failure, posts family_auto_login_failure on the default EventBus.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.sdk.family.netapi.Session;

import org.simple.eventbus.EventBus;

public class FamilyAutoLoginReceiver extends BroadcastReceiver {

	private boolean loginInProgress = false;

	private void startFamilyLogin() {
		// A second broadcast to this instance is ignored until the callback resets the flag.
		if (loginInProgress) {
			return;
		}
		loginInProgress = true;
		Logger2.v("FamilyAutoLoginReceiver", "doFamilyLogin()");
		FamilyLogin loginTask = new FamilyLogin(new FamilyLoginCallback());
		loginTask.startLogin();
	}

	private void postLoginFailure() {
		EventBus.getDefault().post(true, "family_auto_login_failure");
	}

	class FamilyLoginCallback implements FamilyLogin.LoginCallback {

		@Override
		public void onFailure(Exception ex) {
			loginInProgress = false;
			postLoginFailure();
		}

		@Override
		public void onSuccess(Session session) {
			loginInProgress = false;
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cn21.family.ACTION_AUTO_LOGIN" == intent.getAction()) {
			startFamilyLogin();
		}
	}

}
