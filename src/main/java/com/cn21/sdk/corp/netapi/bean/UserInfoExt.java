/*
 * Serializable profile record filled by UserInfoExtAnalysis: names, gender, birthday, id number,
 * three avatar addresses, mobile and email.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class UserInfoExt implements Serializable {

	public String loginName;
	
	public String realname;
	
	public String nickname;
	
	public String gender;
	
	public String birthday;
	
	public String idNumber;
	
	public String headPortraitUrl;
	
	public String headPortraitUrl2;
	
	public String headPortraitUrl3;
	
	public String mobile;
	
	public String email;
}
