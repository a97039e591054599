/*
 * Sign-in outcome with tip texts and activity and button links.
 */
package com.cn21.ecloud.analysis.bean;

public class UserSignResult {
	public int result;
	public String resultTip;
	public long activityFlag;
	public String activityTip;
	public String prizeListUrl;
	public String buttonTip;
	public String buttonUrl;
}
