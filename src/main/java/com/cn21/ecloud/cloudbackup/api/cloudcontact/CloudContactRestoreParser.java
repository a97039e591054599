/*
 * Turns an XML restore reply into a CloudContactRestoreResult holding the vcards text and the
 * contact count. A first pass returns a CloudContactError for a non-zero result with an errorMsg;
 * a second pass collects vcards and count, stopping once both are found, and returns null if
 * either is missing or parsing fails. readLocalContact reads a bundled asset file into one string.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CloudContactRestoreParser extends ResponseParser {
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
		StringReader sr = new StringReader(response);
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser;
			parser = factory.newPullParser();
			parser.setInput(sr);
			int type = parser.getEventType();
			Integer result = null;
			String errorMsg = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				// Unlike the count parser, the START_TAG test is part of each condition, so end
				// tags named result or errorMsg are skipped.
				String name = parser.getName();
				if (type == XmlPullParser.START_TAG && "result".equals(name)) {
					result = Integer.valueOf(parser.nextText());
				}
				else if (type == XmlPullParser.START_TAG && "errorMsg".equals(name)) {
					errorMsg = parser.nextText();
				}
				type = parser.next();
			}
			// Both values are needed; a non-zero result without an errorMsg is not treated as an
			// error.
			if (result != null && result != CloudContactError.SUCCESS_RESULT && errorMsg != null) {
				error = new CloudContactError(result, errorMsg);
			}
		} catch (Exception e) {
		} finally {
			sr.close();
		}
		return error;
	}

	
	/**
	 * 加载应用自带联系人
	 */
	private String readLocalContact(String fileName){
		// readLine strips line terminators, so each line is given a \n again; CR LF endings come
		// out as LF.
		StringBuffer sb = new StringBuffer(); 
		try {
			// On any failure the exception is logged and whatever was read so far, possibly an
			// empty string, is returned.
			InputStream inputStream = ApplicationEx.app.getAssets().open(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line = bufferedReader.readLine();
			while(line!=null){
				sb.append(line).append("\n");
				line = bufferedReader.readLine();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		
		return sb.toString();
	}
	
	@Override
	public Object parseResponse(String response) {
		
		Object error = null;

		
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
			Integer count = null;
			String vcards = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if (name != null) {
					// vcards and count may appear in either order; each one's text is read whole
					// by nextText.
					if("vcards".equals(name)) {
						vcards = parser.nextText();
					}
					else if("count".equals(name)) {
						// A non-numeric count throws; the exception is logged and null is
						// returned.
						count = Integer.valueOf(parser.nextText());
					}
				}
				// Parsing stops as soon as both values are seen, so the rest of the document is
				// never read.
				if (count != null & vcards != null) {
					break;
				}
				type = parser.next();
			}
			if (vcards != null && count != null) {
				return new CloudContactRestoreResult(vcards, count);
			}
			else {
				return null;
			}
		} catch (Exception e) {
			LOGGER.error(e);
		} finally {
			sr.close();
		}
		// Reached only after an exception, and error is null at that point.
		return error;
	}
}
