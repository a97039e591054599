package com.cn21.push.account;

/**
 * Receives the result of BindAccountTask on the main thread.
 */
public interface BindCallback {
	
	/**
	 * Bind callback.
	 * 
	 * @param result
	 *            JSON string that contains the operation result
	 */
	public void onResult(String result);
}
