/*
 * Collects a single value, the trimmed text of the tag element, into a MsgTagsResult that exists
 * from construction. A later tag element overwrites an earlier one.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.MsgTagsResult;

import org.xml.sax.SAXException;

public class MsgTagsResultAnalysis extends ErrorAnalysis {
	public MsgTagsResult result = new MsgTagsResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {

		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("tag")) {
			result.tag = super.buf.toString().trim();
		}
	}

}
