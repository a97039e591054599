/*
 * Reads a sign-in response into a UserSignResult created when userSignResult starts. parseElement
 * then copies the result code as an int, activityFlag as a long, and the tips and URLs as trimmed
 * strings.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserSignResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserSignHandler extends BaseXmlHandler {

	/**
	 * Stays null when the response lacks userSignResult; a second userSignResult start replaces
	 * the object, dropping fields already read.
	 */
	public UserSignResult signResult = null;

	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		if("result".equalsIgnoreCase(localName)) {
			// result must fit an int, while activityFlag below goes through Long.valueOf.
			signResult.result = Integer.valueOf(buf.toString().trim());
		} else if("resultTip".equalsIgnoreCase(localName)) {
			signResult.resultTip = buf.toString().trim();
		} else if("activityFlag".equalsIgnoreCase(localName)){
			signResult.activityFlag = Long.valueOf(buf.toString().trim());
		} else if("prizeListUrl".equalsIgnoreCase(localName)){
			signResult.prizeListUrl = buf.toString().trim();
		} else if("buttonTip".equalsIgnoreCase(localName)) {
			signResult.buttonTip = buf.toString().trim();
		} else if("buttonUrl".equalsIgnoreCase(localName)) {
			signResult.buttonUrl = buf.toString().trim();
		} else if("activityTip".equalsIgnoreCase(localName)) {
			signResult.activityTip = buf.toString().trim();
		} 
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("userSignResult".equalsIgnoreCase(localName)) {
			signResult = new UserSignResult();
		} 
	}
}
