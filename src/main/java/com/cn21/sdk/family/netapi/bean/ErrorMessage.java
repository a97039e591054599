/*
 * Error code and message pair, both starting as empty strings.
 */
package com.cn21.sdk.family.netapi.bean;

public class ErrorMessage {
	public String _code = "";
	public String _message = "";
}
