package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DoTaskResult;

import org.xml.sax.SAXException;

/**
 * Reads the result of a doTask call (1 on success).
 */
public class DoTaskResultAnalysis extends ErrorAnalysis {
	public DoTaskResult doTaskResult = new DoTaskResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("result")) {
			doTaskResult.result = Integer.valueOf(buf.toString().trim());
		}
	}
}
