/*
 * Keeps a list of group spaces plus a separate count. Adding appends, while setting replaces the
 * list reference itself, so this object then shares the caller's list.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群空间列表
 */
public class GroupSpaceList implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<GroupSpace>  groupSpaceList = new ArrayList<GroupSpace>();
	/**
	 * count is set directly; neither addGroupSpace nor setGroupSpaceList updates it.
	 */
	public int count;

	public void addGroupSpace(GroupSpace groupSpace){
		groupSpaceList.add(groupSpace);
	}
	public List<GroupSpace> getGroupSpaceList() {
		return groupSpaceList;
	}
	public void setGroupSpaceList(ArrayList<GroupSpace> groupSpaceList) {
		this.groupSpaceList = groupSpaceList;
	}
}
