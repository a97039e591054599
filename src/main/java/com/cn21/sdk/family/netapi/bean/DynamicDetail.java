/*
 * Holds a dynamic's create time, type and name, all kept as strings.
 */
package com.cn21.sdk.family.netapi.bean;

public class DynamicDetail {
	public String createTime;
	public String type;
	public String name;
}
