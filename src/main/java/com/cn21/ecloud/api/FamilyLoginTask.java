/*
 * Background job behind FamilyLogin.startLogin. It shows the optional progress dialog, then logs
 * in with the access token held by SessionHolder. On the UI thread it stores a non-null Session in
 * FamilyService2 before calling onSuccess, or calls onFailure with the caught exception.
 */
package com.cn21.ecloud.api;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.Session;

class FamilyLoginTask extends AsyncJob {
	private Exception exception;
	final FamilyLogin owner;

	FamilyLoginTask(FamilyLogin father) {
		owner = father;
	}

	protected void onLoginResult(Session session) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		if (session != null) {
			// The session is stored before the callback, so code run from onSuccess can already
			// rely on FamilyService2 holding it.
			FamilyService2.getInstance().setSession(session);
			if (owner.callback != null) {
				owner.callback.onSuccess(session);
			}
		} else if (owner.callback != null) {
			owner.callback.onFailure(exception);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doLogin((Void[]) params);
	}

	protected Session doLogin(Void[] params) {
		Session session = null;
		try {
			session = FamilyLogin.login(SessionHolder.getInstance().getAccessToken());
		} catch (Exception e) {
			// Any exception leaves the session null, which selects the onFailure branch; the
			// exception is kept to be passed along.
			exception = e;
			CommonUtils.logException(e);
		}
		return session;
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((Session) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (owner.progressDialog != null) {
			owner.progressDialog.show();
		}
	}

}
