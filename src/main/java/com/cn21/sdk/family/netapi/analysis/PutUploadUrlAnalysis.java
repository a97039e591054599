/*
 * Keeps the trimmed text of the fileUploadUrl element in fileUploadUrl; the field stays null if no
 * such element appears.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class PutUploadUrlAnalysis extends ErrorAnalysis {
	public String fileUploadUrl;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("fileUploadUrl")) {
			fileUploadUrl = super.buf.toString().trim();
		}
	}
}
