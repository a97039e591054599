/*
 * Fills a UserInfo from an account response, with loginName trimmed and capacity, available and
 * maxFilesize parsed as Long.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoAnalysis extends ErrorAnalysis {
	public UserInfo _userInfo = new UserInfo();
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("loginName")) {
			_userInfo.loginName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("capacity")) {
			// Long.valueOf throws NumberFormatException on empty or non-numeric text, and that
			// exception leaves the SAX callback.
			_userInfo.capacity = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("available")) {
			_userInfo.available = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("maxFilesize")) {
			_userInfo.maxFilesize = Long.valueOf(buf.toString().trim());
		} 
	}
}
