/*
 * Reads a QoS start response into a StartQosV2, creating it at the qosInfoResponse start tag and
 * filling six numeric fields from the child elements. Every field is parsed with Long.valueOf, so
 * empty or non-numeric text throws NumberFormatException.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.StartQosV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StartQosV2Parser extends BaseXmlHandler {
    /**
     * Null until qosInfoResponse starts, and the child elements write into it without a null
     * check.
     */
    public StartQosV2 qosInfo;

    @Override
    public void parseElement(String element, String qName, String name)
            throws SAXException {
        super.parseElement(element, qName, name);
        if ("dialAbility".equalsIgnoreCase(qName)) {
            qosInfo.dialAbility = Long.valueOf(buf.toString().trim());
        } else if ("qosSn".equalsIgnoreCase(qName)) {
            qosInfo.qosSn = Long.valueOf(buf.toString().trim());
        } else if ("baseUpRate".equalsIgnoreCase(qName)) {
            qosInfo.baseUpRate = Long.valueOf(buf.toString().trim());
        } else if ("baseDownRate".equalsIgnoreCase(qName)) {
            qosInfo.baseDownRate = Long.valueOf(buf.toString().trim());
        } else if ("targetUpRate".equalsIgnoreCase(qName)) {
            qosInfo.targetUpRate = Long.valueOf(buf.toString().trim());
        } else if ("targetDownRate".equalsIgnoreCase(qName)) {
            qosInfo.targetDownRate = Long.valueOf(buf.toString().trim());
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {
        super.startElement(uri, localName, qName, atts);

        if ("qosInfoResponse".equalsIgnoreCase(qName)) {
            // An existing object is kept, so a second qosInfoResponse or a reused parser
            // overwrites fields on the same instance instead of starting fresh.
            if (qosInfo == null) {
                qosInfo = new StartQosV2();
            }
        }
    }

}
