package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

/**
 * Reads the result code of a batch task call; 0 means done. An answer without a result element
 * keeps -1, which callers read as not done.
 */
public class MergeConflictTaskAnalysis extends ErrorAnalysis {
	public long result = -1;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("result")) {
			result = Long.valueOf(buf.toString().trim());
		}
	}
}
