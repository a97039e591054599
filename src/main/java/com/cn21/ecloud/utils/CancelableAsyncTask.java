package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.BaseActivity;

/**
 * A task that its screen cancels when it goes away.
 */
public abstract class CancelableAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

	public CancelableAsyncTask(BaseActivity activity) {
		super(activity);
	}
}
