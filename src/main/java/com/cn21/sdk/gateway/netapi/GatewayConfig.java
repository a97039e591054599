/*
 * Holds two public string constants, a key and a version value.
 */
package com.cn21.sdk.gateway.netapi;

public class GatewayConfig {

	public static final String KEY= "21CN";
	public static final String VERSION = "2.1";	//版本号
    
	
}
