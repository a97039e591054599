/*
 * Copies the trimmed text of the result and resultTip elements into a UserSignResult after the
 * inherited handling; other names leave it untouched, so absent fields stay null.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;

import org.xml.sax.SAXException;

public class UserSignResultAnalysis extends ErrorAnalysis {

	public UserSignResult signResult = new UserSignResult();


	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("result"))
			signResult.result = buf.toString().trim();
		else if (localName.equalsIgnoreCase("resultTip"))
			signResult.resultTip = buf.toString().trim();
	}
}
