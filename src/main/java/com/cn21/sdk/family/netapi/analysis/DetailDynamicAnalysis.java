/*
 * Builds one DynamicItem, with its user and its file entries, from a SAX-parsed XML response.
 * startElement creates each object when its tag opens and links it to its parent. parseElement
 * copies the trimmed text of the inherited buf into the current object that the element name
 * belongs to. The public fields always point at the latest object of each kind, so parent elements
 * must open before their children, or the writes hit null.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.bean.FileDynamicV2;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DetailDynamicAnalysis extends ErrorAnalysis {
	public FileDynamicV2 fileDynamic;
	public DynamicItem dynamicItem;
	public DynamicItem.User user;
	public FileDynamicV2.Icon icon;
	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("dynamicId")) {
        	// Tag names match regardless of case, and the first matching branch wins. Long.valueOf
        	// throws NumberFormatException on empty or non-numeric text; trim turns " 42\n" into
        	// 42.
        	dynamicItem.dynamicId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("dynamicType")) {
        	dynamicItem.dynamicType = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("opTime")) {
        	dynamicItem.opTime = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("userId")) {
        	// User fields need a user element to have started first; otherwise user is still null.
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
        } else if (localName.equalsIgnoreCase("starLabel")) {
        	fileDynamic.starLabel = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileCount")) {
        	fileDynamic.fileCount = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("smallUrl")) {
        	// Icon URLs go to the icon of the latest file entry; a stray icon tag writes into an
        	// earlier entry's icon.
        	icon.smallUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("largeUrl")) {
        	icon.largeUrl = buf.toString().trim();
        }
    }
	
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("dynamic")){
        	// Only the first dynamic element creates the item; later ones keep filling the same
        	// object.
        	if (dynamicItem == null) {
        		dynamicItem = new DynamicItem();
        	}
        } else if (localName.equalsIgnoreCase("user")) {
        	// Only the first user element creates and links a User, so a repeated user block
        	// overwrites the same fields.
        	if (user == null) {
        		user = new DynamicItem.User();
        		dynamicItem.user = user;
        	}
        } else if (localName.equalsIgnoreCase("fileDynamicList")) {
        	// The list is created once and kept, so entries from several fileDynamicList blocks
        	// collect in one list.
        	if (dynamicItem.filedynamicList == null) {
        		dynamicItem.filedynamicList = new ArrayList<FileDynamicV2>();
        	}
        } else if (localName.equalsIgnoreCase("fileDynamic")) {
        	// Each fileDynamic entry is appended as soon as it opens and then filled in place;
        	// fileDynamicList must have started.
        	fileDynamic = new FileDynamicV2();
        	dynamicItem.filedynamicList.add(fileDynamic);
        } else if (localName.equalsIgnoreCase("icon")) {
        	icon = new FileDynamicV2.Icon();
        	fileDynamic.icon = icon;
        }
	}
}
