/*
 * Reads openStatus and openTime into a PhotoOpenLog made in the constructor, so the field is
 * non-null even when neither tag appears.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.PhotoOpenLog;

import org.xml.sax.SAXException;

public class PhotoOpenLogParser extends BaseXmlHandler {
	public PhotoOpenLog photoOpenLog;
	
	public PhotoOpenLogParser(){
		photoOpenLog = new PhotoOpenLog();
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("openStatus".equalsIgnoreCase(localName)){
			// Long.valueOf throws NumberFormatException on non-numeric text.
			photoOpenLog.openStatus = Long.valueOf(buf.toString().trim());
		} else if("openTime".equalsIgnoreCase(localName)){
			photoOpenLog.openTime = buf.toString().trim();
		} 
	}

}
