/*
 * Formats a count of seconds as a zero-padded clock string and parses last-change XML into a
 * LastChange. Parsing returns null when it throws or the handler reports no success.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.analysis.LastChangeHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.LastChange;

public class DurationUtils {
	
	public static String formatDuration(long duration) {
		// Example: 3725 s gives 1 h, 2 min and 5 s, printed as 01:02:05. Hours are not capped, so
		// 100 h prints as 100.
		long hours = duration / 3600;
		long minutes = duration % 3600 / 60;
		long second = duration % 3600 % 60;
		StringBuilder sb = new StringBuilder();
		sb.append(hours < 10 ? "0" : "").append(hours).append(":")
				.append(minutes < 10 ? "0" : "").append(minutes).append(":")
				.append(second < 10 ? "0" : "").append(second);
		return sb.toString();
	}
	
	public static LastChange parseLastChange(String xml) {
		try {
			LastChangeHandler handler = new LastChangeHandler();
			XmlParsers.parser(handler, xml);

			if (handler.succeeded()) {
				return handler.lastChange;
			}

		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return null;
	}
}
