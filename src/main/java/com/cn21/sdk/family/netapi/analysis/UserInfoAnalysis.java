package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoAnalysis extends ErrorAnalysis {

	/**
	 * Created along with the analyzer, so it is never null even if the reply carries no matching
	 * elements.
	 */
	public UserInfo _userInfo = new UserInfo();
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);

		// Numbers go through Long.valueOf, so an empty capacity, for example, throws
		// NumberFormatException.
		if (localName.equalsIgnoreCase("loginName")) {
			this._userInfo.loginName = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("capacity")) {
			this._userInfo.capacity = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("available")) {
			this._userInfo.available = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("maxFilesize")) {
			this._userInfo.maxFilesize = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("orderAmount")) {
			this._userInfo.orderAmount = Long.valueOf(buf.toString().trim());
		}
	}

}
