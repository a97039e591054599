/*
 * Builds a BroadbandList from a SAX response, adding one BroadbandInfo entry per broadbandInfo tag
 * and filling its number and order from the trimmed text in buf through mTmpBroadbandInfo.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.BroadbandList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BroadbandListAnalysis extends ErrorAnalysis {

	public BroadbandList broadbandList;

	private BroadbandList.BroadbandInfo mTmpBroadbandInfo;

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException{
		super.parseElement(namespaceURI, localName, qName);

		if (localName.equalsIgnoreCase("broadbandNumber")) {
			mTmpBroadbandInfo.broadbandNumber = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("broadbandOrder")) {
			mTmpBroadbandInfo.broadbandOrder = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		if (localName.equalsIgnoreCase("broadbandList")) {
			// Unlike an entry, the list is replaced on every broadbandList tag, which drops the
			// entries gathered before it.
			broadbandList = new BroadbandList();
		} else if (localName.equalsIgnoreCase("broadbandInfo")) {
			mTmpBroadbandInfo = new BroadbandList.BroadbandInfo();
			// Entries are added when they open and are filled afterwards through the shared
			// reference.
			broadbandList.broadbandList.add(mTmpBroadbandInfo);
		}
	}
}
