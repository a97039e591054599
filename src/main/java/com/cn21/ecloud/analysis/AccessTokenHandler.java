/*
 * Fills one AccessTokenBean from the trimmed text of the accessToken, expiresIn and refreshToken
 * elements, matched in any letter case; other elements are ignored.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.AccessTokenBean;

import org.xml.sax.SAXException;

public class AccessTokenHandler extends BaseXmlHandler {
	public AccessTokenBean accessTokenBean = new AccessTokenBean();
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("accessToken".equalsIgnoreCase(localName)) {
			accessTokenBean.accessToken = buf.toString().trim();
		} else if("expiresIn".equalsIgnoreCase(localName)){
			// Long.valueOf throws NumberFormatException if the text is empty or not a whole
			// number.
			accessTokenBean.expiresIn = Long.valueOf(buf.toString().trim());
		}else if("refreshToken".equalsIgnoreCase(localName)){
			accessTokenBean.refreshToken = buf.toString().trim();
		}
	}
}
