/*
 * Personal profile details of a user, such as nickname, contact numbers and avatar. copy replaces
 * all twelve fields from another instance under this object's lock, and the source is read without
 * a lock. headBitmap is assigned by reference, so both objects then point at the same Bitmap.
 */
package com.cn21.ecloud.analysis.bean;

import android.graphics.Bitmap;

/**
 * 存个人用户详细信息的model层
 */
public class UserInfoExt {
	/**
	 * 帐号
	 */
	public String loginName;
	/**
	 * 头像地址
	 */
	public String headPortraitUrl;
	/**
	 * 昵称
	 */
	public String nickname;
	/**
	 * 性别
	 */
	public String gender;
	/**
	 * 出生日期
	 */
	public String birthday;
	/**
	 * 真名
	 */
	public String realname;
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 绑定邮箱
	 */
	public String email;
	/**
	 * 证件号码
	 */
	public String idNumber;
	/**
	 * 安全手机号
	 */
	public String safeMobile;
	
	/**
	 * 头像BitMap
	 */
	public Bitmap headBitmap;
	
	/**
	 * 是否设置了安全问题
	 */
	public long safeQustion;
	
	public synchronized void copy(UserInfoExt info){
		this.loginName = info.loginName;
		this.headPortraitUrl = info.headPortraitUrl;
		this.nickname = info.nickname;
		this.gender = info.gender;
		this.birthday = info.birthday;
		this.realname = info.realname;
		this.mobile = info.mobile;
		this.email = info.email;
		this.idNumber = info.idNumber;	
		this.safeMobile = info.safeMobile;
		this.headBitmap = info.headBitmap;
		this.safeQustion = info.safeQustion;
	}
}
