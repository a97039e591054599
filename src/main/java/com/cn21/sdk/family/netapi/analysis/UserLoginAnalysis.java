/*
 * Parses a login reply into UserLogin through its setters, then builds a Session from the
 * collected values in endDocument. Because endDocument comes after all elements, the Session sees
 * every field that appeared. The numeric fields are parsed as longs and narrowed to int when they
 * are passed on.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.UserLogin;

import org.xml.sax.SAXException;

public class UserLoginAnalysis extends ErrorAnalysis {
	public UserLogin _userLogin = new UserLogin();
	/**
	 * Null until endDocument has run, so it should be read only after parsing ends.
	 */
	public Session _seesion = null;

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		// The int cast keeps only the low 32 bits: a keepAlive of 4294967297 becomes 1.
		this._seesion = new Session(this._userLogin.get_loginName(),
				this._userLogin.get_sessionKey(), this._userLogin.get_sessionSecret(),
				(int)this._userLogin.get_keepAlive());
		this._seesion.seteAccessToken(this._userLogin.geteAccessToken());
		// The two time spans are narrowed to int the same way.
		this._seesion.setGetFileDiffSpan((int)this._userLogin.get_getFileDiffSpan());
		this._seesion.setGetUserInfoSpan((int)this._userLogin.get_getUserInfoSpan());
	}

	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException
	{
		super.parseElement(uri, localName, name);

		if (localName.equalsIgnoreCase("loginName")) {
			this._userLogin.set_loginName(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("sessionKey")) {
			this._userLogin.set_sessionKey(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("sessionSecret")) {
			this._userLogin.set_sessionSecret(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("keepAlive")) {
			// Long.parseLong throws NumberFormatException on empty or non-numeric text.
			this._userLogin.set_keepAlive(Long.parseLong(buf.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("getFileDiffSpan")) {
			this._userLogin.set_getFileDiffSpan(Long.parseLong(buf.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("getUserInfoSpan")) {
			this._userLogin.set_getUserInfoSpan(Long.parseLong(buf.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("eAccessToken")) {
			this._userLogin.seteAccessToken(buf.toString().trim());
		}
	}
}
