/*
 * Public-field record for one speed-test download target, with no logic.
 */
package com.cn21.sdk.family.netapi.bean;

public class TestSpeedDownloadUrl {
	public long fileId;
	public long size;
	public String url;
	public String resourcePool;
	public long frequency;
}
