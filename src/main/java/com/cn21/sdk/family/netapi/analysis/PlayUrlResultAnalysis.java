/*
 * Fills a PlayUrlResult that is created at the PlayUrlResult start element, using the url,
 * onLineFlags and playerUrl child elements. The element name match ignores case.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.PlayUrlResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PlayUrlResultAnalysis extends ErrorAnalysis {
	public PlayUrlResult playUrlResult;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {

		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("url")) {
				playUrlResult.url = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("onLineFlags")) {
			// onLineFlags is numeric text read with Long.valueOf, while the two address fields
			// stay as trimmed strings.
			playUrlResult.onLineFlags =  Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("playerUrl")) {
			playUrlResult.playerUrl = super.buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {

		super.startElement(uri, localName, qName, a);

		if(localName.equalsIgnoreCase("PlayUrlResult")) {
			playUrlResult = new PlayUrlResult();
		}
	}
}
