/*
 * Static entry points that feed a response to a parser. parseInputStream reads a stream into a
 * string and hands it to a ResponseParser2. The two parser overloads run a namespace-aware SAX
 * reader with the given ContentHandler over a stream or a string. The stream overload and
 * parseInputStream log failures instead of throwing, while the string overload lets them reach the
 * caller.
 */
package com.cn21.ecloud.analysis;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.response.ResponseParser2;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.utils.CommonUtils;
import com.google.gson.JsonSyntaxException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParsers {

	public static void parseInputStream(ResponseParser2 rp2,
			InputStream stream) {

		try {
			// All exceptions from reading or parsing are only logged, so the caller gets no
			// failure signal from this method.
			rp2.parser(rp2.inputStream2String(stream));
		} catch (IOException e) {
			CommonUtils.logException(e);
		} catch (JsonSyntaxException e) {
			CommonUtils.logException(e);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}

	}

	// Turns off external entity resolution; readers that do not support these features parse as before.
	private static void disableExternalEntities(XMLReader xmlReader) {
		try {
			// Both features share one try, so if the first setFeature throws, the second is not
			// attempted.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ignored) {
		}
	}

	public static void parser(DefaultHandler handler, InputStream stream) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// As on Android, where element local names are always reported.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			disableExternalEntities(xmlReader);
			if (NetApiConfig.DEBUG) {
				// Debug-only. A reader that rejects this feature throws here, which is caught and
				// logged like a parse failure.
				xmlReader.setFeature("http://xml.org/sax/features/namespaces",
						true);
			}
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(stream));
			// Reached only when parsing succeeds; on an exception the catch block runs and this
			// close is skipped.
			stream.close();

		} catch (Exception e) {
			// The failure is logged and also written to the Analysis log with the exception
			// message; the handler keeps whatever it built before the error.
			CommonUtils.logException(e);
			Logger2.write2File("Analysis", "parser failed: " + e.getMessage());
		}
	}

	/**
	 * Declares Exception, so every setup and parse error reaches the caller; nothing is logged or
	 * closed here.
	 */
	public static void parser(DefaultHandler handler, String xml)
			throws ParserConfigurationException, Exception {
		StringReader strReader = new StringReader(xml);
		InputSource source = new InputSource(strReader);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser;
		parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		disableExternalEntities(xmlReader);
		if (NetApiConfig.DEBUG) {
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
		}
		xmlReader.setContentHandler(handler);
		xmlReader.parse(source);
	}

}
