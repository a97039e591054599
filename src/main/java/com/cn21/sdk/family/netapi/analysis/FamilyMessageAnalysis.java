/*
 * Reads four numeric message counters from a SAX-parsed response into a FamilyMessage.
 * startElement creates it when the message tag opens, and parseElement converts the trimmed text
 * of the inherited buf with Long.valueOf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyMessageAnalysis extends ErrorAnalysis {
	public FamilyMessage message;
	
	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("activityMsg")) {
        	// All four counters need a message element to have started first; empty or non-numeric
        	// text throws NumberFormatException.
        	message.activityMsg = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("systemMsg")) {
        	message.systemMsg = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("dynamicMsg")) {
        	message.dynamicMsg = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("lastOpT")) {
        	message.lastOpT = Long.valueOf(buf.toString().trim());
        } 
	}
	
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        // Only the first message element creates the object; later ones keep writing into it.
        if (localName.equalsIgnoreCase("message") && message == null){
        	message = new FamilyMessage();
        }
	}
}
