/*
 * Collects group members from member-list XML. startElement creates memberList at
 * groupMemberSpaceResp and a new GroupMemberV2 at each groupMember. parseElement fills the current
 * member from trimmed buf text, and the groupMember branch adds that member to memberList.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupMemberHandler extends BaseXmlHandler {
	
	public GroupMemberV2 currentMember;
	/**
	 * Stays null unless a groupMemberSpaceResp element starts; without that element, members and
	 * count are dropped.
	 */
	public GroupMemberListV2 memberList;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("groupUserId".equalsIgnoreCase(localName)) {
			// Member fields need a groupMember to have started, because currentMember is null
			// until then.
			currentMember.groupUserid = Long.valueOf(buf.toString().trim());
		} else if ("role".equalsIgnoreCase(localName)) {
			currentMember.role = Long.valueOf(buf.toString().trim());
		} else if ("userAccount".equalsIgnoreCase(localName)) {
			currentMember.userAccount = buf.toString().trim();
		} else if ("nickname".equalsIgnoreCase(localName)) {
			currentMember.nickname = buf.toString().trim();
		} else if ("icon".equalsIgnoreCase(localName)) {
			currentMember.icon = buf.toString().trim();
		} else if ("userName".equalsIgnoreCase(localName)) {
			currentMember.userName = buf.toString().trim();
		} else if ("userLevel".equalsIgnoreCase(localName)) {
			currentMember.userLevel = Long.valueOf(buf.toString().trim());
		} else if ("groupMember".equalsIgnoreCase(localName)) {
			if(memberList != null){
				memberList.addGroupMember(currentMember);
			}
		} else if("count".equals(localName)){
			if(memberList!=null){
				memberList.count = Integer.valueOf(buf.toString().trim());
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("groupMemberSpaceResp".equalsIgnoreCase(localName)) {
			memberList = new GroupMemberListV2();
		} else if ("groupMember".equalsIgnoreCase(localName)) {
			currentMember = new GroupMemberV2();
		}
	}

}
