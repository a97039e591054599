/*
 * Reads a login response into a UserLogin. When the document ends, it builds an ApiSession from
 * the login name, the session key and secret, the keep-alive value and the access token. apiClient
 * stays null until endDocument runs.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserLogin;
import com.cn21.ecloud.netapi.ApiSession;

import org.xml.sax.SAXException;

public class UserLoginParser extends BaseXmlHandler {
    public UserLogin userLogin = new UserLogin();
    public ApiSession apiClient = null;

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // The long keepAlive is cast to int, which keeps only its low 32 bits, so values above
        // Integer.MAX_VALUE wrap around.
        apiClient = new ApiSession(userLogin.getLoginName(), userLogin.getSessionKey(),   
        		userLogin.getSessionSecret(), (int)userLogin.getKeepAlive() );
        apiClient.seteAccessToken(userLogin.geteAccessToken());
    }

    @Override
    public void parseElement(String element, String qName, String name)
            throws SAXException {
        super.parseElement(element, qName, name);

        if("loginName".equalsIgnoreCase(qName)){
            userLogin.setLoginName(buf.toString().trim());
        } else if("sessionKey".equalsIgnoreCase(qName)) {
        	userLogin.setSessionKey(buf.toString().trim());
        } else if("sessionSecret".equalsIgnoreCase(qName)) {
        	userLogin.setSessionSecret(buf.toString().trim());
        } else if("keepAlive".equalsIgnoreCase(qName)) {
        	// Long.parseLong throws NumberFormatException on empty or non-numeric text.
        	userLogin.setKeepAlive(Long.parseLong(buf.toString().trim()));
        } else if("eAccessToken".equalsIgnoreCase(qName)) {
            userLogin.seteAccessToken(buf.toString().trim());
        }
    }

}
