/*
 * Fills an IpTvInfo from SAX parse events. A tokenInfo start element creates the object, and each
 * later known child element copies its trimmed text from the inherited buf into one field. Callers
 * read the result from the public ipTvInfo field after parsing.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.IpTvInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IpTvInfoAnalysis extends ErrorAnalysis {
	public IpTvInfo ipTvInfo;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("e189AccessToken")) {
			ipTvInfo.e189AccessToken = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("atExpiresIn")) {
			// Long.valueOf on empty or non-numeric text throws NumberFormatException, which ends
			// the parse; rfExpiresIn and timeStamp behave the same.
			ipTvInfo.atExpiresIn = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("refreshToken")) {
			ipTvInfo.refreshToken = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("rfExpiresIn")) {
			ipTvInfo.rfExpiresIn = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("timeStamp")) {
			ipTvInfo.timeStamp = Long.valueOf(super.buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		// Every tokenInfo start replaces the object, so only the last tokenInfo block's values
		// survive.
		if(localName.equalsIgnoreCase("tokenInfo")) {
			ipTvInfo = new IpTvInfo();
		}
	}
}
