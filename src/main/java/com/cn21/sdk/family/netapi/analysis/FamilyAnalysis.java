/*
 * Reads one family's details from a SAX-parsed response. startElement creates a Family when
 * familyInfo opens, and parseElement copies the trimmed text of the inherited buf into the
 * matching field, converting numeric fields with Long.valueOf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.Family;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyAnalysis extends ErrorAnalysis {
	public Family family;

	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("familyId")) {
			// Fields need familyInfo to have started; otherwise family is null. Empty or
			// non-numeric text makes Long.valueOf throw NumberFormatException.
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
        } else if (localName.equalsIgnoreCase("price")) {
			family.price = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("space")) {
			family.space = Long.valueOf(buf.toString().trim());
        } 
	}
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
		// Each familyInfo replaces family, so with several blocks only the last one is kept.
		if (localName.equalsIgnoreCase("familyInfo")) {
			family = new Family();
        }
	}
	
}
