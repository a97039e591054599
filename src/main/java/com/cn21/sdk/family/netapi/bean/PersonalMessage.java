/*
 * A user's message list together with a last-operation time value.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.List;

public class PersonalMessage {
	public long lastOpT;
	
	public List<UserMsg> userMsgList;
}
