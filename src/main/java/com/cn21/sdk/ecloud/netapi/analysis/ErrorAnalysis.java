package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ErrorMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers of the personal cloud's XML answers. Each element's text is gathered in
 * buf and handed to parseElement when the element ends; subclasses read buf there. A failed call
 * answers with an error document,
 * &lt;error&gt;&lt;code&gt;..&lt;/code&gt;&lt;message&gt;..&lt;/message&gt;&lt;/error&gt;, whose code
 * and message land in _error. A document without an error element leaves _code empty, which is a
 * success.
 */
public class ErrorAnalysis extends DefaultHandler {

	public ErrorMessage _error = new ErrorMessage();

	/** Text of the element being read; cleared when an element starts and after it ends. */
	protected StringBuffer buf = new StringBuffer();

	private boolean inError;

	public boolean succeeded() {
		return _error._code == null || _error._code.length() == 0;
	}

	@Override
	public void startDocument() throws SAXException {
		buf.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		buf.setLength(0);
		if ("error".equalsIgnoreCase(localName)) {
			inError = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		parseElement(uri, localName, qName);
		buf.setLength(0);
	}

	/**
	 * Called at the end of each element with its text in buf. This base reads the code and message
	 * of an error document; the same tag names outside an error element are left to subclasses.
	 */
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		if (!inError) {
			return;
		}
		if ("code".equalsIgnoreCase(localName)) {
			_error._code = buf.toString().trim();
		} else if ("message".equalsIgnoreCase(localName)) {
			_error._message = buf.toString().trim();
		} else if ("error".equalsIgnoreCase(localName)) {
			inError = false;
		}
	}
}
