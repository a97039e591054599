/*
 * Collects loginName, sessionKey and sessionSecret from a session reply into UserSession, then
 * wraps them in a new Session in endDocument.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.UserSession;

import org.xml.sax.SAXException;

public class UserSessionAnalysis extends ErrorAnalysis {
	
	public UserSession userSession = new UserSession();
	/**
	 * Null until endDocument has run.
	 */
	public Session session = null;

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		// Uses the three-argument constructor, so unlike the login path no keepAlive, time spans
		// or access token are set.
		this.session = new Session(this.userSession.loginName,
				this.userSession.sessionKey, this.userSession.sessionSecret);
	}
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException
	{
		super.parseElement(uri, localName, name);
		
		if (localName.equalsIgnoreCase("loginName")) {
			this.userSession.loginName = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("sessionKey")) {
			this.userSession.sessionKey = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("sessionSecret")) {
			this.userSession.sessionSecret = buf.toString().trim();
		}
	}
}
