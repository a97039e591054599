/*
 * Collects microblog bindings: each microblogBind start creates a WeiboBind, microblogCode sets
 * its code, and microblogBind in parseElement appends it to mWeiboBinds.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.WeiboBind;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WeiboBindHandler extends BaseXmlHandler {
	private WeiboBind weiboBind;
	/**
	 * Starts empty and is only appended to, so reusing the handler for another document adds to
	 * the same list.
	 */
	public List<WeiboBind> mWeiboBinds = new ArrayList<WeiboBind>();

	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);

		if ("microblogCode".equalsIgnoreCase(localName)) {
			weiboBind.microblogCode = buf.toString().trim();
		}  else if ("microblogBind".equalsIgnoreCase(localName)) {
			mWeiboBinds.add(weiboBind);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("microblogBind".equalsIgnoreCase(localName)) {
			weiboBind = new WeiboBind();
		}
	}
}
