/*
 * Fills a MobileInfo that is created at the mobileInfo start element. Each recognised child
 * element after it sets one field from the trimmed text in the inherited buf, and the result is
 * read from the public mobileInfo field.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.MobileInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobileInfoAnalysis extends ErrorAnalysis {
	public MobileInfo mobileInfo;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("mobile")) {
			mobileInfo.mobile = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("isTelcomMobile")) {
			// isTelcomMobile and isGDMobile are numeric values read with Long.valueOf; empty text
			// would throw NumberFormatException.
			mobileInfo.isTelcomMobile = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("isGDMobile")) {
			mobileInfo.isGDMobile = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("areaCode")) {
			mobileInfo.areaCode = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("city")) {
			mobileInfo.city = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("province")) {
			mobileInfo.province = super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("provinceCode")) {
			mobileInfo.provinceCode = super.buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		// A second mobileInfo start replaces the object and drops the earlier values.
		if(localName.equalsIgnoreCase("mobileInfo")) {
			mobileInfo = new MobileInfo();
		}
	}
}
