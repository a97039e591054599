/*
 * Plain holder pairing an int result with a String content.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class GateWayMessage {
	
	public int result;  
	
	public String content;  
}
