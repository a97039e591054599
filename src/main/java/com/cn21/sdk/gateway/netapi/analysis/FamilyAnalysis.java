/*
 * Builds one Family from an XML response. startElement creates the object when familyInfo opens,
 * and parseElement fills its fields from the trimmed buf text of each child element. familyId and
 * userRole are parsed as long, so non-numeric text throws NumberFormatException.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.Family;

import org.xml.sax.Attributes;

public class FamilyAnalysis extends ErrorAnalysis{
	
	public Family family;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		
		// A second familyInfo replaces the earlier object, so only the last one is kept; a child
		// element before any familyInfo finds family null.
		if(localName.equalsIgnoreCase("familyInfo")){
			family = new Family();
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
