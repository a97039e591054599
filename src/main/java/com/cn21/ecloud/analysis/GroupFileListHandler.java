/*
 * Builds a FileList tree of GroupFolder and GroupFile objects, with creator details and top
 * labels, from group file-list XML. startDocument creates rootFileList. startElement creates
 * folders, files, their Creator objects and media attributes, and records the current kind.
 * parseElement copies trimmed buf text into the selected object, pushes and pops nested lists, and
 * attaches a creator when the creator name is handled. No preview URLs are generated here; only
 * those present in the XML are kept.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupFileListHandler extends BaseXmlHandler {

	/**
	 * 0 selects currentGroupFile, 1 selects currentGroupFolder and 2 selects currentMediaAttr. It
	 * changes only when a file, folder or mediaAttr starts.
	 */
	private int currentKind = 0;

	public FileList rootFileList = null;

	public FileList currentFileList = null;

	private GroupFolder currentGroupFolder = null;

	/**
	 * Filled from userAccount, nickname and icon while a folder is current, but linked to
	 * currentGroupFolder only when a creator element is handled.
	 */
	private GroupFolder.Creator currentFolderCreator = null;

	private GroupFile currentGroupFile = null;

	private GroupFile.Creator currentFileCreator = null;

	private File.MediaAttr currentMediaAttr = null;

	/**
	 * True until the first fileList starts; that outermost list is rootFileList itself rather than
	 * a child list.
	 */
	private boolean firstFileList = true;

	public GroupFileListHandler() {
		super();
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("lastRev".equalsIgnoreCase(localName)) {
			currentFileList.lastRev = buf.toString().trim();
		} else if ("role".equalsIgnoreCase(localName)) {
			// Like the other fields this text is trimmed before
			// Long.valueOf parses it.
			rootFileList.role = Long.valueOf(buf.toString().trim());
		} else if ("id".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.id = Long.valueOf(buf.toString().trim());
			} else {
				currentGroupFile.id = Long.valueOf(buf.toString().trim());
			}
		} else if ("name".equalsIgnoreCase(localName)) {
			// name has three targets. After a mediaAttr starts (kind 2), name goes to
			// currentMediaAttr, while id and the other shared fields fall to currentGroupFile.
			if (currentKind == 1) {
				currentGroupFolder.name = buf.toString().trim();
			} else if (currentKind == 0) {
				currentGroupFile.name = buf.toString().trim();
			} else {
				currentMediaAttr.name = buf.toString().trim();
			}
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.starLabel = Integer.valueOf(buf.toString().trim());
			} else {
				currentGroupFile.starLabel = Integer.valueOf(buf.toString().trim());
			}
		} else if ("topLable".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.topLable = Integer.valueOf(buf.toString().trim());
			} else {
				currentGroupFile.topLable = Integer.valueOf(buf.toString().trim());
			}
		} else if ("path".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.path = buf.toString().trim();
			} else {
				currentGroupFile.path = buf.toString().trim();
			}
		} else if ("createDate".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.createDate = buf.toString().trim();
			} else {
				currentGroupFile.createDate = buf.toString().trim();
			}
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.lastOpTime = buf.toString().trim();
			} else {
				currentGroupFile.lastOpTime = buf.toString().trim();
			}
		} else if ("rev".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.rev = buf.toString().trim();
			} else {
				currentGroupFile.rev = buf.toString().trim();
			}
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.largeUrl = buf.toString().trim();
			} else {
				currentGroupFile.largeUrl = buf.toString().trim();
			}

		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentGroupFolder.mediumUrl = buf.toString().trim();
			} else {
				currentGroupFile.mediumUrl = buf.toString().trim();
			}
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			if (currentKind != 1) {
				currentGroupFile.smallUrl = buf.toString().trim();
			}
		} else if ("max600".equalsIgnoreCase(localName)) {
			if (currentKind != 1) {
				currentGroupFile.sixHundredMax = buf.toString().trim();
			}
		} else if ("size".equalsIgnoreCase(localName)) {
			// size, md5 and mediaType go to currentGroupFile whatever currentKind is.
			currentGroupFile.size = Long.valueOf(buf.toString().trim());
		} else if ("md5".equalsIgnoreCase(localName)) {
			currentGroupFile.md5 = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(localName)) {
			// count is stored on rootFileList even inside a nested list.
			rootFileList.count = Integer.valueOf(buf.toString().trim());
		} else if ("fileList".equalsIgnoreCase(localName)) {
			// Returns to the enclosing list recorded when startElement pushed the nested one.
			currentFileList = currentFileList.parentFileList;
		} else if ("streamKind".equalsIgnoreCase(localName)) {
			currentMediaAttr.streamKind = buf.toString().trim();
		} else if ("value".equalsIgnoreCase(localName)) {
			currentMediaAttr.value = buf.toString().trim();
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			currentGroupFile.type = Integer.valueOf(buf.toString().trim());
		} else if ("userAccount".equalsIgnoreCase(localName)) {
			// While a mediaAttr is current (kind 2), creator fields are ignored.
			if (currentKind == 1) {
				currentFolderCreator.userAccount = buf.toString().trim();
			} else if (currentKind == 0) {
				currentFileCreator.userAccount = buf.toString().trim();
			}
		} else if ("nickname".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentFolderCreator.nickname = buf.toString().trim();
			} else if (currentKind == 0) {
				currentFileCreator.nickname = buf.toString().trim();
			}
		} else if ("icon".equalsIgnoreCase(localName)) {
			if (currentKind == 1) {
				currentFolderCreator.icon = buf.toString().trim();
			} else if (currentKind == 0) {
				currentFileCreator.icon = buf.toString().trim();
			}
		} else if ("creator".equalsIgnoreCase(localName)) {
			// The creator made when the folder or file started is attached only here; without a
			// creator element, this assignment never happens.
			if (currentKind == 1) {
				currentGroupFolder.creator = currentFolderCreator;
			} else if (currentKind == 0) {
				currentGroupFile.creator = currentFileCreator;
			}
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			// groupSpaceId always goes to the current folder.
			currentGroupFolder.groupSpaceId = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		rootFileList = new FileList();
		currentFileList = rootFileList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("fileList".equalsIgnoreCase(localName)) {
			FileList mFileList = new FileList();

			if (!firstFileList) {
				mFileList.parentFileList = currentFileList;
				currentFileList = mFileList;
				// The child list belongs to the most recently started folder, so a nested fileList
				// must come after its folder.
				currentGroupFolder.fileList = mFileList;
			}

			firstFileList = false;
		} else if ("folder".equalsIgnoreCase(localName)) {
			currentKind = 1;
			currentGroupFolder = new GroupFolder();
			// Creator is an inner class tied to the new folder. It is created at folder start so
			// its fields can be stored before the creator branch attaches it.
			currentFolderCreator = currentGroupFolder.new Creator();
			currentFileList.folderList.add(currentGroupFolder);
		} else if ("file".equalsIgnoreCase(localName)) {
			currentKind = 0;
			currentGroupFile = new GroupFile();
			currentFileList.fileList.add(currentGroupFile);
			currentFileCreator = currentGroupFile.new Creator();
		} else if ("mediaAttr".equalsIgnoreCase(localName)) {
			currentKind = 2;
			// MediaAttr is bound to currentGroupFile, so a mediaAttr element needs a file started
			// before it.
			currentMediaAttr = currentGroupFile.new MediaAttr();
			currentGroupFile.mediaAttr.add(currentMediaAttr);
		}
	}

}
