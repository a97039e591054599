/*
 * SAX handler that reads a like result. A familyDynamicLike element creates the result, and the
 * trimmed text of its result and nickName leaf tags is copied in.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.AddDynamicLikeResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AddDynamicResultAnalysis extends ErrorAnalysis {
	public AddDynamicLikeResult result;

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("result")) {
			// Integer.valueOf throws NumberFormatException on empty or non-numeric text.
			result.result = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("nickName")) {
			result.nickName = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		// The null check keeps the first result if the element repeats.
		if (localName.equalsIgnoreCase("familyDynamicLike") && result == null) {
			result = new AddDynamicLikeResult();
		}
	}
}
