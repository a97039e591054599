/*
 * Captures the trimmed text of the shareFileMsg element into mShareMsg; a later such element
 * overwrites an earlier one, and mShareMsg stays null when none appears.
 */
package com.cn21.ecloud.analysis;

import org.xml.sax.SAXException;

public class ShareFileMsgHandler extends BaseXmlHandler {
	public String mShareMsg;

	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("shareFileMsg".equalsIgnoreCase(localName)) {
			mShareMsg = buf.toString().trim();
		}
	}

}
