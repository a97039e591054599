/*
 * Collects each file element of a share listing into ShareFileList.mShareFiles as a ShareFile,
 * filling ids, type codes, size, dates, revision and preview links from the child tags. The list
 * object exists from construction, so it is non-null even for an empty response. startElement adds
 * a new ShareFile for every file tag, and parseElement writes trimmed text into the most recent
 * one.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.analysis.bean.ShareFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareFileListParser extends BaseXmlHandler {
	/**
	 * Created when the handler is built and never replaced, so a reused handler keeps adding to
	 * the same list.
	 */
	public ShareFileList shareFileList = new ShareFileList();
	private ShareFile currentShareFile = null;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("id".equalsIgnoreCase(localName)) {
			// Every tag here assumes a file has opened, and the numeric ones throw
			// NumberFormatException on bad text.
			currentShareFile.id = Long.valueOf(buf.toString().trim());
		} else if ("shareId".equalsIgnoreCase(localName)) {
			currentShareFile.shareId = Long.valueOf(buf.toString().trim());
		} else if ("shareType".equalsIgnoreCase(localName)) {
			currentShareFile.shareType = Long.valueOf(buf.toString().trim());
		} else if ("name".equalsIgnoreCase(localName)) {
			currentShareFile.name = buf.toString().trim();
		} else if ("size".equalsIgnoreCase(localName)) {
			currentShareFile.size = Long.valueOf(buf.toString().trim());
		} else if("reviewStatus".equalsIgnoreCase(localName)){
			// reviewStatus and status are parsed as int here, while shareType and size are parsed
			// as long.
			currentShareFile.reviewStatus = Integer.valueOf(buf.toString().trim());
		} else if ("status".equalsIgnoreCase(localName)) {
			currentShareFile.status = Integer.valueOf(buf.toString().trim());
		} else if ("md5".equalsIgnoreCase(localName)) {
			currentShareFile.md5 = buf.toString().trim();
		} else if ("createDate".equalsIgnoreCase(localName)) {
			currentShareFile.createDate = buf.toString().trim();
		} else if ("rev".equalsIgnoreCase(localName)) {
			currentShareFile.rev = buf.toString().trim();
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			// mediaType is stored in the type field.
			currentShareFile.type = Integer.valueOf(buf.toString().trim());
		} else if ("shareDate".equalsIgnoreCase(localName)) {
			currentShareFile.shareDate = buf.toString().trim();
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			currentShareFile.smallUrl = buf.toString().trim();
		}else if ("mediumUrl".equalsIgnoreCase(localName)) {
			currentShareFile.mediumUrl = buf.toString().trim();
		}else if ("largeUrl".equalsIgnoreCase(localName)) {
			currentShareFile.largeUrl = buf.toString().trim();
		}else if ("sixHundredMax".equalsIgnoreCase(localName)) {
			// Read from a sixHundredMax tag, not from max600 as in the file list parsers.
			currentShareFile.sixHundredMax = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("file".equalsIgnoreCase(localName)) { 
			currentShareFile = new ShareFile();
			// Added at start, so the list keeps document order.
			shareFileList.mShareFiles.add(currentShareFile);
		}
	}	

}
