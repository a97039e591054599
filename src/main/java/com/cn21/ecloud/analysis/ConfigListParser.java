package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.analysis.bean.ConfigList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the client configuration file: a list of &lt;config&gt; entries, each with its id, type,
 * version and its paramlist, a JSON text kept as it is.
 */
public class ConfigListParser extends BaseXmlHandler {
	public ConfigList configList = new ConfigList();

	private ConfigInfo currentConfig;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("config".equalsIgnoreCase(localName)) {
			currentConfig = new ConfigInfo();
			configList.add(currentConfig);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (currentConfig == null) {
			return;
		}
		if ("id".equalsIgnoreCase(localName)) {
			currentConfig.id = buf.toString().trim();
		} else if ("type".equalsIgnoreCase(localName)) {
			currentConfig.type = buf.toString().trim();
		} else if ("version".equalsIgnoreCase(localName)) {
			currentConfig.version = buf.toString().trim();
		} else if ("paramlist".equalsIgnoreCase(localName)) {
			currentConfig.paramlist = buf.toString().trim();
		} else if ("config".equalsIgnoreCase(localName)) {
			currentConfig = null;
		}
	}
}
