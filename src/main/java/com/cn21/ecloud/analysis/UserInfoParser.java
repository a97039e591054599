/*
 * Fills a UserInfo from an account information response. The login name and province code are
 * stored as strings, while capacity, available space, maximum file size, mail usage, order amount
 * and hasFamily are stored as long values. Each long field throws NumberFormatException when its
 * text is empty or not a whole number.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoParser extends BaseXmlHandler {
    public UserInfo userInfo = new UserInfo();

    @Override
    public void parseElement(String element, String qName, String name)
            throws SAXException {
        super.parseElement(element, qName, name);

        if ("loginName".equalsIgnoreCase(qName)) {
            userInfo.loginName = buf.toString().trim();
        } else if ("capacity".equalsIgnoreCase(qName)) {
            // Long.valueOf accepts a leading minus sign and values up to Long.MAX_VALUE, and
            // larger numbers also throw NumberFormatException.
            userInfo.capacity = Long.valueOf(buf.toString().trim());
        } else if ("available".equalsIgnoreCase(qName)) {
            userInfo.available = Long.valueOf(buf.toString().trim());
        } else if ("maxFilesize".equalsIgnoreCase(qName)) {
            userInfo.maxFilesize = Long.valueOf(buf.toString().trim());
        } else if ("mail189UsedSize".equalsIgnoreCase(qName)) {
            userInfo.mail189UsedSize = Long.valueOf(buf.toString().trim());
        } else if ("orderAmount".equalsIgnoreCase(qName)) {
            userInfo.orderAmount = Long.valueOf(buf.toString().trim());
        } else if ("provinceCode".equalsIgnoreCase(qName)) {
            userInfo.provinceCode = buf.toString().trim();
        } else if ("hasFamily".equalsIgnoreCase(qName)) {
            userInfo.hasFamily= Long.valueOf(buf.toString().trim());
        }
    }

}
