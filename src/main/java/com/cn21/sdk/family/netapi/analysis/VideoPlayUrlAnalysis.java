/*
 * SAX handler that keeps the trimmed text of the url and videoKbps elements; a later element with
 * the same name overwrites the earlier value.
 */
package com.cn21.sdk.family.netapi.analysis;

import org.xml.sax.SAXException;

/**
 * 获取视频播放地址
 */
public class VideoPlayUrlAnalysis extends ErrorAnalysis {

  public String mVideoPlayUrl;
  public long mVideoKbps;

  @Override
  public void parseElement(String namespaceURI, String localName,
      String qName) throws SAXException {
    super.parseElement(namespaceURI, localName, qName);
    if ("url".equalsIgnoreCase(localName)) {
      mVideoPlayUrl = buf.toString().trim();
    } else if ("videoKbps".equalsIgnoreCase(localName)) {
      // parseLong throws NumberFormatException on empty or non-numeric text.
      mVideoKbps = Long.parseLong(buf.toString().trim());
    }
  }

}
