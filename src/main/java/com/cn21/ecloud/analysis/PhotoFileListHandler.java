/*
 * Parses a photo file listing into an AlbumFileList. The albumFileList start creates the result,
 * and each photoFile start creates a PhotoFile and appends it immediately. parseElement writes
 * trimmed field text into whichever PhotoFile was created last, and after the document ends,
 * entries with a non-zero phFileId get preview URLs built from that id.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;

public class PhotoFileListHandler extends BaseXmlHandler {
	public AlbumFileList albumFileList;
	/**
	 * Only the most recently started photoFile receives field values.
	 */
	private PhotoFile photoFile; 
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("albumFileList".equalsIgnoreCase(localName)) {
			albumFileList = new AlbumFileList(); 
		} else if("photoFile".equalsIgnoreCase(localName)) {
			photoFile = new PhotoFile();
			albumFileList.photoFiles.add(photoFile);
		}
	}
	
	
	/**
	 * Every photoFile parsed gets preview URLs, over whatever smallUrl and largeUrl the XML
	 * supplied.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// With no albumFileList element the loop runs over a new empty list, so endDocument
		// changes nothing.
		for (PhotoFile photoFile : albumFileList != null ? albumFileList.photoFiles : new ArrayList<PhotoFile>()) {
			// Entries whose phFileId is 0 keep the smallUrl and largeUrl parsed from the XML.
			if(photoFile.phFileId != 0) {
				// 240x240 for the small preview and 1024x1024 for the large one, both from the
				// same file id.
				photoFile.smallUrl = CommonUtils.buildImagePreviewUrl(photoFile.phFileId, 240, 240);
				photoFile.largeUrl = CommonUtils.buildImagePreviewUrl(photoFile.phFileId, 1024, 1024);
			}
		}
		
	}
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("count".equalsIgnoreCase(localName)) {
			// No state check here, so any count element, including one inside a photoFile, sets
			// the list total.
			albumFileList.count = Long.valueOf(buf.toString().trim());
		} else if("albumId".equalsIgnoreCase(localName)){
			photoFile.albumId = Long.valueOf(buf.toString().trim());
		} else if("phFileId".equalsIgnoreCase(localName)) {
			photoFile.phFileId = Long.valueOf(buf.toString().trim());
		} else if("md5".equalsIgnoreCase(localName)) {
			photoFile.md5 = buf.toString().trim();
		} else if("size".equalsIgnoreCase(localName)) {
			photoFile.size = Long.valueOf(buf.toString().trim());
		} else if("shootTime".equalsIgnoreCase(localName)) {
			photoFile.shootTime = buf.toString().trim();
		} else if("createTime".equalsIgnoreCase(localName)) {
			photoFile.createTime = buf.toString().trim();
		} else if("smallUrl".equalsIgnoreCase(localName)) {
			photoFile.smallUrl = buf.toString().trim();
		} else if("largeUrl".equalsIgnoreCase(localName)) {
			photoFile.largeUrl = buf.toString().trim();
		} else if("name".equalsIgnoreCase(localName)) {
			photoFile.name = buf.toString().trim();
		}
	}
}
