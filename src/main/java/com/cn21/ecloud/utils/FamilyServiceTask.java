package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.BaseActivity;

/**
 * A task of a screen that calls the family cloud's service (initFamilyService makes it ready).
 */
public abstract class FamilyServiceTask extends BaseAsyncTask<Object, Object, Object> {

	public FamilyServiceTask(BaseActivity activity) {
		super(activity);
	}
}
