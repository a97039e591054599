/*
 * Collects the files of a share listing into _shareFileList. Each file tag appends a new File, and
 * parseElement writes id, name, size, md5, createDate and rev into the latest one, parsing id,
 * size and rev as Long.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ShareFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareFileListAnalysis extends ErrorAnalysis {
	public ShareFileList _shareFileList = new ShareFileList();
	
	/**
	 * Starts null, so these elements are only handled once a file tag has opened; the list holds
	 * the same reference, so later writes show up in it.
	 */
	private File _file = null;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("id")) {
			_file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {			
			_file.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("size")) {			
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {			
			_file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {			
			_file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {			
			_file.rev = Long.valueOf(buf.toString().trim());
		} 
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("file")) {			
			_file = new File(); 
			_shareFileList._fileList.add(_file);
		} 
	}
}
