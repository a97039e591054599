package com.cn21.push.account;

public interface QueryCallback {
	
	/**
	 * Query callback.
	 * 
	 * @param queryResult
	 *            JSON string that contains the query result
	 */
	public void onResult(String queryResult);
}
