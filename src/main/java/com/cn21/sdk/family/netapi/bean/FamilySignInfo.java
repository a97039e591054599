package com.cn21.sdk.family.netapi.bean;

public class FamilySignInfo {
	public long userId;//用户ID
	public long signFamilyId;//签到的亲情创建ID
	/**
	 * A value of 1 means the sign-in succeeded.
	 */
	public long signStatus;//签到状态 = 1成功
	public String signTime;//签到时间
	public long bonusSpace;//奖励空间
}
