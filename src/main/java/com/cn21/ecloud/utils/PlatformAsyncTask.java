package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.util.concurrent.CancellationException;

/**
 * A task of a screen that calls the personal cloud's platform service.
 */
public abstract class PlatformAsyncTask extends BaseAsyncTask<Object, Object, Object> {

	public PlatformAsyncTask(BaseActivity activity) {
		super(activity);
	}

	/** Makes mPlatformService ready for the signed-in session. */
	protected void ensurePlatformService() throws CancellationException, ECloudResponseException {
		initDefaultPlatformService();
	}
}
