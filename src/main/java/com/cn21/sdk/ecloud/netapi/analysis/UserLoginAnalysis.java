/*
 * Parses a login response into a UserLogin through its setters as elements are handled, then at
 * document end builds a Session from the collected login name, session key, secret and keep-alive.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.UserLogin;

import org.xml.sax.SAXException;

public class UserLoginAnalysis extends ErrorAnalysis {
	public UserLogin _userLogin = new UserLogin();
	public Session _seesion = null;

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Elements that never appeared leave UserLogin's defaults, so a response without keepAlive
		// yields a Session with 180; the long is narrowed to int here.
		_seesion = new Session(_userLogin.get_loginName(), _userLogin.get_sessionKey(), _userLogin.get_sessionSecret(), (int)_userLogin.get_keepAlive());
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {

		super.parseElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("loginName")) {
			_userLogin.set_loginName(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("sessionKey")) {
			_userLogin.set_sessionKey(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("sessionSecret")) {
			_userLogin.set_sessionSecret(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("keepAlive")) {
			// Empty or non-numeric keepAlive text makes Long.parseLong throw
			// NumberFormatException.
			_userLogin.set_keepAlive(Long.parseLong(buf.toString().trim()));
		}
	}
}
