/*
 * Collects FamilyMember entries from a SAX-parsed member list response. startElement creates the
 * list and appends one member per memberInfo element. parseElement writes the trimmed text of the
 * inherited buf into the latest member.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyMemberListAnalysis extends ErrorAnalysis {
	public FamilyMemberList familyMemberList = null;
	private FamilyMember familyMember;

	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("remarkName")) {
        	// Member fields require a memberInfo to have started; otherwise familyMember is null.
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
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("memberListResponse")){
        	// Each memberListResponse starts a new list, discarding members read before it.
        	familyMemberList = new FamilyMemberList();
        } else if (localName.equalsIgnoreCase("memberInfo")) {
        	// Appended immediately and filled in place; memberListResponse must precede it.
        	familyMember = new FamilyMember();
        	familyMemberList.memberList.add(familyMember);
        }
	}
}
