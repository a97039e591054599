/*
 * Collects a recycle-bin listing into one flat FileList: every folder and file tag, at whatever
 * depth, becomes a new bean appended to folders or files. startDocument must run first, because it
 * creates the list and installs the two ArrayLists as its folderList and fileList, so appends
 * through those references show up in _fileList. _isForder routes id, name, createDate and rev to
 * the latest folder or file.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecycleFileListAnalysis extends ErrorAnalysis {
	
	public FileList _fileList = null;
	
	
	private ArrayList<Folder> folders = null;
	private ArrayList<File> files = null;
	private Folder _folder = null;
	private File _file = null;
	
	/**
	 * Flips with each folder or file tag; size and md5 ignore it and always target the latest
	 * file.
	 */
	private boolean _isForder = true;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("id")) {			
			if (_isForder) _folder.id = Long.valueOf(buf.toString().trim());
			else _file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {			
			if (_isForder) _folder.name = buf.toString().trim();
			else _file.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {			
			if (_isForder) _folder.createDate = buf.toString().trim();
			else _file.createDate= buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {			
			if (_isForder) _folder.rev = Long.valueOf(buf.toString().trim());
			else _file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("size")) {			
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Fresh objects for each document, so a handler reused for another parse starts from empty
		// lists.
		_fileList = new FileList();
		folders = new ArrayList<Folder>();
		files = new ArrayList<File>();
		_fileList.folderList = folders;
		_fileList.fileList = files;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (localName.equalsIgnoreCase("folder")) {
			_folder = new Folder();
			folders.add(_folder);
			_isForder = true;
		}
		if (localName.equalsIgnoreCase("file")) {			
			_file = new File();
			files.add(_file);
			_isForder = false;
		}
	
	}
}
