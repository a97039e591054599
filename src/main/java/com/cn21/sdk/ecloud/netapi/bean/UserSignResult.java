/*
 * Holds a sign result and its tip text, both strings.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UserSignResult {

	 public String result;
	 public String resultTip;
	
}
