/*
 * Builds a GroupSpaceListV2 of GroupSpaceV2 entries, each with a creator. startElement opens a new
 * list, group space or creator object. parseElement copies each field's trimmed text into
 * whichever group space or creator is open, attaches the creator when its element is handled, and
 * adds the finished group space to the list.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupSpaceListHandler extends BaseXmlHandler {
	public GroupSpaceListV2 groupSpaceList;
	public GroupSpaceV2 groupSpace;
	public GroupSpaceV2.Creator creator;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		// No target switch is needed here: group fields always go to groupSpace, and userAccount,
		// nickname, icon and userName always go to creator.
		if ("folderId".equalsIgnoreCase(localName)) {
			groupSpace.folderId = Long.valueOf(buf.toString().trim());
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			groupSpace.groupSpaceId = Long.valueOf(buf.toString().trim());
		} else if ("groupName".equalsIgnoreCase(localName)) {
			groupSpace.groupName = buf.toString().trim();
		} else if ("groupNumber".equalsIgnoreCase(localName)) {
			groupSpace.groupNumber = buf.toString().trim();
		}  else if ("memo".equalsIgnoreCase(localName)) {
			groupSpace.memo = buf.toString().trim();
		} else if ("enterLevel".equalsIgnoreCase(localName)){
			groupSpace.enterLevel = Long.valueOf(buf.toString().trim());
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			groupSpace.lastOpTime = buf.toString().trim();
		} else if ("createTime".equalsIgnoreCase(localName)) {
			groupSpace.createTime = buf.toString().trim();
		} else if ("groupIconUrl".equalsIgnoreCase(localName)) {
			groupSpace.groupIconUrl = buf.toString().trim();
		} else if ("groupLink".equalsIgnoreCase(localName)) {
			groupSpace.groupLink = buf.toString().trim();
		} else if ("hasNew".equalsIgnoreCase(localName)) {
			groupSpace.hasNew = Long.valueOf(buf.toString().trim());
		} else if ("maxMemberCount".equalsIgnoreCase(localName)) {
			groupSpace.maxMemberCount = Long.valueOf(buf.toString().trim());
		} else if ("groupStatus".equalsIgnoreCase(localName)) {
			groupSpace.groupStatus = Long.valueOf(buf.toString().trim());
		} else if ("memberCount".equalsIgnoreCase(localName)) {
			groupSpace.memberCount = Long.valueOf(buf.toString().trim());
		} else if ("creator".equalsIgnoreCase(localName)) {
			// Attaches the creator filled since the creator element opened; a group space with no
			// creator element gets none assigned here.
			groupSpace.creator = creator;
		} else if ("userAccount".equalsIgnoreCase(localName)) {
			creator.userAccount = buf.toString().trim();
		} else if ("nickname".equalsIgnoreCase(localName)) {
			creator.nickname = buf.toString().trim();
		} else if("icon".equalsIgnoreCase(localName)) {
			creator.icon = buf.toString().trim();
		} else if("userName".equalsIgnoreCase(localName)) {
			creator.userName = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(localName)) {
			// Numeric fields use Long.valueOf or Integer.valueOf, which throw
			// NumberFormatException on empty or non-numeric text.
			groupSpaceList.count = Integer.valueOf(buf.toString().trim());
		} else if ("groupSpace".equalsIgnoreCase(localName)) {
			// The group space is added only if a groupSpaceList element opened first; otherwise it
			// is dropped.
			if (groupSpaceList != null) {
				groupSpaceList.addGroupSpace(groupSpace);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("groupSpaceList".equalsIgnoreCase(localName)) {
			groupSpaceList = new GroupSpaceListV2();
		} else if("groupSpace".equalsIgnoreCase(localName)) {
			// A fresh object for each groupSpace keeps the entries already added to the list from
			// being overwritten.
			groupSpace = new GroupSpaceV2();
		} else if ("creator".equalsIgnoreCase(localName)) {
			creator = new GroupSpaceV2.Creator();
		}
	}
}
