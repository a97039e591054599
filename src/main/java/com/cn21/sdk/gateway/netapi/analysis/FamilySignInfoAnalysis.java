/*
 * Builds a FamilySignInfo from an XML response. The object is created when the familySignInfo
 * element opens, and the child elements that follow fill it. signFamilyId, userId, signStatus and
 * bonusSpace are parsed as long, and signTime is kept as trimmed text.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;

import org.xml.sax.Attributes;

public class FamilySignInfoAnalysis extends ErrorAnalysis {
	
	public FamilySignInfo familySignInfo;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("familySignInfo")){
			familySignInfo = new FamilySignInfo();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		
		// A child element that comes before familySignInfo finds familySignInfo null, and
		// non-numeric text in a long field throws NumberFormatException.
		if (localName.equalsIgnoreCase("signFamilyId")) {
			familySignInfo.signFamilyId = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("userId")) {
			familySignInfo.userId = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("signStatus")) {
			familySignInfo.signStatus = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("signTime")) {
			familySignInfo.signTime = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("bonusSpace")) {
			familySignInfo.bonusSpace = Long.valueOf(buf.toString().trim());
		}
	}
	
}
