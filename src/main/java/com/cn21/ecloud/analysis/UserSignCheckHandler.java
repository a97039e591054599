/*
 * Reads a sign-check response: the userSignCheckResult start creates signCheckResult, and a result
 * element then stores its integer value.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserSignCheckHandler extends BaseXmlHandler {

	/**
	 * Null until userSignCheckResult starts, so callers see null when that element is absent.
	 */
	public UserSignCheckResult signCheckResult = null;

	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		if("result".equalsIgnoreCase(localName)) {
			// Integer.valueOf requires the trimmed text to be an integer within int range.
			signCheckResult.result = Integer.valueOf(buf.toString().trim());
		} 
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("userSignCheckResult".equalsIgnoreCase(localName)) {
			signCheckResult = new UserSignCheckResult();
		} 
	}
}
