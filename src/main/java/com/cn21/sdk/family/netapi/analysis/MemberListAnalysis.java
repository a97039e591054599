/*
 * Builds a FamilyMemberList from SAX parse events. startElement creates the list once, then
 * creates a new FamilyMember for each memberList element and appends it at once. parseElement
 * fills whichever member was created last. The familyMember field is the shared cursor between the
 * two callbacks.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class  MemberListAnalysis extends ErrorAnalysis {
	public FamilyMemberList familyMemberList = null;
	private FamilyMember familyMember;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("remarkName")) {
			familyMember.remarkName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("userId")) {
			// userId and userRole go through Long.valueOf, so their text must be a decimal number
			// or NumberFormatException is thrown.
			familyMember.userId = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("userRole")) {
			familyMember.userRole = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("createTime")) {
			familyMember.createTime = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("headPortraitUrl")) {
			familyMember.headPortraitUrl = super.buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		if(localName.equalsIgnoreCase("memberListResponse")) {
			// Because of the null check, repeated memberListResponse elements add to one list
			// rather than replacing it.
			if(familyMemberList == null) {
				familyMemberList = new FamilyMemberList();
			}
		} else if(localName.equalsIgnoreCase("memberList")) {
			familyMember = new FamilyMember();
			familyMemberList.memberList.add(familyMember);
		}
	}

}
