/*
 * Builds a FamilyMemberList from an XML member-list response. Each memberInfo start tag adds a new
 * FamilyMember to the list and makes it current. parseElement fills only that current member, so
 * two memberInfo blocks give two entries, each holding its own fields.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;

import org.xml.sax.Attributes;

/**
 * 成员列表
 */
public class FamilyMemberListAnalysis extends ErrorAnalysis{

	public FamilyMemberList familyMemberList = null;
	private FamilyMember familyMember;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("memberListResponse")){
			// Unlike the family list, a new list is created on every memberListResponse, which
			// drops members gathered before.
			familyMemberList = new FamilyMemberList();
		}else if(localName.equalsIgnoreCase("memberInfo")){
			familyMember = new FamilyMember();
			familyMemberList.memberList.add(familyMember);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("remarkName")) {
			familyMember.remarkName = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("account")) {
			familyMember.account = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("userId")) {
			// userId and userRole must be numeric text; a child element before any memberInfo
			// finds familyMember null.
			familyMember.userId = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("userRole")) {
			familyMember.userRole = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("createTime")) {
			familyMember.createTime = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("headPortraitUrl")) {
			familyMember.headPortraitUrl = buf.toString().trim();
		}
	}
	
	
}
