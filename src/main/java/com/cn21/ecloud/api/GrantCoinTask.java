package com.cn21.ecloud.api;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Background job for GrantCoinHelper that calls grantCoins on the platform service with the
 * current session and stamps the task id onto the result. On the UI thread it hands the result to
 * the helper's listener or broadcast. The consumer never receives null: an exception or a null
 * result is replaced by a result with code "-99" carrying the same task id.
 */
class GrantCoinTask extends AsyncJob {
	final GrantCoinHelper owner;
	final String taskId;
	private Exception exception;

	GrantCoinTask(GrantCoinHelper owner, String taskId) {
		this.owner = owner;
		this.taskId = taskId;
	}

	protected void onGrantResult(GrantCoinResult result) {
		// Example: if grantCoins throws for task "t1", the result is null and the exception is
		// set, so the consumer receives result "-99" with taskId "t1".
		if (exception != null || result == null) {
			result = new GrantCoinResult();
			result.result = "-99";
			result.taskId = taskId;
		}
		if (owner.hasNoListener()) {
			owner.sendResultBroadcast(result);
		}
		else {
			owner.listener.onCoinGranted(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestGrantCoin((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onGrantResult((GrantCoinResult) result);
	}

	protected GrantCoinResult requestGrantCoin(Void[] params) {
		GrantCoinResult result = null;
		try {
			ApiSession session = SessionHolder.getInstance().getSession();
			result = ApiFactory.getInstance().createPlatformService(session).grantCoins(taskId);
			if (result != null) {
				// Sets the requested id on the server result so that broadcast receivers can match
				// it to their request.
				result.taskId = taskId;
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
			this.exception = e;
		}
		return result;
	}

}
