/*
 * Maps the tags of a qosCheckResponse document onto one QosTryCheckResponse: tryStatus,
 * dialAccount and four rate values, all numeric ones parsed as long. startElement creates the
 * object and parseElement fills it from trimmed text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.QosTryCheckResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QosTryCheckParser extends BaseXmlHandler {
	public QosTryCheckResponse qosTryCheckResponse;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("tryStatus".equalsIgnoreCase(localName)){
			// Tags seen before a qosCheckResponse start find the field null; Long.valueOf throws
			// on non-numeric text.
			qosTryCheckResponse.tryStatus = Long.valueOf(buf.toString().trim());
		}else if("dialAccount".equalsIgnoreCase(localName)){
			qosTryCheckResponse.dialAccount = buf.toString().trim();
		}else if("baseUpRate".equalsIgnoreCase(localName)){
			qosTryCheckResponse.baseUpRate = Long.valueOf(buf.toString().trim());
		}else if("baseDownRate".equalsIgnoreCase(localName)){
			qosTryCheckResponse.baseDownRate = Long.valueOf(buf.toString().trim());
		}else if("targetUpRate".equalsIgnoreCase(localName)){
			qosTryCheckResponse.targetUpRate = Long.valueOf(buf.toString().trim());
		}else if("targetDownRate".equalsIgnoreCase(localName)){
			qosTryCheckResponse.targetDownRate = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes); 
		if("qosCheckResponse".equalsIgnoreCase(localName)){
			// Reuses an existing object, so a repeated qosCheckResponse element, or a reused
			// handler, keeps filling the same response.
			if(qosTryCheckResponse == null){
				qosTryCheckResponse = new QosTryCheckResponse();
			}
		}
	}

}
