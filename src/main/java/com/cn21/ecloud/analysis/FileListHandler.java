/*
 * Builds a tree of FileList objects from nested fileList, folder, file and mediaAttr elements.
 * startDocument creates the root list. startElement creates each folder, file or media attribute,
 * adds it to the current list or file, and records in currentTarget which kind is open;
 * parseElement then routes each named field to that object. A nested fileList is attached to the
 * last opened folder and stays current until parseElement handles it and moves back to its parent.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListHandler extends BaseXmlHandler {

	/**
	 * Kind of object that shared field names such as name, id and path are written to: 0 file, 1
	 * folder, 2 media attribute; it changes only when one of those elements opens.
	 */
	private int currentTarget = 0;
	public FileList fileList = null;
	public FileList currentFileList = null;
	private Folder currentFolder = null;
	private File mFile = null;
	private File.MediaAttr currentMediaAttr = null;
	/**
	 * Lets the outermost fileList element reuse the root list from startDocument instead of
	 * nesting a new one.
	 */
	private boolean firstFileList = true;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);

		if ("lastRev".equalsIgnoreCase(localName)) {
			currentFileList.lastRev = buf.toString().trim();
		} else if ("id".equalsIgnoreCase(localName)) {
			// Any target other than 1 writes to the file, so an id met while a media attribute is
			// current goes to the file that owns it.
			if (currentTarget == 1) {
				currentFolder.id = Long.valueOf(buf.toString().trim());
			} else {
				mFile.id = Long.valueOf(buf.toString().trim());
			}
		} else if ("name".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {// folder
				currentFolder.name = buf.toString().trim();
			} else if (currentTarget == 0) {// file
				mFile.name = buf.toString().trim();
			} else {// MediaAttr
				currentMediaAttr.name = buf.toString().trim();
			}
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.starLabel = Integer.valueOf(buf.toString().trim());
			} else {
				mFile.starLabel = Integer.valueOf(buf.toString().trim());
			}
		} else if ("path".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.path = buf.toString().trim();
			} else {
				mFile.path = buf.toString().trim();
			}

		} else if ("createDate".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.createDate = buf.toString().trim();
			} else {
				mFile.createDate = buf.toString().trim();
			}

		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.lastOpTime = buf.toString().trim();
			} else {
				mFile.lastOpTime = buf.toString().trim();
			}
		} else if ("rev".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.rev = buf.toString().trim();
			} else {
				mFile.rev = buf.toString().trim();
			}
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.largeUrl = buf.toString().trim();
			} else {
				mFile.largeUrl = buf.toString().trim();
			}
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			if (currentTarget == 1) {
				currentFolder.mediumUrl = buf.toString().trim();
			} else {
				mFile.mediumUrl = buf.toString().trim();
			}
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			if (currentTarget != 1) {
				mFile.smallUrl = buf.toString().trim();
			}
		} else if ("max600".equalsIgnoreCase(localName)) {
			if (currentTarget != 1) {
				mFile.sixHundredMax = buf.toString().trim();
			}
		} else if ("size".equalsIgnoreCase(localName)) {
			mFile.size = Long.valueOf(buf.toString().trim());
		} else if ("md5".equalsIgnoreCase(localName)) {
			mFile.md5 = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(localName)) {
			// The count goes to the root list fileList at every nesting depth, not to
			// currentFileList.
			fileList.count = Integer.valueOf(buf.toString().trim());
		} else if ("fileList".equalsIgnoreCase(localName)) {
			// Undoes the push done in startElement; for example, with the root current and then a
			// folder's nested list opened, handling the nested list makes the root current again.
			currentFileList = currentFileList.parentFileList;
		} else if ("streamKind".equalsIgnoreCase(localName)) {
			currentMediaAttr.streamKind = buf.toString().trim();
		} else if ("value".equalsIgnoreCase(localName)) {
			currentMediaAttr.value = buf.toString().trim();
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			mFile.type = Integer.valueOf(buf.toString().trim());
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			currentFolder.groupSpaceId = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		fileList = new FileList();
		currentFileList = fileList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("fileList".equalsIgnoreCase(localName)) {// filelist
			// Created on every fileList element, but kept only from the second one on; the first
			// is discarded.
			FileList fileList = new FileList();
			if (!firstFileList) {
				fileList.parentFileList = currentFileList;
				currentFileList = fileList;
				// Links the new list under the most recently opened folder, so the folder must
				// open before its nested fileList.
				currentFolder.fileList = fileList;
			}
			firstFileList = false;
		} else if ("folder".equalsIgnoreCase(localName)) {// folder
			currentTarget = 1;
			currentFolder = new Folder();
			currentFileList.folderList.add(currentFolder);
		} else if ("file".equalsIgnoreCase(localName)) {// file
			currentTarget = 0;
			mFile = new File();
			currentFileList.fileList.add(mFile);
		} else if ("mediaAttr".equalsIgnoreCase(localName)) {
			currentTarget = 2;
			// Inner-class creation binds the attribute to mFile, so a mediaAttr element needs an
			// enclosing file opened first.
			currentMediaAttr = mFile.new MediaAttr();
			mFile.mediaAttr.add(currentMediaAttr);
		}
	}
}
