/*
 * Builds a tree of FileList and Folder objects from the SAX events of a file-listing XML response.
 * startElement creates the beans and links them: each fileList becomes a new FileList attached to
 * the enclosing folder, and each folder or file is appended to the innermost open list. Two stacks
 * track the innermost open list and folder, and endElement pops them so that text after a nested
 * folder closes goes back to its parent. parseElement writes element text to the current folder,
 * file, media attribute or icon, chosen by the parsingFile and parsingMediaAttr flags. The
 * outermost list ends up in _fileList and the revision value in lastRev.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;
import com.cn21.sdk.ecloud.netapi.bean.MediaAttr;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListAnalysis extends ErrorAnalysis {
	
	/**
	 * Set only by the first fileList that opens, so it keeps the outermost list even when folders
	 * carry nested lists.
	 */
	public FileList _fileList = null;
	public Long lastRev = null;
	
	/**
	 * The innermost open list is on top; each push in startElement pairs with a pop in endElement
	 * on the same tag name.
	 */
	Stack<FileList> fileListStack = new Stack<FileList>();
	Stack<Folder> folderStack = new Stack<Folder>();
	
	private File _file = null;
	/**
	 * Set true by a file tag and false only when a folder tag opens, so it stays true after a file
	 * closes.
	 */
	private boolean parsingFile = false;
	private boolean parsingMediaAttr = false;
	private MediaAttr mediaAttr = null;
	private IconInfo iconInfo = null;
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The base class handles the end tag before any stack is popped below.
		super.endElement(uri, localName, qName);
		// Files have no stack: _file is simply replaced when the next file tag opens.
		if (localName.equalsIgnoreCase("fileList")) {
			fileListStack.pop();
		} else if (localName.equalsIgnoreCase("folder")) {
			folderStack.pop();
		} else if (localName.equalsIgnoreCase("mediaAttr")) {
			parsingMediaAttr = false;
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("lastRev")) {
			// Parsed with Long.valueOf, so empty or non-numeric text throws NumberFormatException.
			lastRev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("id")) {			
			// id, name, createDate, lastOpTime and rev go to the innermost open folder unless a
			// file is being parsed.
			if(!parsingFile)
			{	
				folderStack.peek().id = Long.valueOf(buf.toString().trim());
			}
			else
			{
				_file.id = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("name")) {
			// The media attribute is checked first so that a name inside mediaAttr does not
			// overwrite the file's own name.
			if (parsingMediaAttr) {
				mediaAttr.name = buf.toString().trim();
			} else if(!parsingFile) {
				folderStack.peek().name = buf.toString().trim();
			} else {			
				_file.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("createDate")) {
			if(!parsingFile) {
				folderStack.peek().createDate = buf.toString().trim();
			} else {
				_file.createDate = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			if (!parsingFile) {
				folderStack.peek().lastOpTime = buf.toString().trim();
			} else {
				_file.lastOpTime = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("rev")) {			
			if (!parsingFile) {
				folderStack.peek().rev = Long.valueOf(buf.toString().trim());
			} else {
				_file.rev = Long.valueOf(buf.toString().trim());
			}
		}  else if (localName.equalsIgnoreCase("smallUrl")) {
			// Icon URLs are dropped until an icon tag has created iconInfo, and after that they go
			// to the latest icon, whether a file or a folder owns it.
			if(iconInfo != null) 
				iconInfo.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			if(iconInfo != null) 
				iconInfo.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			if(iconInfo != null) 
				iconInfo.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("max600")) {
			if(iconInfo != null) 
				iconInfo.max600Url = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("size")) {
			// size, md5 and mediaType always target the most recent file.
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {
			// count is stored on the outermost list, not the innermost one.
			_fileList.count = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileList")) {			
		} else if (localName.equalsIgnoreCase("streamKind")) {			
			mediaAttr.streamKind = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("value")) {			
			mediaAttr.value = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediaType")) {			
			_file.mediaType = Integer.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("fileList")) {
			FileList fileList = new FileList();
			fileListStack.push(fileList);
			// Example: the root fileList becomes _fileList; a folder inside it is pushed and added
			// to its folderList; that folder's own fileList is attached to folder.fileList while
			// _fileList stays the root.
			if (this._fileList == null) {
				_fileList = fileList;
			}
			if (!folderStack.empty()) {
				folderStack.peek().fileList = fileList;
			}
		} else if(localName.equalsIgnoreCase("folder")) {
			parsingFile = false;
			Folder folder = new Folder();
			folderStack.push(folder);
			if (!fileListStack.empty()) {
				fileListStack.peek().folderList.add(folder);
			}
		} else if (localName.equalsIgnoreCase("file")) {
			parsingFile = true;
			_file = new File();
			if (!fileListStack.empty()) {
				fileListStack.peek().fileList.add(_file);
			}
		} else if (localName.equalsIgnoreCase("mediaAttr")) {
			parsingMediaAttr = true;
			mediaAttr = new MediaAttr();						
			// The list is created lazily on a file's first mediaAttr, so a file with none keeps a
			// null mediaAttr.
			if (_file.mediaAttr == null)
			{
				_file.mediaAttr = new ArrayList<MediaAttr>();
			}
			_file.mediaAttr.add(mediaAttr);							
		} else if (localName.equalsIgnoreCase("icon")) {
			// Attached to the current file or the innermost folder depending on parsingFile.
			iconInfo = new IconInfo(); 
			if(parsingFile) {
				_file.icon = iconInfo;
			} else {
				folderStack.peek().icon = iconInfo;
			}
		}
	}

}
