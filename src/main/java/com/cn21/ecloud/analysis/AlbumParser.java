/*
 * Fills one Album from an album XML response by mapping each known element's trimmed text to a
 * field, then derives preview URLs once the document ends. The size and md5 elements describe the
 * cover file, not the album.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.SAXException;

public class AlbumParser extends BaseXmlHandler {
    public Album album = new Album();

    

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // With a nonzero coverFileId, generated preview URLs replace any smallUrl or largeUrl read
        // from the XML. With coverFileId 0, the parsed URLs are kept as they are.
        if (album != null && album.coverFileId != 0) {
            // The previews are square, at 240 by 240 for the small one and 1024 by 1024 for the
            // large one.
            album.smallUrl = CommonUtils.buildImagePreviewUrl(album.coverFileId, 240, 240);
            album.largeUrl = CommonUtils.buildImagePreviewUrl(album.coverFileId, 1024, 1024);
        }
    }



	@Override
	public void parseElement(String element, String qName, String name) throws SAXException {
		super.parseElement(element, qName, name);

		if ("albumId".equalsIgnoreCase(qName)) {
			album.albumId = Long.valueOf(buf.toString().trim());
		} else if ("name".equalsIgnoreCase(qName)) {
			album.name = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(qName)) {
			album.count = Long.valueOf(buf.toString().trim());
		} else if ("createTime".equalsIgnoreCase(qName)) {
			album.createTime = buf.toString().trim();
		} else if ("memo".equalsIgnoreCase(qName)) {
		    album.memo = buf.toString().trim();
		} else if ("coverFileId".equalsIgnoreCase(qName)) {
			album.coverFileId = Long.valueOf(buf.toString().trim());
		} else if ("size".equalsIgnoreCase(qName)) {
		    album.coverFileSize = Long.valueOf(buf.toString().trim());
		} else if ("md5".equalsIgnoreCase(qName)) {
		    album.coverFileMd5 = buf.toString().trim();
		} else if ("smallUrl".equalsIgnoreCase(qName)) {
		    album.smallUrl = buf.toString().trim();
		} else if ("largeUrl".equalsIgnoreCase(qName)) {
		    album.largeUrl = buf.toString().trim();
		}
	}
}
