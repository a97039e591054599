/*
 * Reads the status tag's trimmed text as a long; status stays 0 when the tag is absent, and
 * non-numeric text throws NumberFormatException.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class BusiAccountStatusAnalysis extends ErrorAnalysis {

	public long status;
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		
		if(localName.equalsIgnoreCase("status")) {
			status = Long.valueOf(buf.toString().trim());
		}
		
	}
}
