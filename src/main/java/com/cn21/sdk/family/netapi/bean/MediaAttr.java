/*
 * One name and value attribute of a media stream, grouped by stream kind.
 */
package com.cn21.sdk.family.netapi.bean;

public class MediaAttr {
	public String streamKind; // "Info","Video","Audio","Text",等等。
	public String name;
	public String value;
}
