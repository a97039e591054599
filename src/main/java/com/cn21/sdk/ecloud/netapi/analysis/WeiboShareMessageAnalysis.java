/*
 * Keeps the trimmed text of the shareFileMsg element in mShareMsg after the inherited handling; it
 * stays null when that element is absent.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import org.xml.sax.SAXException;

public class WeiboShareMessageAnalysis extends ErrorAnalysis {
    public String mShareMsg;

    @Override
    public void parseElement(String uri, String localName, String qName) throws SAXException {
        super.parseElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("shareFileMsg")) {
            mShareMsg = buf.toString().trim();
        }
    }
}
