/*
 * Parses a search reply into a tree of FileList objects. searchFileList creates the root list.
 * Each folder or file start adds a new item to the current list. A fileList start pushes the
 * current list, hangs a new list on the last opened folder and makes it current, and the matching
 * fileList end pops back. _isForder, set by the last folder or file start, decides whether shared
 * fields such as id, name and rev go to _folder or _file.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.Folder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayDeque;
import java.util.Deque;

public class SearchFileListAnalysis extends ErrorAnalysis {

	/**
	 * True after a folder start or a fileList end, false after a file start.
	 */
	private boolean _isForder = true;
	public FileList _fileList = null;
	/**
	 * The list that receives newly opened folders and files. It equals _fileList at top level and
	 * is a folder's own list inside a nested fileList.
	 */
	public FileList _currentFileList = null;
	/**
	 * Each fileList start pushes one list and each end pops one, so the tags must balance; pop on
	 * an empty ArrayDeque throws NoSuchElementException.
	 */
	private Deque<FileList> _enclosingLists = new ArrayDeque<FileList>();
	private Folder _folder = null;
	private File _file=null;
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		
		if (localName.equalsIgnoreCase("count")) {
			// count goes to whichever list is current, so a nested count sets the nested list's
			// count rather than the root's.
			this._currentFileList.count = Integer.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("id")) {
			if (this._isForder) {
				_folder.id = Long.valueOf(buf.toString().trim());
			} else {
				_file.id = Long.valueOf(buf.toString().trim());
			}
		} 
		else if (localName.equalsIgnoreCase("parentId")) {
			if (this._isForder) {
				_folder.parentFolderId = Long.valueOf(buf.toString().trim());
			} else {
				_file.parentFolderId = Long.valueOf(buf.toString().trim());
			}
		} 
		else if (localName.equalsIgnoreCase("name")) {
			if (this._isForder) {
				_folder.name = buf.toString().trim();
			} else {
				// Only the first name inside a file is kept, whereas a folder's name is
				// overwritten by each name element.
				if (_file.name==null)
				   _file.name = buf.toString().trim();
			}
		} 
		else if (localName.equalsIgnoreCase("createDate")) {
			if (this._isForder) {
				_folder.createDate = buf.toString().trim();
			} else {
				_file.createDate = buf.toString().trim();
			}
		} 
		else if (localName.equalsIgnoreCase("lastOpTime")) {
			if (this._isForder) {
				_folder.lastOpTime = buf.toString().trim();
			} else {
				_file.lastOpTime = buf.toString().trim();
			}
		} 
		else if (localName.equalsIgnoreCase("rev")) {
			if (this._isForder) {
				_folder.rev = Long.valueOf(buf.toString().trim());
			} else {
				_file.rev = Long.valueOf(buf.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("mediaType")) {
			// These file-only fields write _file whatever _isForder says, so they go to the last
			// file started.
			_file.mediaType = Integer.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("orientation")) {
			_file.orientation = Integer.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("favoriteLabel")) {
			_file.favoriteLabel = Integer.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("size")) {
			_file.size = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("smallUrl")) {
			this._file.smallUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("largeUrl")) {
			this._file.largeUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("fileList")) {
			// Closing a fileList switches back to folder mode for the fields of the enclosing
			// folder. _currentFileList is restored to the enclosing list, so later items go there.
			this._isForder = true;
			this._currentFileList = this._enclosingLists.pop();
		}
	}
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equalsIgnoreCase("searchFileList")) {
			this._fileList = new FileList();
			this._currentFileList = this._fileList;
		}
		else if (localName.equalsIgnoreCase("fileList")) {
			// For example, with searchFileList, then folder A, then fileList, then file x: the
			// root is pushed and A's new list becomes current, so x goes into it. When fileList
			// closes the root comes back, so a following folder B joins the root.
			this._enclosingLists.push(this._currentFileList);
			this._currentFileList = new FileList();
			// The list is attached to the most recently started folder, so a fileList must come
			// after a folder start.
			this._folder.fileList = this._currentFileList;
		}
		else if (localName.equalsIgnoreCase("folder")) {
			this._isForder = true;
			this._folder = new Folder();
			this._currentFileList.folderList.add(_folder);
		}
		else if (localName.equalsIgnoreCase("file")) {
			this._isForder = false;
			this._file = new File();
			this._currentFileList.fileList.add(_file);
		}
	}
}
