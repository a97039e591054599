package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.analysis.bean.Dynamic;
import com.cn21.ecloud.analysis.bean.FileDynamic;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the cloud dynamics: the list's id, amount and time stamps, each &lt;dynamic&gt; with its
 * &lt;user&gt; and its &lt;fileDynamic&gt; entries. Shared tag names go to the innermost open one.
 */
public class CloudDynamicListResponse extends BaseXmlHandler {
	public CloudDynamicList mCloudDynamicList = new CloudDynamicList();

	private Dynamic currentDynamic;
	private Dynamic.User currentUser;
	private FileDynamic currentFileDynamic;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("dynamic".equalsIgnoreCase(localName)) {
			currentDynamic = new Dynamic();
			mCloudDynamicList.dynamicList.add(currentDynamic);
		} else if ("user".equalsIgnoreCase(localName) && currentDynamic != null) {
			currentUser = new Dynamic.User();
			currentDynamic.user = currentUser;
		} else if ("fileDynamic".equalsIgnoreCase(localName) && currentDynamic != null) {
			currentFileDynamic = new FileDynamic();
			currentDynamic.filedynamicList.add(currentFileDynamic);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if (currentUser != null) {
			parseUser(localName, text);
		} else if (currentFileDynamic != null) {
			parseFileDynamic(localName, text);
		} else if (currentDynamic != null) {
			parseDynamic(localName, text);
		} else if ("dynamicListId".equalsIgnoreCase(localName)) {
			mCloudDynamicList.dynamicListId = Long.valueOf(text);
		} else if ("amount".equalsIgnoreCase(localName)) {
			mCloudDynamicList.amount = Long.valueOf(text);
		} else if ("minTimeStamp".equalsIgnoreCase(localName)) {
			mCloudDynamicList.minTimeStamp = Long.valueOf(text);
		} else if ("maxTimeStamp".equalsIgnoreCase(localName)) {
			mCloudDynamicList.maxTimeStamp = Long.valueOf(text);
		}
	}

	private void parseUser(String name, String text) {
		if ("userId".equalsIgnoreCase(name)) {
			currentUser.userId = Long.valueOf(text);
		} else if ("account".equalsIgnoreCase(name) || "userAccount".equalsIgnoreCase(name)) {
			currentUser.account = text;
		} else if ("userLevel".equalsIgnoreCase(name)) {
			currentUser.userLevel = Long.valueOf(text);
		} else if ("nickname".equalsIgnoreCase(name)) {
			currentUser.nickname = text;
		} else if ("headPortraitUrl".equalsIgnoreCase(name)) {
			currentUser.headPortraitUrl = text;
		} else if ("user".equalsIgnoreCase(name)) {
			currentUser = null;
		}
	}

	private void parseDynamic(String name, String text) {
		if ("folderId".equalsIgnoreCase(name)) {
			currentDynamic.folderId = Long.valueOf(text);
		} else if ("folderPath".equalsIgnoreCase(name)) {
			currentDynamic.folderPath = text;
		} else if ("name".equalsIgnoreCase(name)) {
			currentDynamic.name = text;
		} else if ("amount".equalsIgnoreCase(name)) {
			currentDynamic.amount = Long.valueOf(text);
		} else if ("groupSpaceId".equalsIgnoreCase(name)) {
			currentDynamic.groupSpaceId = Long.valueOf(text);
		} else if ("dynamicType".equalsIgnoreCase(name)) {
			currentDynamic.dynamicType = Integer.valueOf(text);
		} else if ("lastOpTime".equalsIgnoreCase(name)) {
			currentDynamic.lastOpTime = text;
		} else if ("mediaType".equalsIgnoreCase(name)) {
			currentDynamic.mediaType = Integer.valueOf(text);
		} else if ("dynamic".equalsIgnoreCase(name)) {
			currentDynamic = null;
		}
	}

	private void parseFileDynamic(String name, String text) {
		if ("mediaType".equalsIgnoreCase(name)) {
			currentFileDynamic.mediaType = Integer.valueOf(text);
		} else if ("dynamicType".equalsIgnoreCase(name)) {
			currentFileDynamic.dynamicType = Integer.valueOf(text);
		} else if ("parentFolderId".equalsIgnoreCase(name)) {
			currentFileDynamic.parentFolderId = Long.valueOf(text);
		} else if ("fileId".equalsIgnoreCase(name)) {
			currentFileDynamic.fileId = Long.valueOf(text);
		} else if ("name".equalsIgnoreCase(name)) {
			currentFileDynamic.name = text;
		} else if ("filePath".equalsIgnoreCase(name)) {
			currentFileDynamic.filePath = text;
		} else if ("lastOpTime".equalsIgnoreCase(name)) {
			currentFileDynamic.lastOpTime = text;
		} else if ("smallUrl".equalsIgnoreCase(name)) {
			currentFileDynamic.smallUrl = text;
		} else if ("mediumUrl".equalsIgnoreCase(name)) {
			currentFileDynamic.mediumUrl = text;
		} else if ("largeUrl".equalsIgnoreCase(name)) {
			currentFileDynamic.largeUrl = text;
		} else if ("max600".equalsIgnoreCase(name)) {
			currentFileDynamic.max600 = text;
		} else if ("isDelete".equalsIgnoreCase(name)) {
			currentFileDynamic.isDelete = Long.valueOf(text);
		} else if ("isPrivate".equalsIgnoreCase(name)) {
			currentFileDynamic.isPrivate = Long.valueOf(text);
		} else if ("size".equalsIgnoreCase(name)) {
			currentFileDynamic.size = Long.valueOf(text);
		} else if ("fileDynamic".equalsIgnoreCase(name)) {
			currentFileDynamic = null;
		}
	}
}
