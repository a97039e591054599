package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ShareLink;

import org.xml.sax.SAXException;

/**
 * Reads the share link that createShareLink answers with.
 */
public class ShareLinkHandler extends BaseXmlHandler {
	public ShareLink shareLink = new ShareLink();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("fileId".equalsIgnoreCase(localName)) {
			shareLink.fileId = Long.valueOf(buf.toString().trim());
		} else if ("shareId".equalsIgnoreCase(localName)) {
			shareLink.shareId = Long.valueOf(buf.toString().trim());
		} else if ("url".equalsIgnoreCase(localName)) {
			shareLink.url = buf.toString().trim();
		} else if ("accessUrl".equalsIgnoreCase(localName)) {
			shareLink.accessUrl = buf.toString().trim();
		} else if ("accessCode".equalsIgnoreCase(localName)) {
			shareLink.accessCode = buf.toString().trim();
		}
	}
}
