/*
 * Background job that sends the logout request for one ApiSession through the check-version
 * service and hands the outcome to an optional callback on completion.
 */
package com.cn21.ecloud.api;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

class LogoutTask extends AsyncJob<Void, Void, Boolean> {
	final LogoutManager manager;
	final ApiSession session;
	final LogoutManager.LogoutCallback callback;

	LogoutTask(LogoutManager manager, ApiSession session,
			LogoutManager.LogoutCallback callback) {
		this.manager = manager;
		this.session = session;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Returns true only when the logout call does not throw; any exception is logged and gives
		// false.
		try {
			ApiFactory.getInstance().createCheckVersionService().logout(session);
			return true;
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
