/*
 * Reads the result tag as a Long; result stays null when the tag is absent, and non-numeric text
 * throws NumberFormatException.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class CommonReportAnalysis extends ErrorAnalysis {
	public Long result;
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("result")) {
			result = Long.valueOf(buf.toString().trim());
		}
	}
}
