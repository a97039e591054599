/*
 * Fills a HeartBeatV2 from the numeric rate and capability fields of a qosInfoResponse. Each
 * trimmed text is parsed with Long.valueOf, which throws NumberFormatException on empty or
 * non-numeric text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.HeartBeatV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QosInfoHandler extends BaseXmlHandler {

	/**
	 * Public, so a caller can preset it; startElement creates one only when it is still null.
	 */
	public HeartBeatV2 heartBeat;

	public QosInfoHandler() {
		super();
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("dialAbility".equalsIgnoreCase(localName)) {
			heartBeat.dialAbility = Long.valueOf(buf.toString().trim());
		} else if ("qosSn".equalsIgnoreCase(localName)) {
			heartBeat.qosSn = Long.valueOf(buf.toString().trim());
		} else if ("baseUpRate".equalsIgnoreCase(localName)) {
			heartBeat.baseUpRate = Long.valueOf(buf.toString().trim());
		} else if ("baseDownRate".equalsIgnoreCase(localName)) {
			heartBeat.baseDownRate = Long.valueOf(buf.toString().trim());
		} else if ("targetUpRate".equalsIgnoreCase(localName)) {
			heartBeat.targetUpRate = Long.valueOf(buf.toString().trim());
		} else if ("targetDownRate".equalsIgnoreCase(localName)) {
			heartBeat.targetDownRate = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("qosInfoResponse".equalsIgnoreCase(localName)){
			// Keeps an existing object, so a preset or earlier heartBeat is filled in place rather
			// than replaced.
			if (heartBeat == null) {
				heartBeat = new HeartBeatV2();
			}
		}
	}
}
