/*
 * Reads the reply to starting a speed-up into one StartQos object, created when qosInfo opens.
 * parseElement copies each known child's trimmed text into it and parses every field except
 * prodCode as a long. A later qosInfo replaces the object, so only the last one stays in
 * mStartQos.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.StartQos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StartQosAnalysis extends ErrorAnalysis{

	/**
	 * Stays null when the reply has no qosInfo element, and child fields that close before any
	 * qosInfo would write through null.
	 */
	public StartQos mStartQos;
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		if (localName.equalsIgnoreCase("qosSn")) {
			// Long.valueOf throws NumberFormatException on empty or non-numeric text, and that
			// ends the parse.
			mStartQos.qosSn = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("prodCode")) {
			mStartQos.prodCode = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("totalMinutes")) {
			mStartQos.totalMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("usedMinutes")) {
			mStartQos.usedMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("restMinutes")) {
			mStartQos.restMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("remainingTime")) {			
			mStartQos.remainingTime = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("upQosRate")) {			
			mStartQos.upQosRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("downQosRate")) {			
			mStartQos.downQosRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("upRate")) {			
			mStartQos.upRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("downRate")) {			
			mStartQos.downRate = Long.valueOf(buf.toString().trim());
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equalsIgnoreCase("qosInfo")) {
			mStartQos = new StartQos();
		}
	}
}
