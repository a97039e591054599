/*
 * Parses one folder's details into _folder. Because _folder is created up front, it is never null,
 * even when the response holds no folder fields.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.Folder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FolderAnalysis extends ErrorAnalysis {

	public Folder _folder = new Folder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		// Each recognised element overwrites its field, so a repeated id keeps the last value.
		// Empty or non-numeric id, parentId or Rev text throws NumberFormatException.
		if (localName.equalsIgnoreCase("id")) {
			this._folder.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("parentId")) {
			this._folder.parentFolderId = Long.valueOf(buf.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("name")) {
			this._folder.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			this._folder.createDate = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			this._folder.lastOpTime = (buf.toString().trim());
		} else if (localName.equalsIgnoreCase("Rev")) {
			this._folder.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("path")) {
			this._folder.path = (buf.toString().trim());
		}

	}
}
