/*
 * 200 is the standard HTTP OK; the 6xx values lie outside the standard HTTP status classes.
 */
package com.cn21.sdk.family.netapi;

public class HttpStatusCode {
	/** 正常 */
	public static final int STATUS_CODE_OK = 200;
	/** 继续，客户端仍然应该继续发送请求 */
	public static final int STATUS_CODE_CONTINUE = 600;
	/** 等待 */
	public static final int STATUS_CODE_WAITTING = 601;
	/** 新建成功 */
	public static final int STATUS_CODE_NEW_CREATE = 602;
}
