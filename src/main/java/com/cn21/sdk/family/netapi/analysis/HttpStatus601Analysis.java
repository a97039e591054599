/*
 * Reads the waitingTime element as a Long into message, which is created up front and so is never
 * null.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.HttpStatus601Message;

import org.xml.sax.SAXException;

public class HttpStatus601Analysis extends ErrorAnalysis {

	public HttpStatus601Message message = new HttpStatus601Message();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("waitingTime"))
			message.waitingTime = Long.valueOf(buf.toString().trim());
	}

}
