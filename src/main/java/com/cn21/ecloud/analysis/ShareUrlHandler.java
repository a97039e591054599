/*
 * Keeps the trimmed text of the url element in url; a later url element overwrites an earlier one,
 * and url stays null when there is none.
 */
package com.cn21.ecloud.analysis;

import org.xml.sax.SAXException;

public class ShareUrlHandler extends BaseXmlHandler {

	public String url;
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("url".equalsIgnoreCase(localName)) {
			url = buf.toString().trim();
		}
	}

}
