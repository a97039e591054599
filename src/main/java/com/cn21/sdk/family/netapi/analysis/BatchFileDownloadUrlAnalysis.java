/*
 * Collects file download URLs from a SAX response into _downloadUrlList: each downloadUrl tag adds
 * a new entry, and the fileId and url tags that follow fill it from the trimmed text in buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FileDownloadUrl;
import com.cn21.sdk.family.netapi.bean.FileDownloadUrlList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BatchFileDownloadUrlAnalysis extends ErrorAnalysis {

	public FileDownloadUrlList _downloadUrlList = null;

	private FileDownloadUrl url;

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		// Both values are kept as strings; a fileId or url tag that comes before any downloadUrl
		// tag finds url null.
		if (localName.equalsIgnoreCase("fileId")) {
			url.fileId = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("url")) {
			url.fileDownloadUrl = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (localName.equalsIgnoreCase("downloadUrlList")) {
			// The list is created once and then reused, so repeated downloadUrlList tags append to
			// it.
			if (_downloadUrlList == null) {
				_downloadUrlList = new FileDownloadUrlList();
			}
		} else if (localName.equalsIgnoreCase("downloadUrl")) {
			url = new FileDownloadUrl();
			_downloadUrlList.fileDownloadUrlList.add(url);
		}
	}
}
