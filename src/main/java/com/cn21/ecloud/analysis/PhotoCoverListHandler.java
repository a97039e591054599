/*
 * Builds a PhotoCoverList of CoverFile entries from XML, then rewrites their preview URLs once the
 * document ends. startElement creates the list and adds each cover as soon as its element opens.
 * parseElement fills the open cover's fields from trimmed text, and endDocument replaces the
 * parsed URLs.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhotoCoverListHandler extends BaseXmlHandler {
	public PhotoCoverList photoCoverList;
	/**
	 * The cover most recently opened; fields are written to it until the next coverFile element.
	 */
	private CoverFile currentCover;

	public PhotoCoverListHandler() {
		super();
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("count".equalsIgnoreCase(localName)) {
			photoCoverList.count = Long.valueOf(buf.toString().trim());
		} else if ("coverId".equalsIgnoreCase(localName)) {
			currentCover.coverId = Long.valueOf(buf.toString().trim());
		} else if ("phFileId".equalsIgnoreCase(localName)) {
			currentCover.phFileId = Long.valueOf(buf.toString().trim());
		} else if ("timeType".equalsIgnoreCase(localName)) {
			currentCover.timeType = Long.valueOf(buf.toString().trim());
		} else if ("shootTime".equalsIgnoreCase(localName)) {
			currentCover.shootTime = buf.toString().trim();
		} else if ("createTime".equalsIgnoreCase(localName)) {
			currentCover.createTime = buf.toString().trim();
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			currentCover.smallUrl = buf.toString().trim();
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			currentCover.largeUrl = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("photoCoverList".equalsIgnoreCase(localName)) {
			photoCoverList = new PhotoCoverList();
		} else if ("coverFile".equalsIgnoreCase(localName)) {
			currentCover = new CoverFile();
			// Added before its fields are parsed, so the list order follows the document order.
			photoCoverList.coverFiles.add(currentCover);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Rebuild the small and large preview URLs from the file id
		for(CoverFile coverFile : photoCoverList.coverFiles){
		    // A cover whose phFileId is 0 keeps the smallUrl and largeUrl read from the XML. Any
		    // other id gets 240 by 240 and 1024 by 1024 preview URLs built from it, replacing the
		    // parsed ones.
		    if(coverFile != null && coverFile.phFileId != 0){
                coverFile.smallUrl = CommonUtils.buildImagePreviewUrl(coverFile.phFileId, 240, 240);
                coverFile.largeUrl = CommonUtils.buildImagePreviewUrl(coverFile.phFileId, 1024, 1024);
            }
        }
	}
}
