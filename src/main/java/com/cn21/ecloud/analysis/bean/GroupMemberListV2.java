/*
 * Collects group members in a list that starts empty, beside a count that is set on its own.
 * addGroupMember appends to that list, and toString prints it.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupMemberListV2 {

	public int count;
	public  List<GroupMemberV2> groupMember = new ArrayList<GroupMemberV2>();

	
	public void addGroupMember(GroupMemberV2 member)
	{
		groupMember.add(member);
	}

	@Override
	public String toString() {
		// Prints each member through its own toString via the list's array form.
		return "GroupMemberListV2 [groupMember=" + Arrays.toString(groupMember.toArray()) + "]";
	}
	
}
