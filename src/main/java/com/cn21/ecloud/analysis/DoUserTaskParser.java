package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.DoUserTaskResult;

import org.xml.sax.SAXException;

/**
 * Reads the result code of doing a user task.
 */
public class DoUserTaskParser extends BaseXmlHandler {
	public DoUserTaskResult result = new DoUserTaskResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("result".equalsIgnoreCase(localName)) {
			result.result = buf.toString().trim();
		}
	}
}
