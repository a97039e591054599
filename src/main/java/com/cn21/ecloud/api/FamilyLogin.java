/*
 * Logs in to the family service with the current access token and device details, and delivers the
 * Session through LoginCallback. startLogin runs a FamilyLoginTask on a single-thread executor
 * shared by all instances, so logins are queued one after another. The static login method
 * performs the blocking network call itself, so it can also be called directly from a background
 * thread.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.util.concurrent.Executor;

public class FamilyLogin {

	/**
	 * A single thread, so login attempts from every FamilyLogin instance run strictly in order.
	 */
	private static final Executor M_SERIAL_EXECUTOR = com.cn21.base.concurrent.ThreadPools.newExecutor(1, "family_login");
	LoginCallback callback;
	LoadingDialog progressDialog;

	public FamilyLogin(LoginCallback callback) {
		this.callback = callback;
	}

	/**
	 * The dialog is optional: when it is given, the task shows it before the call and dismisses it
	 * once the result arrives.
	 */
	public FamilyLogin(LoginCallback callback, LoadingDialog progressDialog) {
		this.callback = callback;
		this.progressDialog = progressDialog;
	}

	/**
	 * Blocking call that reads the client model, OS family and OS version, the network type and
	 * the SIM operator from the application context. It sends them with the fixed client type
	 * "FAMILY_ANDROID" and rethrows whatever the front service throws.
	 */
	public static Session login(String accessToken) throws Exception {
		ClientBean clientBean = DeviceInfo2.getClientBean(ApplicationEx.app);
		String networkStr = NetworkUtils.getConnNetworkType(ApplicationEx.app);
		String operatorStr = DeviceInfo2.getSimOperatorName(ApplicationEx.app);
		return FamilyServiceFactory.get().createFrontService().loginFamilyByApp(accessToken, "FAMILY_ANDROID",
				clientBean.model, clientBean.osFamily, clientBean.osVersion, networkStr, operatorStr);
	}
	
	public void startLogin() {
		FamilyLoginTask loginTask = new FamilyLoginTask(this);
		loginTask.executeOnExecutor(M_SERIAL_EXECUTOR, new Void[0]);
	}

	public static abstract interface LoginCallback {
		public abstract void onSuccess(Session session);

		public abstract void onFailure(Exception exception);
	}
}
