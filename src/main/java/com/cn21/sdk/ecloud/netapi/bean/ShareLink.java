/*
 * Pairs a numeric file id with its share URL.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class ShareLink {
	public long fileId;
	public String url;
}
