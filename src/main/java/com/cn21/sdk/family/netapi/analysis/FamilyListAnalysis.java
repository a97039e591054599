/*
 * Collects Family entries from a SAX-parsed family list response. startElement creates the
 * container once and appends a new Family for each familyInfo element. parseElement copies the
 * trimmed text of the inherited buf into that latest entry.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyListAnalysis extends ErrorAnalysis {
	public FamilyList familyList = null;
	private Family family;

	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        // Every field targets the latest familyInfo, so a field tag before any familyInfo writes
        // into null. Numeric fields throw NumberFormatException on empty or non-numeric text.
        if (localName.equalsIgnoreCase("familyId")) {
        	family.id = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("type")) {
        	family.type = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("remarkName")) {
        	family.remarkName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("createTime")) {
        	family.createTime = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("userRole")) {
        	family.userRole = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("count")) {
        	family.count = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("expireTime")) {
        	family.expireTime = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("useFlag")) {
        	family.useFlag = Long.valueOf(buf.toString().trim());
        }
	}
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("familyListResponse")){
        	// Created once; later familyListResponse tags add to the same container.
        	if (familyList == null) {
        		familyList = new FamilyList();
        	}
        } else if (localName.equalsIgnoreCase("familyInfo")) {
        	// Each entry is appended on opening, then filled by the following parseElement calls.
        	family = new Family();
        	familyList.familyList.add(family);
        }
	}
}
