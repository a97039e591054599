/*
 * Fills one UserInfoExt from a parsed XML response: each parseElement call runs the inherited
 * handling first. It then matches the element's local name, ignoring case, against twelve profile
 * fields and stores the trimmed text from buf there. Names that match none are left to the
 * superclass.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;

import org.xml.sax.SAXException;

public class UserInfoExtAnalysis extends ErrorAnalysis {
	/**
	 * Public so the caller can read the result after parsing; fields whose elements never appear
	 * stay null.
	 */
	public UserInfoExt _userinfoext = new UserInfoExt();
	
	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		// Exact comparisons keep headPortraitUrl from catching headPortraitUrl2 or
		// headPortraitUrl3; a repeated element overwrites the earlier value.
		if (localName.equalsIgnoreCase("loginName")) {
			_userinfoext.loginName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("headPortraitUrl")) {
			_userinfoext.headPortraitUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("headPortraitUrl2")) {
			_userinfoext.headPortraitUrl2 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("headPortraitUrl3")) {
			_userinfoext.headPortraitUrl3 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("nickname")) {
			_userinfoext.nickname = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("gender")) {
			_userinfoext.gender = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("birthday")) {
			_userinfoext.birthday = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("realname")) {
			_userinfoext.realname = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mobile")) {
			_userinfoext.mobile = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("email")) {
			_userinfoext.email = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("idNumber")) {
			_userinfoext.idNumber = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("safeMobile")) {
			_userinfoext.safeMobile = buf.toString().trim();
		}  
	}
}
