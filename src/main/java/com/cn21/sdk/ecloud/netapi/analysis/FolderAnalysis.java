/*
 * Parses a single-folder response into _folder, matching elements by name regardless of nesting
 * and trimming their text, with id and rev parsed as Long. An icon tag installs a fresh IconInfo
 * on _folder, which the four URL elements then fill.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FolderAnalysis extends ErrorAnalysis {
	public Folder _folder = new Folder();
	
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("id")) {
			_folder.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			_folder.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			_folder.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			_folder.lastOpTime = buf.toString().trim(); 
		} else if (localName.equalsIgnoreCase("Rev")) {
			_folder.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("path")) {
			_folder.path= buf.toString().trim();
		} else if (localName.equalsIgnoreCase("smallUrl")) {			
			_folder.icon.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {			
			_folder.icon.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {			
			_folder.icon.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("max600")) {			
			_folder.icon.max600Url = buf.toString().trim();
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("icon")) {
			IconInfo iconInfo = new IconInfo(); 
			_folder.icon = iconInfo;
		} 
	}
}
