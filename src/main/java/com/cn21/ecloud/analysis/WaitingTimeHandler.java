/*
 * Reads the waitingTime element into a HttpStatus601Message as a long; empty or non-numeric text
 * makes Long.valueOf throw NumberFormatException.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.HttpStatus601Message;

import org.xml.sax.SAXException;

public class WaitingTimeHandler extends BaseXmlHandler {
	public HttpStatus601Message waitingMessage = new HttpStatus601Message();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("waitingTime".equalsIgnoreCase(localName)) {
			waitingMessage.waitingTime =
					Long.valueOf(buf.toString().trim());
		}
	}
}
