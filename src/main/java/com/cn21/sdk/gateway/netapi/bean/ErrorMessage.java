/*
 * Error code and message pair, both set to empty strings rather than null.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class ErrorMessage {
	public String _code;
	public String _message;
	
	public ErrorMessage() {
		_code = "";
		_message = "";
	}
}
