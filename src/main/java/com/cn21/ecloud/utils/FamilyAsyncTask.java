package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.util.concurrent.CancellationException;

/**
 * A task of a screen that calls the family cloud's service.
 */
public abstract class FamilyAsyncTask extends BaseAsyncTask<Object, Object, Object> {

	public FamilyAsyncTask(BaseActivity activity) {
		super(activity);
	}

	/** Makes mFamilyService ready for the family session. */
	protected void prepareFamilyService() throws CancellationException, ECloudResponseException {
		initFamilyService();
	}
}
