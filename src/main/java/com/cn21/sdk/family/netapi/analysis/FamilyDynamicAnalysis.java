/*
 * Builds a FamilyDynamic, a list of DynamicItem entries each holding a user and file entries, from
 * a SAX-parsed response. startElement creates objects in tag order and links each to its parent:
 * container, dynamicList, dynamic, user, fileDynamicList, fileDynamic, icon. parseElement writes
 * the trimmed text of the inherited buf into whichever current object owns the element name. The
 * public fields hold the latest object of each kind, so a child tag arriving before its parent
 * writes into null or into an earlier entry.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.bean.FamilyDynamic;
import com.cn21.sdk.family.netapi.bean.FileDynamicV2;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyDynamicAnalysis extends ErrorAnalysis {
	public FamilyDynamic familyDynamic;
	public FileDynamicV2 fileDynamic;
	public DynamicItem dynamicItem;
	public DynamicItem.User user;
	public FileDynamicV2.Icon icon;
	
	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("familyId")) {
        	// familyId and amount always go to the container, whatever their depth.
        	familyDynamic.familyId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("amount")) {
        	familyDynamic.amount = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("dynamicId")) {
        	// Item fields go to the latest dynamic element, which must already have opened.
        	dynamicItem.dynamicId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("dynamicType")) {
        	dynamicItem.dynamicType = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("opTime")) {
        	dynamicItem.opTime = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("userId")) {
        	user.userId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("userAccount")) {
        	user.userAccount = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("headPortraitUrl")) {
        	user.headPortraitUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("nickname")) {
        	user.nickname = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("fileAmount")) {
        	dynamicItem.fileAmount = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileId")) {
        	// File fields go to the latest fileDynamic element; Long.valueOf and Integer.valueOf
        	// throw NumberFormatException on empty or non-numeric text.
        	fileDynamic.fileId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileName")) {
        	fileDynamic.fileName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("parentFolderId")) {
        	fileDynamic.parentFolderId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("parentName")) {
        	fileDynamic.parentName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("lastOpTime")) {
        	fileDynamic.lastOpTime = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("mediaType")) {
        	fileDynamic.mediaType = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("downLoadUrl")) {
        	fileDynamic.downLoadUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("animeLabel")) {
        	fileDynamic.animeLabel = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileSize")) {
        	fileDynamic.fileSize = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("md5")) {
        	fileDynamic.md5 = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("smallUrl")) {
        	icon.smallUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("largeUrl")) {
        	icon.largeUrl = buf.toString().trim();
        }
    }

	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("familyDynamic")){
        	// Created only once, so repeated familyDynamic tags keep filling the same container.
        	if (familyDynamic == null) {
        		familyDynamic = new FamilyDynamic();
        	}
        } else if (localName.equalsIgnoreCase("dynamicList")) {
        	// The list is kept once made, so items from several dynamicList blocks collect
        	// together.
        	if (familyDynamic.dynamicList == null) {
        		familyDynamic.dynamicList = new ArrayList<DynamicItem>();
        	}
        } else if (localName.equalsIgnoreCase("dynamic")) {
        	// Every dynamic element appends a new item, which needs dynamicList to have started.
        	dynamicItem = new DynamicItem();
        	familyDynamic.dynamicList.add(dynamicItem);
        } else if (localName.equalsIgnoreCase("user")) {
        	// Each user element creates a new User and replaces the one on the current item.
        	user = new DynamicItem.User();
        	dynamicItem.user = user;
        } else if (localName.equalsIgnoreCase("fileDynamicList")) {
        	// Each fileDynamicList replaces the current item's list, so a second block drops that
        	// item's earlier file entries.
        	dynamicItem.filedynamicList = new ArrayList<FileDynamicV2>();
        } else if (localName.equalsIgnoreCase("fileDynamic")) {
        	// Each new file entry is appended at once and filled in place afterwards.
        	fileDynamic = new FileDynamicV2();
        	dynamicItem.filedynamicList.add(fileDynamic);
        } else if (localName.equalsIgnoreCase("icon")) {
        	// Each icon attaches to the latest file entry and becomes the target of the URL
        	// fields.
        	icon = new FileDynamicV2.Icon();
        	fileDynamic.icon = icon;
        }
	
	}
}
