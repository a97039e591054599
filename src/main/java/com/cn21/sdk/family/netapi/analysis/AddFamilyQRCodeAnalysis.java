/*
 * After the base ErrorAnalysis handling, reads the trimmed text of a qrCodeUrl tag, matched
 * case-insensitively, into qrCodeUrl; it stays null when the tag is absent.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class AddFamilyQRCodeAnalysis extends ErrorAnalysis {
	public String qrCodeUrl;
	
	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		
		if(localName.equalsIgnoreCase("qrCodeUrl"))
		{
			qrCodeUrl = buf.toString().trim();
		}
	}
	
}
