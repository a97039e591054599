/*
 * SAX handler that reads an access-token response into a new AccessTokenBean, created when the
 * response element opens. parseElement copies the trimmed buf text of accessToken and ymName into
 * the matching fields and stores the text of a status element in ymToken.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAccessTokenByYmeAnalysis extends ErrorAnalysis {
	
	public AccessTokenBean accessTokenBean;
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("accessToken")) {
			accessTokenBean.accessToken = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("ymName")) {
			accessTokenBean.ymName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("status")) {
			accessTokenBean.ymToken = buf.toString().trim();
		}
	}
	
	/** 开始解析节点(元素) */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("response")) {
			// A later response element would discard anything parsed before it.
			accessTokenBean = new AccessTokenBean();
		} 
	}
}
