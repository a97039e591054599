/*
 * Fills a single FamilyMember from an XML response. The member exists from construction, so no
 * start tag is needed, and each matching end element overwrites its field with the trimmed buf
 * text. userId and userRole are parsed as long and throw NumberFormatException on non-numeric
 * text.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilyMember;

import org.xml.sax.Attributes;

public class FamilyMemberAnalysis extends ErrorAnalysis{
	
	public FamilyMember familyMember = new FamilyMember();
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Only delegates, because the member object is created with the analyzer.
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		
		if (localName.equalsIgnoreCase("remarkName")) {
			familyMember.remarkName = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("account")) {
			familyMember.account = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("userId")) {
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
