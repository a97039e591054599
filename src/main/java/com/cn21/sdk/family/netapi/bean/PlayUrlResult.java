/*
 * A play address and a player address for a media item, with an online flags value.
 */
package com.cn21.sdk.family.netapi.bean;

public class PlayUrlResult
{
	public String url;
	public String playerUrl;
	public long onLineFlags;
}
