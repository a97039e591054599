/*
 * Holds a single message tag string.
 */
package com.cn21.sdk.family.netapi.bean;

public class MsgTagsResult
{
	public String tag;
}
