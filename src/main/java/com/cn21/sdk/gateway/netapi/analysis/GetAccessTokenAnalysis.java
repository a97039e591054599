/*
 * Fills an AccessTokenBean from SAX events. The response element creates the bean, and
 * parseElement copies the trimmed buffered text of accessToken, ymAccount, ymToken and familyId
 * into it.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;

import org.xml.sax.Attributes;

/**
 * 调用网关授权接口 解析返回的内容
 *
 */
public class GetAccessTokenAnalysis extends ErrorAnalysis {
	public AccessTokenBean accessTokenBean;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("response")) {
			// A second response element replaces the bean, which drops any values parsed earlier.
			accessTokenBean = new AccessTokenBean();
		}
	}

	public void parseElement(String namespaceURI, String localName, String qName) {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("accessToken")) {
			accessTokenBean.accessToken = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("ymAccount")) {
			accessTokenBean.ymAccount = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("ymToken")) {
			accessTokenBean.ymToken = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("familyId")) {
			String value = buf.toString().trim();
			// An empty familyId is skipped, leaving the primitive field at 0. Non-empty,
			// non-numeric text still throws NumberFormatException.
			if (value.length() > 0) {
				accessTokenBean.familyId = Long.valueOf(value);
			}
		}
	}
}
