/*
 * Parses a play-URL response into a PlayUrlResult on top of ErrorAnalysis. startElement creates
 * the bean when a PlayUrlResult element opens, and parseElement copies the trimmed text of each
 * known child element into the field of the same name.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.PlayUrlResult;

import org.xml.sax.Attributes;

public class PlayUrlResultAnalysis extends ErrorAnalysis {
	
	/**
	 * Null until a PlayUrlResult element starts; each later one replaces it.
	 */
	public PlayUrlResult playUrlResult;

	public PlayUrlResultAnalysis() {
		super();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equalsIgnoreCase("PlayUrlResult")) {
			playUrlResult = new PlayUrlResult();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String name) {
		super.parseElement(uri, localName, name);
		
		// A child element that arrives before PlayUrlResult opens finds this field null;
		// onLineFlags must be numeric text or Long.valueOf throws.
		if (localName.equalsIgnoreCase("url")) {
			playUrlResult.url = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("onLineFlags")) {
			playUrlResult.onLineFlags = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("playerUrl")) {
			playUrlResult.playerUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("playUrl_Super")) {
			playUrlResult.playUrl_Super = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("playerUrl_Super")) {
			playUrlResult.playerUrl_Super = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("playUrl_High")) {
			playUrlResult.playUrl_High = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("playerUrl_High")) {
			playUrlResult.playerUrl_High = buf.toString().trim();
		}
	}

}
