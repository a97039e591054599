/*
 * Parses an XML reply into an Integer count. A first pass returns a CloudContactError when the
 * reply has a non-zero result together with an errorMsg; otherwise a second pass returns the text
 * of the first count element as an Integer, or null when there is none or parsing fails.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;

import java.io.StringReader;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CloudContactCountParser extends ResponseParser {
	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * 尝试解析錯誤
	 * 
	 * @param response
	 *            响应信息
	 * 
	 * @return		{@link CloudContactError}或<code>null</code>
	 */
	private CloudContactError parseContactError(String response) {
		CloudContactError error = null;
		// The reader is closed in finally on every path, including the early return.
		StringReader sr = new StringReader(response);
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser;
			parser = factory.newPullParser();
			parser.setInput(sr);
			// Names are matched only on start tags, and nextText() reads the element's text.
			// Any exception is caught and null is returned.
			int type = parser.getEventType();
			Integer result = null;
			String errorMsg = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				String name = type == XmlPullParser.START_TAG ? parser.getName() : null;
				if ("result".equals(name)) {
					// Non-numeric result text throws NumberFormatException, which is caught, so
					// the error check yields null and the count pass runs.
					result = Integer.valueOf(parser.nextText());
				}
				if ("errorMsg".equals(name)) {
					errorMsg = parser.nextText();
				}
				type = parser.next();
			}
			// Both values are needed; for example a result of 3 without an errorMsg is not treated
			// as an error.
			if (result != null && result != CloudContactError.SUCCESS_RESULT && errorMsg != null) {
				error = new CloudContactError(result, errorMsg);
			}
		} catch (Exception e) {
		} finally {
			sr.close();
		}
		return error;
	}

	@Override
	public Object parseResponse(String response) {
		Object error = null;
		// Checking errors first keeps an error reply that also carries a count from being read as
		// a count.
		if ((error = parseContactError(response)) != null) {
			return error;
		}
		StringReader sr = new StringReader(response);
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser;
			parser = factory.newPullParser();
			parser.setInput(sr);
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// getName is also non-null on end tags, but the count start tag is always met
				// first and returns.
				String name = parser.getName();
				if (name != null) {
					if("count".equals(name)) {
						return Integer.valueOf(parser.nextText());
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			// After logging, error is still null here, so null is returned.
			LOGGER.error(e);
		} finally {
			sr.close();
		}
		return error;
	}
}
