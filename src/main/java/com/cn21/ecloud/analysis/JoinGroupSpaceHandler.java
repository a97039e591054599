package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads groupSpaceId and result into one result object.
 */
public class JoinGroupSpaceHandler extends BaseXmlHandler {
	public JoinGroupSpaceResult joinResult;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("groupSpaceId".equalsIgnoreCase(localName)) {
			joinResult.groupSpaceId = Long.valueOf(buf.toString().trim());
		} else if ("result".equalsIgnoreCase(localName)) {
			joinResult.result = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The result is created once, so values from elements closed before a later
		// element opens are kept.
		if (joinResult == null) {
			joinResult = new JoinGroupSpaceResult();
		}
	}
}
