/*
 * SAX handler that builds a VideoFileList: a total count plus one VideoFile per file element.
 * startDocument creates the result, and a fileList element creates its list. Each file element
 * appends a new current entry. Leaf tags such as id, name, size and md5 fill that entry until the
 * file tag closes.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.VideoFile;
import com.cn21.sdk.family.netapi.bean.VideoFileList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 时光节点视频列表
 */
public class VideoFileListAnalysis extends ErrorAnalysis {

  public VideoFileList mVideoFileList;

  /**
   * Target of the per-file tags. It is null outside a file element, so those tags are dropped
   * there.
   */
  private VideoFile mCurrentVideoFile;

  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    super.endElement(namespaceURI, localName, qName);
    if (localName.equalsIgnoreCase("file")) {
      mCurrentVideoFile = null;
    }
  }

  @Override
  public void parseElement(String namespaceURI, String localName, String qName)
      throws SAXException {
    super.parseElement(namespaceURI, localName, qName);
    // count is read wherever it appears and is not tied to a file entry.
    if ("count".equalsIgnoreCase(localName)) {
      if (mVideoFileList != null) {
        // Long.valueOf throws NumberFormatException on empty or non-numeric text, and so do the
        // id, size and animeLabel branches below.
        mVideoFileList.count = Long.valueOf(buf.toString().trim());
      }
    } else if ("id".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.id = Long.valueOf(buf.toString().trim());
      }
    } else if ("name".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.name = String.valueOf(buf.toString().trim());
      }
    } else if ("size".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.size = Long.valueOf(buf.toString().trim());
      }
    } else if ("md5".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.md5 = String.valueOf(buf.toString().trim());
      }
    } else if ("createDate".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.createDate = String.valueOf(buf.toString().trim());
      }
    } else if ("lastOpTime".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.lastOpTime = String.valueOf(buf.toString().trim());
      }
    } else if ("animeLabel".equalsIgnoreCase(localName)) {
      if (mCurrentVideoFile != null) {
        mCurrentVideoFile.animeLabel = Long.valueOf(buf.toString().trim());
      }
    }
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
    // Created fresh for each document; videoFiles stays null until a fileList element appears.
    mVideoFileList = new VideoFileList();
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException {
    super.startElement(namespaceURI, localName, qName, atts);
    if (localName.equalsIgnoreCase("fileList")) {
      // A second fileList replaces the list and drops the files gathered before it.
      mVideoFileList.videoFiles = new ArrayList<>();
    } else if (localName.equalsIgnoreCase("file")) {
      mCurrentVideoFile = new VideoFile();
      List<VideoFile> videoFiles = mVideoFileList.videoFiles;
      // A file seen before any fileList element becomes current but is never added, because the
      // list is still null.
      if (videoFiles != null) {
        videoFiles.add(mCurrentVideoFile);
      }
    }
  }

}
