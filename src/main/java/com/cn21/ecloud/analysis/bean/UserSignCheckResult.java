/*
 * Sign-in check status; result stays -1 until filled in.
 */
package com.cn21.ecloud.analysis.bean;

public class UserSignCheckResult {
	// 签到状态
	public int result = -1;
}
