/*
 * AsyncTask that keeps a reference to the application; its background step returns null and does
 * nothing else.
 */
package com.cn21.ecloud.base;

import android.os.AsyncTask;

class AppAsyncTask extends AsyncTask {
	final ApplicationEx application;
	AppAsyncTask (ApplicationEx applicationEx) {
		this.application = applicationEx;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return null;
	}
	
}
