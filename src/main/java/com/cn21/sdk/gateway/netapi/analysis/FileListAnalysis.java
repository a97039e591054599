/*
 * Builds a FileList tree from a SAX stream of nested fileList, folder and file elements, on top of
 * the error handling in ErrorAnalysis. startElement creates each bean and links it to its parent
 * through two stacks: the open fileList receives new folders and files, and the open folder
 * receives a nested fileList or an icon. parseElement copies each leaf element's trimmed text into
 * the current target, which it picks by the parsingFile flag, the top folder or the latest icon.
 * endElement pops the stacks as elements close, so the enclosing list and folder become the
 * targets again. After parsing, _fileList holds the outermost list and lastRev holds the parsed
 * revision.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import java.util.Stack;

import org.xml.sax.Attributes;

public class FileListAnalysis extends ErrorAnalysis {

	/**
	 * Set by the first fileList start and never replaced, so nested lists are reached through
	 * their folders, not through this field.
	 */
	public FileList _fileList = null;
	public Long lastRev = null;
	/**
	 * Open fileList elements; the top one receives every folder and file that starts while it is
	 * open.
	 */
	Stack<FileList> fileListStack = new Stack<FileList>();
	/**
	 * Open folders; the top one takes a nested fileList, an icon and, while parsingFile is false,
	 * the field values.
	 */
	Stack<Folder> folderStack = new Stack<Folder>();
	private File _file = null;
	/**
	 * Becomes true at a file start and false only at the next folder start, so fields that follow
	 * a closed file still go to that file.
	 */
	private boolean parsingFile;
	/**
	 * Stays null until the first icon starts, so URL elements seen before any icon are dropped.
	 */
	private IconInfo iconInfo = null;

	@Override
	public void startDocument() {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// super runs first so the base handler still sees every element.
		super.startElement(uri, localName, name, attributes);

		if (localName.equalsIgnoreCase("fileList")) {
			FileList fl = new FileList();
			fileListStack.push(fl);

			if (_fileList == null) {
				_fileList = fl;
			}

			if (!folderStack.empty()) {
				Folder folder = folderStack.peek();
				folder.fileList = fl;
			}
		} else if (localName.equalsIgnoreCase("folder")) {
			parsingFile = false;
			Folder folder = new Folder();
			folderStack.push(folder);

			if (!fileListStack.empty()) {
				FileList fl = fileListStack.peek();
				fl.folderList.add(folder);
			}
		} else if (localName.equalsIgnoreCase("file")) {
			parsingFile = true;
			_file = new File();
			if (!fileListStack.empty()) {
				FileList fl = fileListStack.peek();
				fl.fileList.add(_file);
			}
		} else if (localName.equalsIgnoreCase("icon")) {
			iconInfo = new IconInfo();
			if (parsingFile) {
				_file.icon = iconInfo;
			} else {
				// An icon outside a file goes to the top folder; with no folder open, Stack.peek
				// throws EmptyStackException.
				Folder folder = folderStack.peek();
				folder.icon = iconInfo;
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String name) {
		super.endElement(uri, localName, name);

		if (localName.equalsIgnoreCase("fileList")) {
			// Popping on close makes the enclosing list or folder the target for later sibling
			// elements.
			fileListStack.pop();
		} else if (localName.equalsIgnoreCase("folder")) {
			folderStack.pop();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String name) {
		super.parseElement(uri, localName, name);
		if (localName.equalsIgnoreCase("id")) {
			// Folder values go to the top of folderStack and file values go to _file; Long.valueOf
			// throws NumberFormatException on blank or non-numeric text.
			if (!parsingFile) {
				Folder folder = folderStack.peek();
				folder.id = Long.valueOf(buf.toString().trim());
			} else {
				_file.id = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("name")) {
			if (!parsingFile) {
				Folder folder = folderStack.peek();
				folder.name = buf.toString().trim();
			} else {
				_file.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("createDate")) {
			if (!parsingFile) {
				Folder folder = folderStack.peek();
				folder.createDate = buf.toString().trim();
			} else {
				_file.createDate = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			if (!parsingFile) {
				Folder folder = folderStack.peek();
				folder.lastOpTime = buf.toString().trim();
			} else {
				_file.lastOpTime = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("rev")) {
			if (!parsingFile) {
				Folder folder = folderStack.peek();
				folder.rev = Long.valueOf(buf.toString().trim());
			} else {
				_file.rev = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			if (iconInfo != null) {
				iconInfo.smallUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			if (iconInfo != null) {
				iconInfo.mediumUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			if (iconInfo != null) {
				iconInfo.largeUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("max600")) {
			if (iconInfo != null) {
				iconInfo.max600Url = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("size")) {
			// size, md5 and mediaType always go to the latest file, whatever the value of
			// parsingFile.
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {
			// count always lands on the outermost list, even when it sits inside a nested
			// fileList.
			_fileList.count = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileList")) {
		} else if (localName.equalsIgnoreCase("lastRev")) {
			lastRev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("mediaType")) {
			_file.mediaType = Integer.valueOf(buf.toString().trim());
		}
	}
}
