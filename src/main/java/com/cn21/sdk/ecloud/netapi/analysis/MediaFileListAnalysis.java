/*
 * Builds a MediaFileList of MediaFile entries from a media listing. A fileList tag creates the
 * list, each file tag appends a new MediaFile, and MediaAttr and icon tags create that entry's
 * inner MediaAttr and ImgIcon objects. parseElement writes text into the latest entry, and isFile
 * decides whether a name belongs to the file or to its media attribute.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.MediaFile;
import com.cn21.sdk.ecloud.netapi.bean.MediaFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MediaFileListAnalysis extends ErrorAnalysis {
	
	public MediaFileList _mediaFileList = null;
	private MediaFile _mediaFile = null;
	/**
	 * True after a file tag and false after a MediaAttr tag, so a name following a media attribute
	 * goes to the attribute until another file opens.
	 */
	private boolean isFile = false;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		// lastRev is matched and discarded.
		if (localName.equalsIgnoreCase("lastRev")) {
		} else if (localName.equalsIgnoreCase("id")) {			
			_mediaFile._file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {			
			if (isFile)
				_mediaFile._file.name = buf.toString().trim();
			else
				_mediaFile._mediaAttr.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("size")) {			
			_mediaFile._file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {			
			_mediaFile._file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {			
			_mediaFile._file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {			
			_mediaFile._file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("streamKind")) {			
			_mediaFile._mediaAttr.streamKind = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("value")) {			
			_mediaFile._mediaAttr.value = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {			
			_mediaFile._iconUrl.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("smallUrl")) {			
			_mediaFile._iconUrl.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {			
			_mediaFile._iconUrl.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("600max")) {			
			_mediaFile._iconUrl.sixHundredMax = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {			
			// Stored on the list created when the fileList tag opened.
			_mediaFileList._count = Integer.valueOf(buf.toString().trim());
		} 
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("fileList")) {
			_mediaFileList = new MediaFileList();			
		} else if (localName.equalsIgnoreCase("file")) {
			isFile = true;
			_mediaFile = new MediaFile();
			// Appending needs the list from an earlier fileList tag, since _mediaFileList starts
			// null.
			_mediaFileList._fileList.add(_mediaFile);
		} else if (localName.equalsIgnoreCase("MediaAttr")) {
			isFile = false;
			// Both inner objects are created through the current entry, so a file tag must have
			// opened first.
			_mediaFile._mediaAttr = _mediaFile.new MediaAttr(); 
		} else if (localName.equalsIgnoreCase("icon")) {
			_mediaFile._iconUrl = _mediaFile.new ImgIcon();
		} 
	}
}
