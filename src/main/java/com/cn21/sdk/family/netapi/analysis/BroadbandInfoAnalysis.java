/*
 * Parses one BroadbandInfo from a SAX response: a broadbandInfo tag creates a fresh object in
 * info, and each known tag after it sets one field from the trimmed text in buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BroadbandInfoAnalysis extends ErrorAnalysis {

	public BroadbandInfo info;

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		// Any field tag that comes before a broadbandInfo tag finds info null; rate and
		// broadbandOrder go through Long.valueOf, and enjoyNo and flowNo through Integer.valueOf,
		// each throwing NumberFormatException on empty text.
		if (localName.equalsIgnoreCase("broadbandNumber")) {
			info.broadbandNumber = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mobile")) {
			info.mobile = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("state")) {
			info.state = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rate")) {
			info.rate = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("enjoyNo")) {
			info.enjoyNo = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("flowNo")) {
			info.flowNo = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("province")) {
			info.province = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("city")) {
			info.city = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("broadbandOrder")) {
			info.broadbandOrder = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		// Each broadbandInfo tag replaces info, so when there are several only the last one is
		// kept.
		if (localName.equalsIgnoreCase("broadbandInfo")) {
			info = new BroadbandInfo();
		}
	}
}
