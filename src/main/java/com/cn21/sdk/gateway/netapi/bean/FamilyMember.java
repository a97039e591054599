/*
 * Data holder for one family member's account, role and profile fields.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class FamilyMember {
	public String remarkName;
	public String account;
	public long userId;
	public long userRole;
	public String createTime;
	public String headPortraitUrl;
}
