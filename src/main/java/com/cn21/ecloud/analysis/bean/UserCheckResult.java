/*
 * Result of an account existence check: the checked name and its flag.
 */
package com.cn21.ecloud.analysis.bean;

public class UserCheckResult {
	public Integer isExist; //判断帐号是否存在
	public String loginName; //待检测用户帐号
}
