/*
 * Builds an AlbumList from a SAX stream. startElement creates the list on albumList and a new
 * Album for each album element, appending it at once. parseElement copies each field's trimmed buf
 * text into the current album, and endDocument then rebuilds the preview URLs. parseState is
 * shared between the callbacks, so a count element sets the list total before any album starts and
 * the album's own count afterwards.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlbumListHandler extends BaseXmlHandler {
	public AlbumList albumList;
	private Album album;
	/**
	 * Set to 1 on the first album and reset only by another albumList start. Any count after an
	 * album element therefore goes to the current album.
	 */
	private int parseState = 0;// 0:parsing albumList 1:parsing album
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("albumList".equalsIgnoreCase(localName)) {
			parseState = 0; 
			albumList = new AlbumList(); 
		} else if("album".equalsIgnoreCase(localName)) {
			parseState = 1;
			album = new Album();
			// The album is added before its fields are read, so list order follows document order
			// and later field assignments change the entry already in the list.
			albumList.albums.add(album);
		}
	}
	
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		for(Album album : albumList.albums) {
			if(album != null) {
				// A coverFileId of 0 keeps whatever smallUrl and largeUrl the XML gave. Otherwise
				// both are rebuilt at 240x240 and 1024x1024, overwriting the parsed values.
				if(album.coverFileId != 0) {
					album.smallUrl  = CommonUtils.buildImagePreviewUrl(album.coverFileId, 240, 240);
					album.largeUrl = CommonUtils.buildImagePreviewUrl(album.coverFileId, 1024, 1024);
				}
			}
		}
		
	}
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("count".equalsIgnoreCase(localName)) {
			if(parseState == 0)
				albumList.count = Long.valueOf(buf.toString().trim());
			else if(parseState == 1)
				album.count = Long.valueOf(buf.toString().trim());
		} else if("albumId".equalsIgnoreCase(localName)){
			album.albumId = Long.valueOf(buf.toString().trim());
		} else if("name".equalsIgnoreCase(localName)) {
			album.name = buf.toString().trim();
		} else if("coverFileId".equalsIgnoreCase(localName)) {
			album.coverFileId = Long.valueOf(buf.toString().trim());
		} else if("memo".equalsIgnoreCase(localName)) {
			album.memo = buf.toString().trim();
		} else if("createTime".equalsIgnoreCase(localName)) {
			album.createTime = buf.toString().trim();
		} else if("smallUrl".equalsIgnoreCase(localName)) {
			album.smallUrl = buf.toString().trim();
		} else if("largeUrl".equalsIgnoreCase(localName)) {
			album.largeUrl = buf.toString().trim();
		}
	}
}
