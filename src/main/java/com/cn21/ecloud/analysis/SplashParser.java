/*
 * Reads a splash element's image URLs and keeps the md5 belonging to the URL that suits the screen
 * density. startDocument picks one URL tag from AppConfig2.density, and startElement creates the
 * Splash and takes the md5 attribute from that tag. parseElement stores each URL's text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Splash;
import com.cn21.ecloud.base.AppConfig2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 启动画面解析器
 */
public class SplashParser extends BaseXmlHandler {

	public Splash splash = null;
	/**
	 * Name of the URL tag whose md5 is kept; it stays empty until startDocument runs.
	 */
	private String urlTag = "";

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		// Tags outside or before a splash element are ignored.
		if (splash == null)
			return;

		if ("smallUrl".equalsIgnoreCase(localName)) {
			splash.smallUrl = buf.toString().trim();
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			splash.mediumUrl = buf.toString().trim();
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			splash.largeUrl = buf.toString().trim();
		} else if ("xlargeUrl".equalsIgnoreCase(localName)) {
			splash.xlargeUrl = buf.toString().trim();
		} else if ("xxlargeUrl".equalsIgnoreCase(localName)) {
			splash.xxlargeUrl = buf.toString().trim();
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Thresholds are inclusive upper bounds, e.g. density 1.3 fails 0.75 and 1.0 but passes
		// 1.5, giving largeUrl; 3.0 passes none and gives xxlargeUrl.
		if (AppConfig2.density <= 0.75f) {
			urlTag = "smallUrl";
		} else if (AppConfig2.density <= 1.0f) {
			urlTag = "mediumUrl";
		} else if (AppConfig2.density <= 1.5f) {
			urlTag = "largeUrl";
		} else if (AppConfig2.density <= 2.0f) {
			urlTag = "xlargeUrl";
		} else {
			urlTag = "xxlargeUrl";
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("splash".equalsIgnoreCase(localName)) {
			splash = new Splash();
		}
		// md5 is taken only when it is the first attribute of the chosen tag; md5 on the other
		// size tags is ignored.
		if (splash != null && urlTag.equalsIgnoreCase(localName)
				&& attributes.getLength() > 0
				&& "md5".equals(attributes.getLocalName(0))) {
			splash.md5 = attributes.getValue(0);
		}
	}

}
