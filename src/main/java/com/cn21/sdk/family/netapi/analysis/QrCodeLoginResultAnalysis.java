/*
 * Reads the QR-code login reply. A rollLoginResult start creates a QrCodeLoginResult, then
 * e189AccessToken and expiresIn copy their trimmed text into it, with expiresIn kept as a string.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 描述: 登录(二维码)
 */
public class QrCodeLoginResultAnalysis extends ErrorAnalysis {

    public QrCodeLoginResult qrCodeLoginResult;

    @Override
    public void parseElement(String uri, String localName, String name) throws SAXException {
        super.parseElement(uri, localName, name);

        if (localName.equalsIgnoreCase("e189AccessToken")) {
            qrCodeLoginResult.e189AccessToken = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("expiresIn")) {
            qrCodeLoginResult.expiresIn = buf.toString().trim();
        }
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if (localName.equalsIgnoreCase("rollLoginResult")) {
            // Each rollLoginResult replaces the earlier object, and both text fields need it to
            // exist before they close.
            qrCodeLoginResult = new QrCodeLoginResult();
        }
    }
}
