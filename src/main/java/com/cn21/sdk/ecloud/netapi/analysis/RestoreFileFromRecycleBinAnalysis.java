/*
 * Reads parentFolderId into a primitive long, which stays 0 when the element is absent;
 * non-numeric text throws NumberFormatException.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import org.xml.sax.SAXException;

public class RestoreFileFromRecycleBinAnalysis extends ErrorAnalysis {

	public long parentFolderId;
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("parentFolderId")) {			
			parentFolderId = Long.valueOf(buf.toString().trim());
		}		
	}
}
