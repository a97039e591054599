package com.cn21.sdk.corp.netapi;

/**	
 *This class defines some HTTP status code
 */
public class HttpStatusCode {
	/**
	 * 	uncommon response status code. For some API call,
	 *  because it costs very long time to push the
	 *  result, we first push this status code to
	 *  client whose API is like some kind of IOU.
	 *  the client will check the result later with
	 *  some API provided by the API provider
	 */
	public static final int STATUS_CODE_WAITTING = 601;
	
	/**
	 * 	HTTP for “ok”
	 */
	public static final int STATUS_CODE_OK = 200;
	
	/**
	 * uncommon response status code. For some API call,
	 * because it costs very long time to push the
	 * result, we first push this status code to
	 * client whose API is like some kind of IOU.
	 * the client will check the result later with
	 * some API provided by the API provider
	 */
	public static final int STATUS_CODE_CONTINUE = 600;
	
	/**
	 * 	HTTP for “new create is ok”
	 */
	public static final int STATUS_CODE_NEW_CREATE = 602;
}
