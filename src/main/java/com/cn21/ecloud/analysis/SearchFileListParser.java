/*
 * Builds a FileList tree from a searchFileList document, in the same way as FileListParser but
 * with searchFileList as the root element. The root start creates the top list, and each fileList
 * start pushes a child list onto the current folder. parseElement fills the current folder, file
 * or mediaAttr, using currentListType for the tags they share, and pops to the parent list on a
 * closing fileList. At endDocument each top-level file with a nonzero id gets preview URLs built
 * from its id, which replace the parsed ones.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchFileListParser extends BaseXmlHandler {
	/**
	 * Holds the last kind opened; it is not restored when an element closes.
	 */
	private int currentListType = 0; // 0文件列表，1目录列表,2为音乐的扩展属性
	public FileList fileList = null;
	private FileList currentFileList = null;
	private Folder currentFolder = null;
	private File mFile = null;
	private File.MediaAttr currentMediaAttr = null;

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Without a searchFileList element there is no tree, and returning here skips the loop.
		if (fileList == null) {
			return;
		}
		
		// Only files directly in the root list are visited; files inside folders keep their parsed
		// URLs.
		for (File file : fileList.fileList) {
			if(file != null && file.id != 0) {
				file.smallUrl = CommonUtils.buildImagePreviewUrl(file.id, 240, 240);
				// mediumUrl copies smallUrl and sixHundredMax copies largeUrl, so each file ends
				// with two distinct links, one from the 240 pair and one from the 1024 pair.
				file.mediumUrl = file.smallUrl;
				file.largeUrl = CommonUtils.buildImagePreviewUrl(file.id, 1024, 1024);
				file.sixHundredMax = file.largeUrl;
			}
		}
	}

	/**
	 * 具体的读取node值
	 */
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("count".equalsIgnoreCase(localName)) {
			// Unlike FileListParser, count goes to the innermost open list, so a nested list keeps
			// its own count.
			currentFileList.count = Integer.valueOf(buf.toString().trim());
		} else if ("id".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.id = Long.valueOf(buf.toString().trim());
			} else {
				mFile.id = Long.valueOf(buf.toString().trim());
			}
		} else if ("parentId".equalsIgnoreCase(localName)) {
			// Stored on the current folder with no check of currentListType.
			currentFolder.parentId = Long.valueOf(buf.toString().trim());
		} else if ("name".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.name = buf.toString().trim();
			} else if (currentListType == 0) {
				mFile.name = buf.toString().trim();
			} else {
				currentMediaAttr.name = buf.toString().trim();
			}
		} else if ("createDate".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.createDate = buf.toString().trim();
			} else {
				mFile.createDate = buf.toString().trim();
			}
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.lastOpTime = buf.toString().trim();
			} else {
				mFile.lastOpTime = buf.toString().trim();
			}
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.smallUrl = buf.toString().trim();
			} else {
				mFile.smallUrl = buf.toString().trim();
			}
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.mediumUrl = buf.toString().trim();
			} else {
				mFile.mediumUrl = buf.toString().trim();
			}
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.largeUrl = buf.toString().trim();
			} else {
				mFile.largeUrl = buf.toString().trim();
			}
		} else if ("max600".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.xlargeUrl = buf.toString().trim();
			} else {
				mFile.sixHundredMax = buf.toString().trim();
			}
		} else if ("rev".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.rev = buf.toString().trim();
			} else {
				mFile.rev = buf.toString().trim();
			}
		} else if ("fileCount".equalsIgnoreCase(localName)) {
			currentFolder.fileCount = Integer.valueOf(buf.toString().trim());
		} else if ("fileList".equalsIgnoreCase(localName)) {
			// Pops to the parent saved when the list opened; closing a nested list returns to the
			// list that holds its folder.
			currentFileList = currentFileList.parentFileList;
		} else if ("size".equalsIgnoreCase(localName)) {
			mFile.size = Long.valueOf(buf.toString().trim());
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			if (1 == currentListType) {
				currentFolder.starLabel = Integer.valueOf(buf.toString().trim());
			} else {
				mFile.starLabel = Integer.valueOf(buf.toString().trim());
			}
		} else if ("md5".equalsIgnoreCase(localName)) {
			mFile.md5 = buf.toString().trim();
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			mFile.type = Integer.valueOf(buf.toString().trim());
		} else if ("streamKind".equalsIgnoreCase(localName)) {
			currentMediaAttr.streamKind = buf.toString().trim();
		} else if ("value".equalsIgnoreCase(localName)) {
			currentMediaAttr.value = buf.toString().trim();
		} 
	}

	/**
	 * 通过startElement方法内的fileList判断当前节点内的node为目录或文件
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("searchFileList".equalsIgnoreCase(localName)) { // 搜索文件或目录列表
			FileList fl = new FileList();
			// Each searchFileList start replaces the whole tree.
			currentFileList = fl;
			fileList = currentFileList;
		} else if ("fileList".equalsIgnoreCase(localName)) {
			FileList fl = new FileList();
			fl.parentFileList = currentFileList;
			currentFileList = fl;
			// Precondition: a folder must have opened before any nested fileList; the new list
			// becomes that folder's children.
			currentFolder.fileList = currentFileList;
		} else if ("folder".equalsIgnoreCase(localName)) { // 目录结构
			currentListType = 1;
			currentFolder = new Folder();
			currentFileList.folderList.add(currentFolder);
		} else if ("file".equalsIgnoreCase(localName)) { // 文件结构
			currentListType = 0;
			mFile = new File();
			currentFileList.fileList.add(mFile);
		} else if ("mediaAttr".equalsIgnoreCase(localName)) { // 音乐的扩展属性
			currentListType = 2;
			// Created through the current file as an inner-class instance and added to that file's
			// mediaAttr list.
			currentMediaAttr = mFile.new MediaAttr();
			mFile.mediaAttr.add(currentMediaAttr);
		}
	}
}
