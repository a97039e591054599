/*
 * Builds a VideoOnLinePlayUrl as a plain SAX handler, without the shared error parsing. characters
 * appends text to a private buffer, and endElement copies the trimmed text into the field whose
 * name matches, ignoring case, then empties the buffer. The document and start-element callbacks
 * do nothing.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.VideoOnLinePlayUrl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoOnLinePlayUrlAnalysis extends DefaultHandler {
    private StringBuffer buf = new StringBuffer();
    public VideoOnLinePlayUrl _videoonlineplayurl = new VideoOnLinePlayUrl();

    public void characters(char[] ch, int start, int length) throws SAXException {
        buf.append(ch, start, length);
    }

    public void endDocument() throws SAXException {

    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase("status")) {
            // Numeric fields go through Long.valueOf and unboxing, so empty or non-numeric text
            // throws NumberFormatException and stops the parse.
            _videoonlineplayurl._status = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("status_info")) {
            _videoonlineplayurl._status_info = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("visit_id")) {
            _videoonlineplayurl._visit_id = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("task_id")) {
            _videoonlineplayurl._task_id = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("video_id")) {
            _videoonlineplayurl._video_id = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("play_url")) {
            _videoonlineplayurl._play_url = buf.toString().trim();
        }

        // Clearing after every element, matched or not, keeps values apart: without it,
        // status_info would read as the status digits followed by its own text.
        buf.setLength(0);
    }

    public void startDocument() throws SAXException {

    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

    }

}
