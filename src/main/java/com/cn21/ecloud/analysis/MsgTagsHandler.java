/*
 * Stores the trimmed text of a tag element in one MsgTagsResult; if several tag elements appear,
 * the last one wins.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.MsgTagsResult;

import org.xml.sax.SAXException;

public class MsgTagsHandler extends BaseXmlHandler {
	public MsgTagsResult msgTags = new MsgTagsResult();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("tag".equalsIgnoreCase(localName)) {
			msgTags.tag = buf.toString().trim();
		}
	}
}
