/*
 * Groups a group space's quota, its creator and its member list, which starts empty rather than
 * null.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceInfo {
	public long quota; //商家群空间配额, 单位kb, 无配额的群空间字段返回-1，配额为0也需返回
	public GroupSpace.Creater creater;
	public List<GroupMember> groupMemberList = new ArrayList<GroupMember>();
}
