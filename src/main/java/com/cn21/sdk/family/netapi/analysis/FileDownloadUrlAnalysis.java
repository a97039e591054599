/*
 * Extracts the trimmed text of the fileDownloadUrl element from the inherited buf, keeping the
 * last value if the element repeats.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class FileDownloadUrlAnalysis extends ErrorAnalysis {
	public String fileDownloadUrl;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		
		if(localName.equalsIgnoreCase("fileDownloadUrl")) {
			fileDownloadUrl = buf.toString().trim();
		}
	}

}
