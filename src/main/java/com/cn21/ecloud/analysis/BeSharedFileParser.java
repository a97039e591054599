package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.BeSharedFile;

import org.xml.sax.SAXException;

/**
 * Reads the details of one file that another user shared with this one.
 */
public class BeSharedFileParser extends BaseXmlHandler {
	public BeSharedFile beSharedFile = new BeSharedFile();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if ("id".equalsIgnoreCase(localName) || "fileId".equalsIgnoreCase(localName)) {
			beSharedFile.id = Long.valueOf(text);
		} else if ("name".equalsIgnoreCase(localName) || "fileName".equalsIgnoreCase(localName)) {
			beSharedFile.name = text;
		} else if ("size".equalsIgnoreCase(localName) || "fileSize".equalsIgnoreCase(localName)) {
			beSharedFile.size = Long.valueOf(text);
		} else if ("md5".equalsIgnoreCase(localName)) {
			beSharedFile.md5 = text;
		} else if ("isFolder".equalsIgnoreCase(localName)) {
			beSharedFile.isFolder = "true".equalsIgnoreCase(text) || "1".equals(text);
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			beSharedFile.type = Integer.valueOf(text);
		} else if ("shareId".equalsIgnoreCase(localName)) {
			beSharedFile.shareId = Long.valueOf(text);
		} else if ("shareDate".equalsIgnoreCase(localName)) {
			beSharedFile.shareDate = text;
		} else if ("account".equalsIgnoreCase(localName) || "shareAccount".equalsIgnoreCase(localName)) {
			beSharedFile.account = text;
		} else if ("nickName".equalsIgnoreCase(localName)) {
			beSharedFile.nickName = text;
		} else if ("headportUrl".equalsIgnoreCase(localName) || "headPortraitUrl".equalsIgnoreCase(localName)) {
			beSharedFile.headportUrl = text;
		} else if ("userLevel".equalsIgnoreCase(localName)) {
			beSharedFile.userLevel = Long.valueOf(text);
		} else if ("fileDownloadUrl".equalsIgnoreCase(localName)) {
			beSharedFile.fileDownloadUrl = text;
		} else if ("createDate".equalsIgnoreCase(localName)) {
			beSharedFile.createDate = text;
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			beSharedFile.lastOpTime = text;
		} else if ("rev".equalsIgnoreCase(localName)) {
			beSharedFile.rev = text;
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			beSharedFile.smallUrl = text;
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			beSharedFile.mediumUrl = text;
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			beSharedFile.largeUrl = text;
		} else if ("max600".equalsIgnoreCase(localName)) {
			beSharedFile.sixHundredMax = text;
		}
	}
}
