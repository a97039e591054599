/*
 * SAX handler that collects per-family unread counts into one FamilyDynamicsCount. startDocument
 * creates the result and its list. Each FamilyMesCount element appends a new entry and makes it
 * current, and leaf tags fill that entry. The closing tag clears the current entry, so leaf tags
 * outside an entry are ignored.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyDynamicsCount;
import com.cn21.sdk.family.netapi.bean.FamilyMesCount;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 获取未读家庭互动消息数量
 */
public class FamilyDynamicsCountAnalysis extends ErrorAnalysis{

  public FamilyDynamicsCount mFamilyDynamicsCount;
  /**
   * Entry being filled; it is null between FamilyMesCount elements.
   */
  private FamilyMesCount mCurrentFamilyMesCount;

  @Override
  public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException {
    super.endElement(namespaceURI, localName, qName);
    if (localName.equalsIgnoreCase("FamilyMesCount")) {
      mCurrentFamilyMesCount = null;
    }
  }

  @Override
  public void parseElement(String namespaceURI, String localName,
      String qName) throws SAXException {
    super.parseElement(namespaceURI, localName, qName);
    if (localName.equalsIgnoreCase("familyId")) {
      if (mCurrentFamilyMesCount != null) {
        // String.valueOf returns a non-null String unchanged. Long.valueOf turns "12" into 12 and
        // throws NumberFormatException on empty or non-numeric text.
        mCurrentFamilyMesCount.familyId = Long.valueOf(String.valueOf(buf.toString().trim()));
      }
    } else if (localName.equalsIgnoreCase("remarkName")) {
      if (mCurrentFamilyMesCount != null) {
        mCurrentFamilyMesCount.remarkName = String.valueOf(buf.toString().trim());
      }
    } else if (localName.equalsIgnoreCase("count")) {
      if (mCurrentFamilyMesCount != null) {
        mCurrentFamilyMesCount.count = Long.valueOf(String.valueOf(buf.toString().trim()));
      }
    }
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    mFamilyDynamicsCount = new FamilyDynamicsCount();
    mFamilyDynamicsCount.familyMesNumListResp = new ArrayList<>();
  }

  @Override
  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) throws SAXException {
    super.startElement(namespaceURI, localName, qName, atts);
    if (localName.equalsIgnoreCase("FamilyMesCount")) {
      mCurrentFamilyMesCount = new FamilyMesCount();
      List<FamilyMesCount> familyMesNumListResp = mFamilyDynamicsCount.familyMesNumListResp;
      // The list is set in startDocument. The check only matters if the public result field is
      // changed from outside during a parse.
      if (familyMesNumListResp != null) {
        familyMesNumListResp.add(mCurrentFamilyMesCount);
      }
    }
  }

}
