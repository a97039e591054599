/*
 * Builds a PhotoFileList from SAX parse events. A photoFileList start element creates the list,
 * and each photoFile start appends a fresh PhotoFile that parseElement then fills. count belongs
 * to the list itself. Results are read from the public photoFileList field after parsing.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.PhotoFile;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhotoFileListAnalysis extends ErrorAnalysis{
public PhotoFileList photoFileList;
/**
 * The cursor shared by both callbacks: the photo most recently appended to the list.
 */
private PhotoFile photoFile;
    @Override
    public void parseElement(String uri, String localName, String qName)
            throws SAXException {
        super.parseElement(uri, localName, qName);
        
        // Each branch needs its target to exist already. count needs an earlier photoFileList
        // start, and the other fields need an earlier photoFile start.
        if(localName.equalsIgnoreCase("count")) {
            photoFileList.count = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("phFileId")) {
            photoFile.phFileId = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("name")) {
            photoFile.name = super.buf.toString().trim();
        } else if(localName.equalsIgnoreCase("md5")) {
            photoFile.md5 = super.buf.toString().trim();
        } else if(localName.equalsIgnoreCase("size")) {
            // count, phFileId and size are parsed as long, and orientation and favoriteLabel as
            // int. Text such as "" or "1.5" makes valueOf throw NumberFormatException.
            photoFile.size = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("orientation")) {
            photoFile.orientation = Integer.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("favoriteLabel")) {
            photoFile.favoriteLabel = Integer.valueOf(super.buf.toString().trim());
        }else if(localName.equalsIgnoreCase("shootTime")){
            photoFile.shootTime=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("createTime")){
            photoFile.createTime=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("smallUrl")){
            photoFile.smallUrl=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("largeUrl")){
            photoFile.largeUrl=super.buf.toString().trim();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes a) throws SAXException {
        super.startElement(uri, localName, qName, a);
        
        if(localName.equalsIgnoreCase("photoFileList")) {
            // A later photoFileList start replaces the list, dropping the photos collected before
            // it.
            photoFileList = new PhotoFileList();
        } else if(localName.equalsIgnoreCase("photoFile")) {
            photoFile = new PhotoFile();
            photoFileList.photoFiles.add(photoFile);
        } 
    }
}
