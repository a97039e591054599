/*
 * Builds a PhotoTimeStructure that holds one CoverAbstract per coverAbstract element. Each
 * CoverAbstract is appended to coverAbstracts when it starts, and its shootDate, count and lastRev
 * are then filled from trimmed buf text, with count and lastRev parsed as Long.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhotoTimeHandler extends BaseXmlHandler {

	/**
	 * Initialized at construction, so cover abstracts have a structure to join even without a
	 * photoTimeStructure root; a root element replaces it.
	 */
	public PhotoTimeStructure currentPhotoTimeStructure = new PhotoTimeStructure();

	private CoverAbstract currentCoverAbstract;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("shootDate".equalsIgnoreCase(localName)) {
			currentCoverAbstract.shootDate = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(localName)) {
			currentCoverAbstract.count = Long.valueOf(buf.toString().trim());
		} else if ("lastRev".equalsIgnoreCase(localName)) {
			currentCoverAbstract.lastRev = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("photoTimeStructure".equalsIgnoreCase(localName)) {
			currentPhotoTimeStructure = new PhotoTimeStructure();
		} else if ("coverAbstract".equalsIgnoreCase(localName)) {
			currentCoverAbstract = new CoverAbstract();
			currentPhotoTimeStructure.coverAbstracts.add(currentCoverAbstract);
		}
	}

}
