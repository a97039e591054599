/*
 * One entry of the system dictionary, two public strings with no behavior.
 */
package com.cn21.sdk.family.netapi.bean;

public class SysDicInfo {
	public String dicCode;	//字典注释
	public String dicName;	//对应值
}
