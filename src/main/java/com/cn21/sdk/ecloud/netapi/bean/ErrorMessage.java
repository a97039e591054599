/*
 * Holds an error code and message, both starting as empty strings, not null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class ErrorMessage {

	public String _code = "";
	public String _message = "";

}
