package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ExchangeResult;

import org.xml.sax.SAXException;

/**
 * Reads the result of redeeming a space card.
 */
public class SpaceCardExchangeAnalysis extends BaseXmlHandler {
	public ExchangeResult exchangeResult = new ExchangeResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("cardSerial".equalsIgnoreCase(localName)) {
			exchangeResult.cardSerial = buf.toString().trim();
		} else if ("loginName".equalsIgnoreCase(localName)) {
			exchangeResult.loginName = buf.toString().trim();
		} else if ("spaceValue".equalsIgnoreCase(localName)) {
			exchangeResult.spaceValue = Long.valueOf(buf.toString().trim());
		} else if ("authStart".equalsIgnoreCase(localName)) {
			exchangeResult.authStart = buf.toString().trim();
		} else if ("authEnd".equalsIgnoreCase(localName)) {
			exchangeResult.authEnd = buf.toString().trim();
		}
	}
}
