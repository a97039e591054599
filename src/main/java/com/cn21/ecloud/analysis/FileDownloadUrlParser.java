package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.FileDownloadUrl;

import org.xml.sax.SAXException;

/**
 * Reads the download address of a file.
 */
public class FileDownloadUrlParser extends BaseXmlHandler {
	public FileDownloadUrl fileDownloadUrl = new FileDownloadUrl();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("fileDownloadUrl".equalsIgnoreCase(localName)) {
			fileDownloadUrl.mFileDownloadUrl = buf.toString().trim();
		} else if ("fileId".equalsIgnoreCase(localName)) {
			fileDownloadUrl.mFileid = buf.toString().trim();
		}
	}
}
