/*
 * Builds one GroupSpaceInfoV2 with its creator and member list from group space XML. startElement
 * creates the info object, the creator, the member list and each member. It also sets
 * currentTarget, which tells parseElement whether the shared fields userAccount, nickname, icon,
 * userName, userLevel and role belong to the info, the creator or a member. parseElement stores
 * each field's trimmed text and attaches the creator and member list to the info object when their
 * elements are handled. Numeric fields go through Long.valueOf, which throws NumberFormatException
 * on empty or non-numeric text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupSpaceInfoHandler extends BaseXmlHandler {
	public GroupSpaceInfoV2 groupSpaceInfo;
	public GroupSpaceV2.Creator creator;
	public List<GroupMemberV2> groupMembers;
	public GroupMemberV2 groupMember;
	/**
	 * 0 while the group info itself is open, 1 after creator opens, 2 after a groupMember opens;
	 * it is not reset when those elements close.
	 */
	private int currentTarget = 0;

	public GroupSpaceInfoHandler() {
		super();
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("folderId".equalsIgnoreCase(localName)) {
			groupSpaceInfo.folderId = Long.valueOf(buf.toString().trim());
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			groupSpaceInfo.groupSpaceId = Long.valueOf(buf.toString().trim());
		} else if ("groupName".equalsIgnoreCase(localName)) {
			groupSpaceInfo.groupName = buf.toString().trim();
		} else if ("groupLink".equalsIgnoreCase(localName)) {
			groupSpaceInfo.groupLink = buf.toString().trim();
		} else if ("groupNumber".equalsIgnoreCase(localName)) {
			groupSpaceInfo.groupNumber = buf.toString().trim();
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			groupSpaceInfo.lastOpTime = buf.toString().trim();
		} else if ("createTime".equalsIgnoreCase(localName)) {
			groupSpaceInfo.createTime = buf.toString().trim();
		} else if ("publicLevel".equalsIgnoreCase(localName)) {
			groupSpaceInfo.publicLevel = Long.valueOf(buf.toString().trim());
		} else if ("enterLevel".equalsIgnoreCase(localName)) {
			groupSpaceInfo.enterLevel = Long.valueOf(buf.toString().trim());
		} else if ("rejectGroupNotice".equalsIgnoreCase(localName)) {
			groupSpaceInfo.rejectGroupNotice = Long.valueOf(buf.toString().trim());
		} else if ("hasNew".equalsIgnoreCase(localName)) {
			groupSpaceInfo.hasNew = Long.valueOf(buf.toString().trim());
		} else if ("groupIconUrl".equalsIgnoreCase(localName)) {
			groupSpaceInfo.groupIconUrl = buf.toString().trim();
		} else if ("memo".equalsIgnoreCase(localName)) {
			groupSpaceInfo.memo = buf.toString().trim();
		} else if ("role".equalsIgnoreCase(localName)) {
			// Only target 0 reaches the info's role; targets 1 and 2 both write to groupMember.
			if (currentTarget == 0) {
				groupSpaceInfo.role = Long.valueOf(buf.toString().trim());
			} else {
				groupMember.role = Long.valueOf(buf.toString().trim());
			}
		} else if ("maxMemberCount".equalsIgnoreCase(localName)) {
			groupSpaceInfo.maxMemberCount = Long.valueOf(buf.toString().trim());
		} else if ("memberCount".equalsIgnoreCase(localName)) {
			groupSpaceInfo.memberCount = Long.valueOf(buf.toString().trim());
		} else if ("creator".equalsIgnoreCase(localName)) {
			// Attaches the creator filled while the target was 1; each creator element gets a
			// fresh object.
			groupSpaceInfo.creator = creator;
		} else if ("userAccount".equalsIgnoreCase(localName)) {
			// Targets 0 and 2 both land on groupMember here, so fields reach the creator only
			// while currentTarget is 1.
			if (currentTarget == 1) {
				creator.userAccount = buf.toString().trim();
			} else {
				groupMember.userAccount = buf.toString().trim();
			}
		} else if ("nickname".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				creator.nickname = buf.toString().trim();
			} else {
				groupMember.nickname = buf.toString().trim();
			}
		} else if ("icon".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				creator.icon = buf.toString().trim();
			} else {
				groupMember.icon = buf.toString().trim();
			}
		} else if ("userName".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				creator.userName = buf.toString().trim();
			} else {
				groupMember.userName = buf.toString().trim();
			}
		} else if ("userLevel".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				creator.userLevel = Long.valueOf(buf.toString().trim());
			} else {
				groupMember.userLevel = Long.valueOf(buf.toString().trim());
			}
		} else if ("groupMember".equalsIgnoreCase(localName)) {
			// A member is collected only if a groupMemberList opened first; otherwise the finished
			// member is dropped.
			if (groupMembers != null) {
				groupMembers.add(groupMember);
			}
		} else if ("groupMemberList".equalsIgnoreCase(localName)) {
			// Attaches the list built since groupMemberList opened; members are added as each
			// groupMember is handled, so the list is complete by now.
			groupSpaceInfo.groupMemberList = groupMembers;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("groupSpaceInfo".equalsIgnoreCase(localName)) {
			currentTarget = 0;
			groupSpaceInfo = new GroupSpaceInfoV2();
		} else if ("creator".equalsIgnoreCase(localName)){
			currentTarget = 1;
			creator = new GroupSpaceV2.Creator();
		} else if ("groupMemberList".equalsIgnoreCase(localName)){
			// A new list for each groupMemberList element replaces any earlier one.
			groupMembers = new ArrayList<GroupMemberV2>();
		} else if ("groupMember".equalsIgnoreCase(localName)) {
			currentTarget = 2;
			groupMember = new GroupMemberV2();
		}
	}
}
