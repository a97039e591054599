package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a SAX handler over a response body. The parser is namespace aware, so handlers get the
 * element names as localName. A body that cannot be read or is no well-formed XML ends in an
 * ECloudResponseException (UnknownError) that carries the parser's message.
 */
public final class Analysis {

	private Analysis() {
	}

	public static void parser(DefaultHandler handler, InputStream in) throws ECloudResponseException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(in, handler);
		} catch (SAXException e) {
			throw new ECloudResponseException(ECloudResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new ECloudResponseException(ECloudResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (IOException e) {
			throw new ECloudResponseException(ECloudResponseException.UnknownError,
					"Response read error: " + e.getMessage());
		}
	}
}
