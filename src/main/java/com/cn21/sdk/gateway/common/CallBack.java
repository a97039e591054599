/*
 * Hooks fired before background work, after it, on completion and on error.
 */
package com.cn21.sdk.gateway.common;

public interface CallBack<T> {

	void onPreExecute();
	
	void afterDoInBackground(T result);
	
	void onPostExecute(T result);

	void onError(Exception e);
}
