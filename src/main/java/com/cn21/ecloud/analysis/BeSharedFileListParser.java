package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.BeSharedFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the list of files other users shared with this one; each &lt;fileInfo&gt; (or &lt;file&gt;,
 * &lt;folder&gt;) entry becomes a BeSharedFile, read with the same tags as BeSharedFileParser.
 */
public class BeSharedFileListParser extends BaseXmlHandler {
	public BeSharedFileList beSharedFileList = new BeSharedFileList();

	private BeSharedFileParser current;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("fileInfo".equalsIgnoreCase(localName) || "file".equalsIgnoreCase(localName)
				|| "folder".equalsIgnoreCase(localName)) {
			current = new BeSharedFileParser();
			if ("folder".equalsIgnoreCase(localName)) {
				current.beSharedFile.isFolder = true;
			}
			beSharedFileList.mBeSharedFiles.add(current.beSharedFile);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (current == null) {
			return;
		}
		if ("fileInfo".equalsIgnoreCase(localName) || "file".equalsIgnoreCase(localName)
				|| "folder".equalsIgnoreCase(localName)) {
			current = null;
			return;
		}
		// The entry's own parser reads the element's text, so one set of tag names serves both.
		current.buf.setLength(0);
		current.buf.append(buf);
		current.parseElement(uri, localName, qName);
	}
}
