package com.cn21.push.account;

/**
 * Receives the result of UnbindAccountTask on the main thread.
 */
public interface UnbindCallback {
	
	/**
	 * Unbind callback.
	 * 
	 * @param result
	 *            JSON string that contains the operation result
	 */
	public void onResult(String result);
}
