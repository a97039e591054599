package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the single &lt;file&gt; answer that renaming a file, reading a file's info and committing an
 * upload return, into mFile.
 */
public class RenameFileResponse extends BaseXmlHandler {
	public File mFile = new File();

	private File.MediaAttr currentMediaAttr;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("mediaAttr".equalsIgnoreCase(localName)) {
			currentMediaAttr = mFile.new MediaAttr();
			mFile.mediaAttr.add(currentMediaAttr);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if (currentMediaAttr != null) {
			// Inside a mediaAttr, name and value belong to the attribute.
			if ("name".equalsIgnoreCase(localName)) {
				currentMediaAttr.name = text;
				return;
			} else if ("value".equalsIgnoreCase(localName)) {
				currentMediaAttr.value = text;
				return;
			} else if ("streamKind".equalsIgnoreCase(localName)) {
				currentMediaAttr.streamKind = text;
				return;
			} else if ("mediaAttr".equalsIgnoreCase(localName)) {
				currentMediaAttr = null;
				return;
			}
		}
		if ("id".equalsIgnoreCase(localName)) {
			mFile.id = Long.valueOf(text);
		} else if ("parentFolderId".equalsIgnoreCase(localName)) {
			mFile.folderId = Long.valueOf(text);
		} else if ("name".equalsIgnoreCase(localName)) {
			mFile.name = text;
		} else if ("size".equalsIgnoreCase(localName)) {
			mFile.size = Long.valueOf(text);
		} else if ("md5".equalsIgnoreCase(localName)) {
			mFile.md5 = text;
		} else if ("path".equalsIgnoreCase(localName)) {
			mFile.path = text;
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			mFile.starLabel = Integer.valueOf(text);
		} else if ("createDate".equalsIgnoreCase(localName)) {
			mFile.createDate = text;
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			mFile.lastOpTime = text;
		} else if ("rev".equalsIgnoreCase(localName)) {
			mFile.rev = text;
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			mFile.type = Integer.valueOf(text);
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			mFile.smallUrl = text;
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			mFile.mediumUrl = text;
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			mFile.largeUrl = text;
		} else if ("max600".equalsIgnoreCase(localName)) {
			mFile.sixHundredMax = text;
		}
	}
}
