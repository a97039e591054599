package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.QrCode;

import org.xml.sax.SAXException;

/**
 * Reads the uuid of a login QR code.
 */
public class QrCodeAnalysis extends ErrorAnalysis {
	public QrCode qrCode = new QrCode();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("uuid")) {
			qrCode.uuid = buf.toString().trim();
		}
	}
}
