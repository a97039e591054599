/*
 * Builds a FamilyList from an XML family-list response. startElement creates the list and adds a
 * new Family for each familyInfo. parseElement writes the trimmed buf text of the child elements
 * that follow into that current Family, parsing familyId and userRole as long.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;

import org.xml.sax.Attributes;

/**
 *家庭列表解析
*/
public class FamilyListAnalysis extends ErrorAnalysis {
	
	public FamilyList familyList = null;
	private Family family;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("familyListResponse")){
			// The list is created only once, so a reused analyzer appends later documents to the
			// same list.
			if(familyList == null)
				familyList = new FamilyList();
		}else if(localName.equalsIgnoreCase("familyInfo")){
			// The Family is added before its fields are parsed; familyInfo must come after
			// familyListResponse, or familyList is still null.
			family = new Family();
			familyList.familyList.add(family);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		
		if (localName.equalsIgnoreCase("familyId")) {
			family.id = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("remarkName")) {
			family.remarkName = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("accessToken")) {
			family.accessToken = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("createTime")) {
			family.createTime = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("userRole")) {
			family.userRole = Long.valueOf(buf.toString().trim());
		}
		
	}
	
}
