/*
 * Builds a FileList tree from a SAX stream of nested fileList, folder, file and mediaAttr
 * elements. startElement creates each object and links it into the tree. parseElement copies the
 * element's trimmed text from buf into whichever object is current, and on a closing fileList it
 * steps back to the parent list. currentListType records which kind of element opened last, so
 * shared tag names such as id or name reach the folder, the file or the media attribute. The
 * outermost list stays in the public fileList field for the caller after parsing.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListParser extends BaseXmlHandler {
	/**
	 * Holds the last kind opened; it is not restored when an element closes, so it reflects the
	 * most recent folder, file or mediaAttr start.
	 */
	private int currentListType = 0; // 0文件列表，1目录列表,2为音乐的扩展属性
	/**
	 * Root of the tree, set by the first fileList start and kept for the caller; null until that
	 * start.
	 */
	public FileList fileList = null;
	/**
	 * Innermost open list; new folders and files are appended to it.
	 */
	private FileList currentFileList = null;
	private Folder currentFolder = null;
	private File mFile = null;
	private File.MediaAttr currentMediaAttr = null;

	/**
	 * 具体的读取node值
	 */
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("count".equalsIgnoreCase(localName)) {
			// Count goes to the root list whichever nested list is open; Integer.valueOf throws
			// NumberFormatException on non-numeric text.
			fileList.count = Integer.valueOf(buf.toString().trim());
		} else if ("id".equalsIgnoreCase(localName)) {
			// Type 2, inside a mediaAttr, also falls to the else branch, so an id there is written
			// to the owning file.
			if (1 == currentListType) {
				currentFolder.id = Long.valueOf(buf.toString().trim());
			} else {
				mFile.id = Long.valueOf(buf.toString().trim());
			}
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			// Stored on the current folder whatever currentListType is, so a folder must have
			// opened before this tag.
			currentFolder.groupSpaceId = Long.valueOf(buf.toString().trim());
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
			// max600 maps to xlargeUrl on a folder but to sixHundredMax on a file.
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
			// Pops to the parent saved in startElement; when the root closes this becomes null,
			// because the root's parent is null.
			currentFileList = currentFileList.parentFileList;
		} else if ("size".equalsIgnoreCase(localName)) {
			// size, md5 and mediaType go to the file regardless of currentListType.
			mFile.size = Long.valueOf(buf.toString().trim());
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			// As in the search parser, starLabel goes to the folder or the file being parsed.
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
		if ("fileList".equalsIgnoreCase(localName)) { // 目录或文件列表
			// Each fileList start pushes a new list linked to its parent, e.g. root then a
			// folder's children gives root.parentFileList null and child.parentFileList root.
			FileList fl = new FileList();
			// Only the first list becomes the root; later ones hang below it.
			if(fileList == null){
				fileList = fl;
			}
			fl.parentFileList = currentFileList;
			currentFileList = fl;
			// A list opened while a folder is current becomes that folder's children; the first
			// list opens before any folder, so it has no owner.
			if(currentFolder != null)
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
			// MediaAttr is an inner class created through the current file, so a mediaAttr needs a
			// file to have opened first.
			currentMediaAttr = mFile.new MediaAttr();
			mFile.mediaAttr.add(currentMediaAttr);
		}
	}
}
