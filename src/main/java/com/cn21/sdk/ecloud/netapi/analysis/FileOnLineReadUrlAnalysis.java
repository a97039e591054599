/*
 * Fills a FileOnLineReadUrl with the trimmed source_doc_url and output_url texts, matched by name
 * anywhere in the response; other elements reach only the base class.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.FileOnLineReadUrl;

import org.xml.sax.SAXException;

public class FileOnLineReadUrlAnalysis extends ErrorAnalysis {
	/**
	 * Created up front, so callers get an object even when neither element appears.
	 */
	public FileOnLineReadUrl _fileonlinereadurl = new FileOnLineReadUrl();
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("source_doc_url")) {
			_fileonlinereadurl._source_doc_url = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("output_url")) {
			_fileonlinereadurl._output_url = buf.toString().trim();
		}
	}
}
