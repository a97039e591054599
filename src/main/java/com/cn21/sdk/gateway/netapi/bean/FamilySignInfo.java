package com.cn21.sdk.gateway.netapi.bean;

/**
 * Plain holder for the result of a family sign-in.
 */
public class FamilySignInfo {
	/** 家庭id**/
	public long signFamilyId;
	/** 用户id**/
	public long userId;
	/** 签到状态**/
	public long signStatus;
	/** 签到奖励**/
	public long bonusSpace;
	/** 签到时间**/
	public String signTime;
}
