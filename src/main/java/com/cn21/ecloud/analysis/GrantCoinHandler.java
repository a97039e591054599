/*
 * Maps grant-coin response XML onto grantResult. parseElement copies the trimmed buf text of
 * result, memo and resultTip, and parses coin with Integer.valueOf, which throws
 * NumberFormatException on empty or non-numeric text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.GrantCoinResult;

import org.xml.sax.SAXException;

public class GrantCoinHandler extends BaseXmlHandler {

	public GrantCoinResult grantResult = new GrantCoinResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("result".equalsIgnoreCase(localName)) {
			grantResult.result = buf.toString().trim();
		} else if ("memo".equalsIgnoreCase(localName)) {
			grantResult.memo = buf.toString().trim();
		} else if ("coin".equalsIgnoreCase(localName)) {
			grantResult.coin = Integer.valueOf(buf.toString().trim());
		} else if ("resultTip".equalsIgnoreCase(localName)) {
			grantResult.resultTip = buf.toString().trim();
		}
	}

}
