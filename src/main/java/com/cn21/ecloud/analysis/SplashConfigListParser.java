/*
 * Builds a SplashConfigList from XML. Each splashconfig start tag appends a new SplashConfig, and
 * the url, start and end elements that follow fill that latest entry, while the lastupdated value
 * belongs to the list itself.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.SplashConfig;
import com.cn21.ecloud.analysis.bean.SplashConfigList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SplashConfigListParser extends BaseXmlHandler {
    public SplashConfigList splashConfigList = new SplashConfigList();
    /**
     * The entry that url, start and end write into; it is null until the first splashconfig start
     * tag.
     */
    private SplashConfig currentSplashConfig = null;

    @Override
    public void parseElement(String element, String qName, String name)
            throws SAXException {
        super.parseElement(element, qName, name);

        if ("url".equalsIgnoreCase(qName)) {
            currentSplashConfig.url = buf.toString().trim();
        } else if ("start".equalsIgnoreCase(qName)) {
            currentSplashConfig.start = buf.toString().trim();
        } else if ("end".equalsIgnoreCase(qName)) {
            currentSplashConfig.end = buf.toString().trim();
        } else if ("lastupdated".equalsIgnoreCase(qName)) {
            splashConfigList.lastupdated = buf.toString().trim();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {
        super.startElement(uri, localName, qName, atts);

        if ("splashconfig".equalsIgnoreCase(qName)) {
            currentSplashConfig = new SplashConfig();
            // The entry is added at its start tag, so list order follows document order and the
            // entry is filled afterwards through this shared reference.
            splashConfigList.mSplashConfigArrayList.add(currentSplashConfig);
        }
    }

}
