/*
 * Groups one API test entry: a URL with its parameter and header beans.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class ApiTestInfo implements Serializable{
	public String url;
	public ApiTestItemParam apiTestItemParam;
	public ApiTestItemHeader apiTestItemHeader;
}
