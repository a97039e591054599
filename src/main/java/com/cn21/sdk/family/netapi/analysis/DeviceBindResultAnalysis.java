package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DeviceBindResult;

import org.xml.sax.SAXException;

/**
 * Reads the bind status of a device bind or pre-bind answer.
 */
public class DeviceBindResultAnalysis extends ErrorAnalysis {
	public DeviceBindResult deviceBindResult = new DeviceBindResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("bindStatus")) {
			deviceBindResult.bindStatus = Long.valueOf(buf.toString().trim());
		}
	}
}
