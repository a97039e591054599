package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;

import org.xml.sax.Attributes;

/**
 * The member list of the device account (ym/getMemberList): a memberListResponse holding one
 * memberList element per member.
 */
public class MemberListAnalysis extends ErrorAnalysis {
	public FamilyMemberList familyMemberList = null;
	/** The member most recently added; its child elements are written into it. */
	private FamilyMember familyMember;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("memberListResponse")) {
			if (familyMemberList == null) {
				familyMemberList = new FamilyMemberList();
			}
		} else if (localName.equalsIgnoreCase("memberList")) {
			familyMember = new FamilyMember();
			familyMemberList.memberList.add(familyMember);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (familyMember == null) {
			return;
		}
		if (localName.equalsIgnoreCase("remarkName")) {
			familyMember.remarkName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("account")) {
			familyMember.account = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("userId")) {
			familyMember.userId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("userRole")) {
			familyMember.userRole = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("createTime")) {
			familyMember.createTime = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("headPortraitUrl")) {
			familyMember.headPortraitUrl = buf.toString().trim();
		}
	}
}
