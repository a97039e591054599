package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ErrorMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers of the server's XML answers. It gathers each element's text in buf and
 * hands it to parseElement when the element ends; subclasses read buf there. A failed call answers
 * with an error document, &lt;error&gt;&lt;code&gt;..&lt;/code&gt;&lt;message&gt;..&lt;/message&gt;&lt;/error&gt;,
 * whose code and message land in errorMessage; the callers read it as errorMessage, status or
 * response, which are one object.
 */
public class BaseXmlHandler extends DefaultHandler {

	/** Text of the element being read; cleared when an element starts and after it ends. */
	protected StringBuffer buf = new StringBuffer();

	public final ErrorMessage errorMessage = new ErrorMessage();
	public final ErrorMessage status = errorMessage;
	public final ErrorMessage response = errorMessage;

	private boolean inError;

	public BaseXmlHandler() {
	}

	/** True unless the answer was an error document with a code. */
	public boolean succeeded() {
		return errorMessage.mCode == null || errorMessage.mCode.length() == 0;
	}

	@Override
	public void startDocument() throws SAXException {
		buf.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		buf.setLength(0);
		if ("error".equalsIgnoreCase(elementName(localName, qName))) {
			inError = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buf.append(ch, start, length);
	}

	/**
	 * The element name is passed as localName; a parser without namespace processing reports only
	 * the qualified name, which then stands in for it.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		parseElement(uri, elementName(localName, qName), qName);
		buf.setLength(0);
	}

	/**
	 * Called at the end of each element with its text in buf. This base reads the code and
	 * message of an error document.
	 */
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		if (!inError) {
			return;
		}
		if ("code".equalsIgnoreCase(localName)) {
			errorMessage.mCode = buf.toString().trim();
		} else if ("message".equalsIgnoreCase(localName)) {
			errorMessage.mMessage = buf.toString().trim();
		} else if ("error".equalsIgnoreCase(localName)) {
			inError = false;
		}
	}

	private static String elementName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
