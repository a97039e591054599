/*
 * Generic callback with a start hook, a typed result and an error path.
 */
package com.cn21.sdk.family.common;

public interface CallBack<T> {
	public void onPostExecute(T result);
	public void onError(Exception e);
	public void onPreExecute();
}
