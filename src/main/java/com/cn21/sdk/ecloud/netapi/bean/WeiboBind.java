/*
 * Holds one microblog code, starting as an empty string rather than null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class WeiboBind {
	public String microblogCode = "";
}
