/*
 * Builds a GroupSpaceDynamicListV2 from group activity XML in two steps. startElement creates each
 * container or item and sets sectionKind. parseElement fills fields from trimmed buf text and
 * links each item to its parent when the item's own element name is handled. A dynamic joins
 * dynamicList, its user and fileDynamicList are attached, and dynamicList is set on
 * spaceDynamicList only in those branches, so an item whose own branch never runs is left out of
 * the result.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.DynamicV2;
import com.cn21.ecloud.analysis.bean.FileDynamicV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupDynamicHandler extends BaseXmlHandler {
	
	/**
	 * Result of the parse; it is replaced whenever a listGroupSpaceDynamic or groupSpaceDynamic
	 * element starts.
	 */
	public GroupSpaceDynamicListV2 spaceDynamicList;
	public List<DynamicV2> dynamicList;
	public DynamicV2 currentDynamic;
	public DynamicV2.User currentDynamicUser;
	public FileDynamicV2 currentFileDynamic;
	public List<FileDynamicV2> fileDynamicList;
	
	//1表示空间；2表示动态；3表示文件动态
	private int sectionKind = 0;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("groupSpaceId".equalsIgnoreCase(localName)){
			// groupSpaceId always goes to spaceDynamicList, so a space root element must come
			// first.
			spaceDynamicList.groupSpaceId = Long.valueOf(buf.toString().trim());
		}else if("amount".equalsIgnoreCase(localName)){
			// amount is kept only at space level (kind 1) or dynamic level (kind 2). Inside a
			// fileDynamic, or before any section starts, it is ignored.
			if(sectionKind == 1){
				spaceDynamicList.amount = Long.valueOf(buf.toString().trim());
			}else if(sectionKind == 2){
				currentDynamic.amount = Long.valueOf(buf.toString().trim());
			}
		}else if("dynamicList".equalsIgnoreCase(localName)){
			spaceDynamicList.dynamicList = dynamicList;
		}else if("dynamic".equalsIgnoreCase(localName)){
			dynamicList.add(currentDynamic);
		}else if("dynamicId".equalsIgnoreCase(localName)){
			currentDynamic.dynamicId = Long.valueOf(buf.toString().trim());
		}else if("dynamicType".equalsIgnoreCase(localName)){
			currentDynamic.dynamicType = Integer.valueOf(buf.toString().trim());
		}else if("opTime".equalsIgnoreCase(localName)){
			// opTime writes currentDynamic.lastOpTime in every section, so within one dynamic it
			// and a lastOpTime element overwrite each other in document order.
			currentDynamic.lastOpTime = buf.toString().trim();
		}else if("lastOpTime".equalsIgnoreCase(localName)){
			// At space level (kind 1), lastOpTime is dropped.
			if(sectionKind == 2){
				currentDynamic.lastOpTime = buf.toString().trim();
			}else if(sectionKind == 3){
				currentFileDynamic.lastOpTime = buf.toString().trim();
			}
		}else if("user".equalsIgnoreCase(localName)){
			// The user is filled by the userId through userLevel branches and attached to the
			// dynamic only here.
			currentDynamic.user = currentDynamicUser;
		}else if("userId".equalsIgnoreCase(localName)){
			currentDynamicUser.userId = Long.valueOf(buf.toString().trim());
		}else if("userAccount".equalsIgnoreCase(localName)){
			currentDynamicUser.userAccount = buf.toString().trim();
		}else if("headPortraitUrl".equalsIgnoreCase(localName)){
			currentDynamicUser.headPortraitUrl = buf.toString().trim();
		}else if("nickname".equalsIgnoreCase(localName)){
			currentDynamicUser.nickname = buf.toString().trim();
		}else if("userName".equalsIgnoreCase(localName)){
			currentDynamicUser.userName = buf.toString().trim();
		}else if("userLevel".equalsIgnoreCase(localName)){
			currentDynamicUser.userLevel = Long.valueOf(buf.toString().trim());
		}else if("fileId".equalsIgnoreCase(localName)){
			currentFileDynamic.fileId = Long.valueOf(buf.toString().trim());
		}else if("fileName".equalsIgnoreCase(localName)){
			currentFileDynamic.fileName = buf.toString().trim();
		}else if("parentFolderId".equalsIgnoreCase(localName)){
			currentFileDynamic.parentFolderId = Long.valueOf(buf.toString().trim());
		}else if("parentName".equalsIgnoreCase(localName)){
			currentFileDynamic.parentName = buf.toString().trim();
		}else if("groupFilePath".equalsIgnoreCase(localName)){
			currentFileDynamic.groupFilePath = buf.toString().trim();
		}else if("mediaType".equalsIgnoreCase(localName)){
			currentFileDynamic.mediaType = Integer.valueOf(buf.toString().trim());
		}else if("downLoadUrl".equalsIgnoreCase(localName)){
			currentFileDynamic.downLoadUrl = buf.toString().trim();
		}else if("isDelete".equalsIgnoreCase(localName)){
			currentFileDynamic.isDelete = Long.valueOf(buf.toString().trim());
		}else if("smallUrl".equalsIgnoreCase(localName)){
			currentFileDynamic.smallUrl = buf.toString().trim();
		}else if("largeUrl".equalsIgnoreCase(localName)){
			currentFileDynamic.largeUrl = buf.toString().trim();
		}else if("fileDynamic".equalsIgnoreCase(localName)){
			// fileDynamicList is recreated at each fileDynamicList start, so each dynamic collects
			// its own file dynamics.
			fileDynamicList.add(currentFileDynamic);
		}else if("fileDynamicList".equalsIgnoreCase(localName)){
			currentDynamic.filedynamicList = fileDynamicList;
		}
			
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Either root name starts a new result, so a later root element discards everything parsed
		// before it.
		if("listGroupSpaceDynamic".equalsIgnoreCase(localName) || "groupSpaceDynamic".equalsIgnoreCase(localName)){
			sectionKind = 1;
			spaceDynamicList = new GroupSpaceDynamicListV2();
		}else if("dynamicList".equalsIgnoreCase(localName)){
			dynamicList = new ArrayList<DynamicV2>();
		}else if("dynamic".equalsIgnoreCase(localName)){
			// sectionKind stays at 2 or 3 after these elements end, because it changes only when
			// an element starts.
			sectionKind = 2;
			currentDynamic = new DynamicV2();
		}else if("user".equalsIgnoreCase(localName)){
			currentDynamicUser = new DynamicV2.User() ;
		}else if("fileDynamicList".equalsIgnoreCase(localName)){
			fileDynamicList = new ArrayList<FileDynamicV2>();
		}else if("fileDynamic".equalsIgnoreCase(localName)){
			sectionKind = 3;
			currentFileDynamic = new FileDynamicV2();
		}
	}

}
