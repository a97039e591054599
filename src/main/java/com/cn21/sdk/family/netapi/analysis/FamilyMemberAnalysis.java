/*
 * Fills a single FamilyMember, created together with the analysis object, from a SAX-parsed
 * response. startElement adds nothing beyond the inherited handling, so parseElement writes each
 * matching element's trimmed text straight into that one object.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyMember;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyMemberAnalysis extends ErrorAnalysis {
	/**
	 * Created up front, so writes never hit null; repeated member elements overwrite the same
	 * object.
	 */
	public FamilyMember familyMember = new FamilyMember();
	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("remarkName")) {
        	familyMember.remarkName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("account")) {
        	familyMember.account = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("userId")) {
        	// userId and userRole go through Long.valueOf, which throws NumberFormatException on
        	// empty or non-numeric text.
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
	}
}
