/*
 * Collects audit members in a list that starts empty, beside a count that is set on its own.
 * addGroupMember appends to that list, and toString prints what it holds.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuditGroupMemberList {

	public int count;
	
	public  List<AuditMember> auditMemberList = new ArrayList<AuditMember>();

	public void addGroupMember(AuditMember groupMember) {
		auditMemberList.add(groupMember);
	}

	@Override
	public String toString() {
		// Arrays.toString over the list's array form prints each member through its own toString,
		// so an AuditMember shows as its field dump.
		return "AuditGroupMemberList [auditMemberList=" + Arrays.toString(auditMemberList.toArray()) + "]";
	}	
	
}
