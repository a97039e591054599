/*
 * Stores the numeric text of a result element in result, with the last one winning; with none,
 * result keeps its default 0.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

public class OrderEnjoyPackAnalysis extends ErrorAnalysis {
	public long result;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("result")) {
			result = Long.valueOf(super.buf.toString().trim());
		}
	}
}
