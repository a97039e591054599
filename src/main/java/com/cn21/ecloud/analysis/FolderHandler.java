/*
 * Fills one Folder from folder XML. parseElement matches each element name case-insensitively and
 * copies the trimmed buf text into the matching field. id, parentFolderId and groupSpaceId are
 * parsed as Long, and starLabel is parsed as Integer.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Folder;

import org.xml.sax.SAXException;

/**
 * 初始化文件夹xml隐射
 *
 *
 */
public class FolderHandler extends BaseXmlHandler {

	/**
	 * Created once per handler. When an element name repeats, the later text overwrites the
	 * earlier text, and fields with no matching element keep their defaults.
	 */
	public Folder currentFolder = new Folder();

	public FolderHandler() {
		super();
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("id".equalsIgnoreCase(localName)) {
			currentFolder.id = Long.valueOf(buf.toString().trim());
		} else if ("parentFolderId".equalsIgnoreCase(localName)) {
			currentFolder.parentId = Long.valueOf(buf.toString().trim());
		} else if ("groupSpaceId".equalsIgnoreCase(localName)) {
			currentFolder.groupSpaceId = Long.valueOf(buf.toString().trim());
		} else if ("path".equalsIgnoreCase(localName)) {
			currentFolder.path = buf.toString().trim();
		} else if ("name".equalsIgnoreCase(localName)) {
			currentFolder.name = buf.toString().trim();
		} else if ("starLabel".equalsIgnoreCase(localName)) {
			currentFolder.starLabel = Integer.valueOf(buf.toString().trim());
		} else if ("createDate".equalsIgnoreCase(localName)) {
			currentFolder.createDate = buf.toString().trim();
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			currentFolder.lastOpTime = buf.toString().trim();
		} else if ("rev".equalsIgnoreCase(localName)) {
			currentFolder.rev = buf.toString().trim();
		}
	}
}
