/*
 * AsyncJob that keeps a reference to the application; its background step returns null and does
 * nothing else.
 */
package com.cn21.ecloud.base;

import com.cn21.common.util.AsyncJob;

class AppCallTask extends AsyncJob {
	final ApplicationEx application;
	AppCallTask (ApplicationEx applicationEx) {
		this.application = applicationEx;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return null;
	}
	
}
