/*
 * Parses a photo time structure. photoTimeStructure creates the result, each coverAbstract adds a
 * CoverAbstract to it, and parseElement sets shootDate and count on the latest one.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.CoverAbstract;
import com.cn21.sdk.family.netapi.bean.PhotoTimeStructure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTimeStructureAnalysis extends ErrorAnalysis {
	public PhotoTimeStructure photoTimeStructure;
	/**
	 * Current cover abstract. shootDate and count need one to be open, and a coverAbstract needs
	 * photoTimeStructure to have started first.
	 */
	private CoverAbstract coverAbstract;

	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("photoTimeStructure")){
			photoTimeStructure = new PhotoTimeStructure();
		}else if(localName.equalsIgnoreCase("coverAbstract")){
			coverAbstract = new CoverAbstract();
			photoTimeStructure.coverAbstracts.add(coverAbstract);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("shootDate")){
			coverAbstract.shootDate = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("count")){
			// count is parsed as a Long, so empty text throws NumberFormatException.
			coverAbstract.count = Long.valueOf(buf.toString().trim());
		}	
	}
}
