/*
 * Extracts targetFolderId from a saveFileResult document; startElement creates the result object
 * and parseElement parses the id as a long.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.SaveFileResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SaveFileResultParser extends BaseXmlHandler {
	public SaveFileResult saveFileResult;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("targetFolderId".equalsIgnoreCase(localName)){
			// Requires saveFileResult to have opened first; a second saveFileResult start replaces
			// the earlier result.
			saveFileResult.targetFolderId = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("saveFileResult".equalsIgnoreCase(localName)){
			saveFileResult = new SaveFileResult();
		}
	}
}
