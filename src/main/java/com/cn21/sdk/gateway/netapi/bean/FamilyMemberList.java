/*
 * Container of FamilyMember entries, starting as an empty ArrayList.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;

public class FamilyMemberList {
	public ArrayList<FamilyMember> memberList = new ArrayList<FamilyMember>();
}
