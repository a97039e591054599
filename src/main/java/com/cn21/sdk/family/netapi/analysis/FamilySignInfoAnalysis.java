/*
 * Parses a family sign-in response. startElement creates a fresh FamilySignInfo on each
 * familySignInfo element, and parseElement copies the trimmed text of signFamilyId, userId,
 * signStatus, signTime and bonusSpace from the inherited buf into it.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilySignInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilySignInfoAnalysis extends ErrorAnalysis {
	
	
	/**
	 * Result bean. It is null until a familySignInfo element starts, and is replaced by a new one
	 * if another starts.
	 */
	public FamilySignInfo familySignInfo;
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("familySignInfo")){
			familySignInfo = new FamilySignInfo();
		}
	}
	
	 @Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		
		if(localName.equalsIgnoreCase("signFamilyId")){
			 // Numeric fields go through Long.valueOf, so empty or non-numeric text throws
			 // NumberFormatException; signTime is kept as the trimmed string.
			 familySignInfo.signFamilyId = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("userId")){
			familySignInfo.userId = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("signStatus")){
			familySignInfo.signStatus = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("signTime")){
			familySignInfo.signTime = (buf.toString().trim());
		}else if(localName.equalsIgnoreCase("bonusSpace")){
			familySignInfo.bonusSpace = Long.valueOf(buf.toString().trim());
		}		   
	}	
}
