/*
 * SAX handler that builds a TimeStructure holding one date and count entry per structure element.
 * startDocument creates the result and its list. Each structure start appends a new entry and
 * makes it current, and date and count leaf tags fill it.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.TimeStructure;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 时间轴结构
 */
public class TimeStructureAnalysis extends ErrorAnalysis {

  public TimeStructure mTimeStructure;

  /**
   * Entry that receives date and count. It is null before the first structure and after structures
   * closes.
   */
  private TimeStructure.Structure mCurrentStructure;

  @Override
  public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException {
    super.endElement(namespaceURI, localName, qName);
    if (localName.equalsIgnoreCase("structures")) {
      mCurrentStructure = null;
    }
  }

  @Override
  public void parseElement(String namespaceURI, String localName,
      String qName) throws SAXException {
    super.parseElement(namespaceURI, localName, qName);
    if (localName.equalsIgnoreCase("date")) {
      if (mCurrentStructure != null) {
        mCurrentStructure.date = String.valueOf(buf.toString().trim());
      }
    } else if (localName.equalsIgnoreCase("count")) {
      if (mCurrentStructure != null) {
        // Long.valueOf turns "15" into 15 and throws NumberFormatException on empty text.
        mCurrentStructure.count = Long.valueOf(String.valueOf(buf.toString().trim()));
      }
    }
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    mTimeStructure = new TimeStructure();
    // Rebuilt on each parse, so results from different documents do not mix.
    mTimeStructure.structures = new ArrayList<>();
  }

  @Override
  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) throws SAXException {
    super.startElement(namespaceURI, localName, qName, atts);
    // Each occurrence of the singular tag makes a fresh entry.
    if (localName.equalsIgnoreCase("structure")) {
      mCurrentStructure = new TimeStructure.Structure();
      List<TimeStructure.Structure> structures = this.mTimeStructure.structures;
      if (structures != null) {
        structures.add(mCurrentStructure);
      }
    }
  }

}
