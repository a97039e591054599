/*
 * Holds an int result and its text content. The result defaults to 0 and the content to null.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayMessage {
	public int result;
	public String content;
}
