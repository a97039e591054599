/*
 * Pairs the freespace and totalspace figures as longs, both 0 until set.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayExternalStorage {
	public long freespace;
	public long totalspace;
}
