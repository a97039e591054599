/*
 * Extended profile of twelve string fields, from login name and three portrait URLs through
 * mobile, email and safeMobile; each stays null until set.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UserInfoExt {			
	public String loginName;		      
	public String headPortraitUrl;	       
	public String headPortraitUrl2;	       
	public String headPortraitUrl3;	       
	public String nickname;			    
	public String gender;			      
	public String birthday;		       
	public String realname;		      
	public String mobile;				  
	public String email;			      
	public String idNumber;			   
	public String safeMobile;			
}
