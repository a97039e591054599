/*
 * Parses a photoFileList element and its photoFile children into a PhotoFileList, then fills in
 * preview links once the document ends. startElement creates the list and each photo, and
 * parseElement copies trimmed text into the current photo. endDocument then overwrites smallUrl
 * and largeUrl for each photo whose phFileId is nonzero.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhotoFileListParser extends BaseXmlHandler {
	
	private PhotoFile currentPhotoFile;
	public PhotoFileList photoFileList;
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		// Runs after all elements, so URLs built here replace any smallUrl or largeUrl read from
		// the XML; this loop requires a photoFileList element to have been seen.
		for (PhotoFile file : photoFileList.photoFiles) {
			// Photos whose phFileId is still 0, e.g. with no phFileId tag, keep the URLs parsed
			// from the XML.
			if(file != null && file.phFileId != 0) {
				file.smallUrl = CommonUtils.buildImagePreviewUrl(file.phFileId, 240, 240);
				file.largeUrl = CommonUtils.buildImagePreviewUrl(file.phFileId, 1024, 1024);
			}
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("count".equalsIgnoreCase(localName)){
			// Long.valueOf throws NumberFormatException on empty or non-numeric text.
			photoFileList.count = Long.valueOf(buf.toString().trim());
		}else if("phFileId".equalsIgnoreCase(localName)){
			currentPhotoFile.phFileId = Long.valueOf(buf.toString().trim());
		}else if("name".equalsIgnoreCase(localName)){
			currentPhotoFile.name = buf.toString().trim();
		}else if("md5".equalsIgnoreCase(localName)){
			currentPhotoFile.md5 = buf.toString().trim();
		}else if("size".equalsIgnoreCase(localName)){
			currentPhotoFile.size = Long.valueOf(buf.toString().trim());
		}else if("shootTime".equalsIgnoreCase(localName)){
			currentPhotoFile.shootTime = buf.toString().trim();
		}else if("createTime".equalsIgnoreCase(localName)){
			currentPhotoFile.createTime = buf.toString().trim();
		}else if("smallUrl".equalsIgnoreCase(localName)){
			currentPhotoFile.smallUrl = buf.toString().trim();
		}else if("largeUrl".equalsIgnoreCase(localName)){
			currentPhotoFile.largeUrl = buf.toString().trim();
		}else if("starLabel".equalsIgnoreCase(localName)){
			currentPhotoFile.starLabel = Integer.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("photoFileList".equalsIgnoreCase(localName)){
			// A second photoFileList element would replace the list and drop the photos already
			// read.
			photoFileList = new PhotoFileList();
		}else if("photoFile".equalsIgnoreCase(localName)){
			currentPhotoFile = new PhotoFile();
			// Added before its fields are filled; the tags that follow fill this same object.
			photoFileList.photoFiles.add(currentPhotoFile);
		}
	}
	
}
