package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonParserHandler;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs an analysis over a response body: a JSON handler gets the whole body as text, a SAX handler
 * (the XML error answers) gets it through a namespace-aware parser, so element names arrive as
 * localName. A body that cannot be read or parsed ends in a CorpResponseException (UnknownError)
 * that carries the parser's message. The stream is read to its end.
 */
public final class Analysis {

	private Analysis() {
	}

	public static void parser(JsonParserHandler handler, InputStream in) throws CorpResponseException {
		try {
			handler.parser(handler.inputStream2String(in));
		} catch (JSONException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (JsonParseException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (IOException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response read error: " + e.getMessage());
		}
	}

	public static void parser(DefaultHandler handler, InputStream in) throws CorpResponseException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(in, handler);
		} catch (SAXException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response parse error: " + e.getMessage());
		} catch (IOException e) {
			throw new CorpResponseException(CorpResponseException.UnknownError,
					"Response read error: " + e.getMessage());
		}
	}
}
