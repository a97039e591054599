/*
 * Gives every CallBack hook an empty body, so a subclass overrides only the hooks it needs.
 */
package com.cn21.sdk.gateway.common;

public class DefaultCallBack<T> implements CallBack<T>{

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void onPostExecute(T results) {
		
	}

	@Override
	public void afterDoInBackground(T result) {
		
	}

}
