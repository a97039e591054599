/*
 * Parses a SAX-fed pack status response into an EnjoyPackStatusInfo that holds a list of
 * EnjoyPackBean entries. startElement creates the result, its list and each entry in tag order.
 * parseElement routes trimmed text from the inherited buf either to the result or to the latest
 * entry, by element name alone.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.EnjoyPackBean;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EnjoyPackStatusInfoAnalysis extends ErrorAnalysis {
	public EnjoyPackStatusInfo info;
	private EnjoyPackBean tmpEnjoyPackBean;
	
	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("broadbandNumber")) {
        	info.broadbandNumber = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("status")) {
        	// status is matched at any depth and always lands on info, even inside an enjoyInfo
        	// element.
        	info.status = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("enjoyNo")) {
        	// Pack fields go to the latest enjoyInfo, so that element must have started.
        	tmpEnjoyPackBean.enjoyNo = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("enjoyName")) {
        	tmpEnjoyPackBean.enjoyName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("price")) {
        	tmpEnjoyPackBean.price = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("space")) {
        	tmpEnjoyPackBean.space = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("referVal")) {
        	tmpEnjoyPackBean.referVal = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("type")) {
        	tmpEnjoyPackBean.type = Long.valueOf(buf.toString().trim());
        } 
	
	}
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("response")){
        	// Each response element starts a fresh result, dropping anything parsed before it.
        	info = new EnjoyPackStatusInfo();
        } else if (localName.equalsIgnoreCase("enjoyPackList")) {
        	// Each enjoyPackList replaces the list, so only entries under the last one are kept.
        	// An enjoyInfo before any enjoyPackList hits a null list.
        	info.enjoyPackList = new ArrayList<EnjoyPackBean>();
        } else if (localName.equalsIgnoreCase("enjoyInfo")) {
        	tmpEnjoyPackBean = new EnjoyPackBean();
        	info.enjoyPackList.add(tmpEnjoyPackBean);
        }
	}
}
