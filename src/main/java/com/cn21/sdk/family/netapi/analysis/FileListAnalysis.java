/*
 * Builds a folder and file tree from a list response. Two stacks track the open fileList and
 * folder elements. startElement attaches each new folder or file to the innermost open fileList,
 * and each nested fileList to the innermost open folder; endElement pops them. parseElement writes
 * buf text into the innermost folder or the current file, as parsingFile decides, and the
 * outermost fileList becomes the result.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.Folder;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListAnalysis extends ErrorAnalysis {

	/**
	 * Root of the tree: the first fileList started. Nested lists hang off their folders instead of
	 * being stored here.
	 */
	public FileList _fileList = null;

	/**
	 * Taken from a lastRev element anywhere in the document; it stays null if there is none.
	 */
	public Long lastRev = null;

	Stack<FileList> fileListStack = new Stack<FileList>();// 存放FileList节点的栈

	Stack<Folder> folderStack = new Stack<Folder>();

	private File _file = null;

	/**
	 * Set true when a file starts and false when a folder starts. It is not reset when a file
	 * ends, so shared fields such as id or name go to the last file until the next folder begins.
	 */
	private boolean parsingFile; // 是否正在解析文件

	public FileListAnalysis() {
		super();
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
			FileList tmpFileList = new FileList();
			fileListStack.push(tmpFileList);

			// Only the first list is kept as the result. For example, in fileList > folder >
			// fileList, the inner list becomes that folder's fileList only.
			if (_fileList == null) {
				_fileList = tmpFileList;
			}

			if (!folderStack.empty()) {
				folderStack.peek().fileList = tmpFileList;
			}
		} else if (localName.equalsIgnoreCase("folder")) {
			parsingFile = false;

			Folder tmpFolder = new Folder();
			folderStack.push(tmpFolder);

			if (!fileListStack.empty()) {
				fileListStack.peek().folderList.add(tmpFolder);
			}
		} else if (localName.equalsIgnoreCase("file")) {
			parsingFile = true;
			_file = new File();
			if (!fileListStack.empty()) {
				fileListStack.peek().fileList.add(_file);
			}
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("lastRev")) {
			this.lastRev = Long.valueOf(buf.toString().trim());
			return;
		}

		// Fields shared by folders and files are routed by parsingFile, and a folder field needs a
		// folder still open on folderStack.
		if (localName.equalsIgnoreCase("id")) {
			if (!parsingFile) {
				this.folderStack.peek().id = Long.valueOf(buf.toString()
						.trim());
			} else {
				this._file.id = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("parentId")) {
			if (!parsingFile) {
				this.folderStack.peek().parentFolderId = Long.valueOf(buf
						.toString().trim());
			} else {
				this._file.parentFolderId = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("name")) {
			if (!parsingFile) {
				this.folderStack.peek().name = buf.toString().trim();
			} else {
				this._file.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("createDate")) {
			if (!parsingFile) {
				this.folderStack.peek().createDate = buf.toString().trim();
			} else {
				this._file.createDate = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			if (!parsingFile) {
				this.folderStack.peek().lastOpTime = buf.toString().trim();
			} else {
				this._file.lastOpTime = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("rev")) {
			if (!parsingFile) {
				this.folderStack.peek().rev = Long.valueOf(buf.toString()
						.trim());
			} else {
				this._file.rev = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			if (parsingFile) {
				this._file.smallUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			if (parsingFile) {
				this._file.largeUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("size")) {
			// size, md5, mediaType, favoriteLabel and orientation always go to the current file,
			// whatever parsingFile says.
			this._file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			this._file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {
			// count always lands on the root list, even when it sits inside a nested fileList.
			this._fileList.count = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileList")) {
			// 一个parent filelist parse结束
		} else if (localName.equalsIgnoreCase("mediaType")) {
			this._file.mediaType = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("favoriteLabel")) {
			this._file.favoriteLabel = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("orientation")) {
			this._file.orientation = Integer.valueOf(buf.toString().trim());
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The parent runs first, while the closing fileList or folder is still on its stack.
		super.endElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("fileList")) {
			fileListStack.pop();
		} else if (localName.equalsIgnoreCase("folder")) {
			folderStack.pop();
		}

	}
}
