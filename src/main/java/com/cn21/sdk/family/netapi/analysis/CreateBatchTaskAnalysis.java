package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

/**
 * Reads the id of a newly created batch task; null when the answer holds none.
 */
public class CreateBatchTaskAnalysis extends ErrorAnalysis {
	public String taskId;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("taskId")) {
			taskId = buf.toString().trim();
		}
	}
}
