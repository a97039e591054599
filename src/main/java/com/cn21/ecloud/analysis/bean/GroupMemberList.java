/*
 * Holds group members in a list this object owns. Adding appends to it. Setting clears it and then
 * copies the given members in, so later changes to the caller's list do not reach it.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMemberList implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<GroupMember>  groupMemberList = new ArrayList<GroupMember>();
	public void addGroupSpace(GroupMember groupMember){
		groupMemberList.add(groupMember);
	}
	public List<GroupMember> getGroupMemberList() {
		return groupMemberList;
	}
	public void setGroupMemberList(List<GroupMember> groupMemberList) {
		this.groupMemberList.clear();
		this.groupMemberList.addAll(groupMemberList);
	}
}
