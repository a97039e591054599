/*
 * Serializable login name and user-agreement flag, filled by UserInfoAnalysis.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

	public String loginName;
	public int isUserAgree;
}
