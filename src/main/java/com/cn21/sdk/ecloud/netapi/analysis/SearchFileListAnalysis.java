/*
 * Builds search results into a FileList tree. A searchFileList tag opens the root list, folder and
 * file tags append to _currentFileList, and a fileList tag opens a nested list attached to the
 * latest folder. When a fileList ends, parseElement points _currentFileList back at the root, so
 * after any nested list closes further entries are appended to the root rather than to an
 * enclosing nested list. _isForder routes shared element names such as id, name and rev to the
 * latest folder or file.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchFileListAnalysis extends ErrorAnalysis {
	
	/**
	 * True after a folder tag or the end of a nested fileList, and false after a file tag.
	 */
	private boolean _isForder = true;
	
	public FileList _fileList = null;
	/**
	 * Switched to a folder's nested list when one opens and back to the root list when it closes.
	 */
	public FileList _currentFileList = null;
	private Folder _folder = null;
	private File _file = null;
	private IconInfo iconInfo = null;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("id")) {			
			if (_isForder) _folder.id = Long.valueOf(buf.toString().trim());
			else _file.id = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("parentId")) {			
			if (_isForder) _folder.parentFolderId = Long.valueOf(buf.toString().trim());
			else _file.parentFolderId = Long.valueOf(buf.toString().trim());
		} 
		else if (localName.equalsIgnoreCase("name")) {			
			if (_isForder) 
				_folder.name = buf.toString().trim();
			else {
				// The first name wins for a file: a file whose first name is a.txt keeps a.txt
				// even if another name element appears inside it.
				if (_file.name == null)
					_file.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("createDate")) {			
			if (_isForder) _folder.createDate = buf.toString().trim();
			else _file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {			
			if (_isForder) _folder.rev = Long.valueOf(buf.toString().trim());
			else _file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileCount")) {			
		} else if (localName.equalsIgnoreCase("size")) {			
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("smallUrl")) {
			if(iconInfo != null)
				iconInfo.smallUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("mediumUrl")) {
			if(iconInfo != null)
				iconInfo.mediumUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("largeUrl")) {
			if(iconInfo != null)
				iconInfo.largeUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("max600")) {
			if(iconInfo != null)
				iconInfo.max600Url = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("fileList")) {
			// Setting _isForder back to true sends the following id, name and similar fields to
			// _folder rather than to the last file read inside the nested list.
			_isForder = true;
			_currentFileList = _fileList;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("searchFileList")) {
			_fileList = new FileList();
			_currentFileList = _fileList;
		} else if(localName.equalsIgnoreCase("fileList")) {
			_currentFileList = new FileList();
			// Attaches the new list to the latest folder, so a folder tag must have opened before
			// it.
			_folder.fileList = _currentFileList;
		} else if (localName.equalsIgnoreCase("folder")) {
			_isForder = true;
			_folder = new Folder();
			_currentFileList.folderList.add(_folder);
		} else if (localName.equalsIgnoreCase("file")) {
			_isForder = false;
			_file = new File();
			_currentFileList.fileList.add(_file);
		} else if (localName.equalsIgnoreCase("icon")) {
			// Attached to the latest folder or file according to _isForder.
			iconInfo = new IconInfo();
			if(_isForder) {
				_folder.icon = iconInfo; 
			} else {
				_file.icon = iconInfo;
			}
		}
		
		
	}
}
