/*
 * Holds whether a token request succeeded, plus the error message.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class AccessTokenFailBean {
	public boolean success;
	public String errormsg;
}
