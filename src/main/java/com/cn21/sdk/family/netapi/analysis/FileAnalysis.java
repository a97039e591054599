/*
 * Parses a single-file response. A new File is created on each file element, and parseElement
 * copies recognised child elements into it from the inherited buf: numbers through Long.valueOf or
 * Integer.valueOf, the rest as trimmed strings.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileAnalysis extends ErrorAnalysis {
	/**
	 * Null until a file element starts; when several file elements appear, only the last one is
	 * kept.
	 */
	public File file;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("file")) {
			file = new File();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("id")) {
			// These writes need a file element to have started already, because before that file
			// is null. Matching ignores case, so ID and Id also land here.
			this.file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("parentId")) {
			// The parentId element is stored in parentFolderId.
			this.file.parentFolderId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			this.file.name = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("size")) {
			this.file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			this.file.md5 = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("createDate")) {
			this.file.createDate = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			this.file.lastOpTime = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("rev")) {
			this.file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("mediaType")) {
			this.file.mediaType = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileDownloadUrl")) {
			this.file.fileDownloadUrl = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("path")) {
			this.file.path = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			this.file.smallUrl = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			this.file.largeUrl = (buf.toString().trim());
		}
	}
}
