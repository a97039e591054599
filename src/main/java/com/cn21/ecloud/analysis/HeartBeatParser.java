package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.HeartBeatV2;

import org.xml.sax.SAXException;

/**
 * Reads the answer to a speed-up heart beat: whether the line can still be sped up, the speed-up's
 * serial number and the base and target rates.
 */
public class HeartBeatParser extends BaseXmlHandler {
	public HeartBeatV2 heartBeat = new HeartBeatV2();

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
}
