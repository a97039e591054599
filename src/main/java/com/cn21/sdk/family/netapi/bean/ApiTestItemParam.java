/*
 * Holds the client type, e189AccessToken, uuid and version that form an API test entry's
 * parameters.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class ApiTestItemParam implements Serializable{
	public String clientType;
	public String e189AccessToken;
	public String uuid;
	public String version;
}
