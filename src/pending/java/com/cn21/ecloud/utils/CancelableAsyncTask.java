package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.util.concurrent.CancellationException;

/**
 * A task that its screen cancels when it goes away.
 */
public abstract class CancelableAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

	public CancelableAsyncTask(BaseActivity activity) {
		super(activity);
	}

	/** Makes mPlatformService ready for the signed-in session. */
	protected void createPlatformService() throws CancellationException, ECloudResponseException {
		initDefaultPlatformService();
	}
}
