/*
 * One media attribute: its stream kind, name and value, all strings.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class MediaAttr {
	public String streamKind;
	public String name;
	public String value;
}
