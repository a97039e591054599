package com.cn21.push.account;

/**
 * Receives the markReadMsg2 result, or null when no device id was found.
 */
public interface SyncCallback {
	
	/**
	 * Sync callback.
	 * 
	 * @param result
	 *            JSON string that contains the sync result
	 */
	public void onResult(String result);
}
