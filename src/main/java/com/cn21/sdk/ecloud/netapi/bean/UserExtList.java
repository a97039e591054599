/*
 * Holds UserInfoExt entries in a list that starts empty, not null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class UserExtList {
	public ArrayList<UserInfoExt> userExtList = new ArrayList<UserInfoExt>();
}
