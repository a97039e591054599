/*
 * Collects a combined login response into a MergedSession through its setters, holding both the
 * personal session pair and the family session pair. Elements are matched by name
 * case-insensitively, and their text is trimmed before it is stored.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.bean.MergedSession;

import org.xml.sax.SAXException;

public class MergedSessionParser extends BaseXmlHandler {
    public MergedSession mergedSession = new MergedSession();
    
    @Override
    public void parseElement(String element, String qName, String name) throws SAXException {
        super.parseElement(element, qName, name);
        if ("loginName".equalsIgnoreCase(qName)) {
            // The loginName element is stored as the account.
            mergedSession.setAccount(buf.toString().trim());
        } else if ("sessionKey".equalsIgnoreCase(qName)) {
            mergedSession.setSessionKey(buf.toString().trim());
        } else if ("sessionSecret".equalsIgnoreCase(qName)) {
            mergedSession.setSessionSecret(buf.toString().trim());
        } else if ("keepAlive".equalsIgnoreCase(qName)) {
            // Integer.parseInt throws NumberFormatException when the keepAlive text is empty or
            // not numeric.
            mergedSession.setKeepAlive(Integer.parseInt(buf.toString().trim()));
        } else if ("familySessionKey".equalsIgnoreCase(qName)) {
            mergedSession.setFamilySessionKey(buf.toString().trim());
        } else if ("familySessionSecret".equalsIgnoreCase(qName)) {
            mergedSession.setFamilySessionSecret(buf.toString().trim());
        }
    }
}
