/*
 * Holds the app key, app signature and timestamp that form an API test entry's header.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class ApiTestItemHeader implements Serializable{
	public String appKey;
	public String appSignature;
	public String timestamp;
}
