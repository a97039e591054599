/*
 * Fills a UserInfoExt with profile details from a user information response, one field per
 * matching element. Every value is a trimmed string except safeQustion, which Long.valueOf parses,
 * so empty or non-numeric text there throws NumberFormatException.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfoExt;

import org.xml.sax.SAXException;

public class UserInfoExtParser extends BaseXmlHandler {
    /**
     * Created together with the parser, so fields whose elements never appear keep the values the
     * new object started with.
     */
    public UserInfoExt userInfoExt = new UserInfoExt();

    @Override
    public void parseElement(String element, String qName, String name) throws SAXException {
        super.parseElement(element, qName, name);

        // Names are compared case-insensitively, so loginName and LOGINNAME both match.
        if ("loginName".equalsIgnoreCase(qName)) {
            userInfoExt.loginName = buf.toString().trim();
        } else if ("headPortraitUrl".equalsIgnoreCase(qName)) {
            userInfoExt.headPortraitUrl = buf.toString().trim();
        } else if ("nickname".equalsIgnoreCase(qName)) {
            userInfoExt.nickname = buf.toString().trim();
        } else if ("gender".equalsIgnoreCase(qName)) {
            userInfoExt.gender = buf.toString().trim();
        } else if ("birthday".equalsIgnoreCase(qName)) {
            userInfoExt.birthday = buf.toString().trim();
        } else if ("realname".equalsIgnoreCase(qName)) {
            userInfoExt.realname = buf.toString().trim();
        } else if ("mobile".equalsIgnoreCase(qName)) {
            userInfoExt.mobile = buf.toString().trim();
        } else if ("email".equalsIgnoreCase(qName)) {
            userInfoExt.email = buf.toString().trim();
        } else if ("idNumber".equalsIgnoreCase(qName)) {
            userInfoExt.idNumber = buf.toString().trim();
        } else if ("safeMobile".equalsIgnoreCase(qName)) {
            userInfoExt.safeMobile = buf.toString().trim();
        } else if ("safeQustion".equalsIgnoreCase(qName)) {
            userInfoExt.safeQustion = Long.valueOf(buf.toString().trim());
        }
    }
}
