/*
 * Builds a PhotoCoverList from SAX parse events. A photoCoverList start element creates a new
 * list, and each coverFile start appends a new CoverFile. parseElement sends count to the list and
 * the other recognised fields to the cover appended last.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.CoverFile;
import com.cn21.sdk.family.netapi.bean.PhotoCoverList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhotoCoverListAnalysis extends ErrorAnalysis{
    public PhotoCoverList photoCoverList;
    /**
     * The cover currently being filled; it is replaced at every coverFile start.
     */
    private CoverFile coverFile;
@Override
    public void parseElement(String uri, String localName, String qName)
            throws SAXException {
        super.parseElement(uri, localName, qName);
        
        // count goes to the list itself, so it may appear before or between coverFile elements as
        // long as the list already exists.
        if(localName.equalsIgnoreCase("count")) {
            photoCoverList.count = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("coverId")) {
            // coverId, phFileId and timeType are parsed as long, and non-numeric text throws
            // NumberFormatException. The time and URL fields stay as text.
            coverFile.coverId = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("phFileId")) {
            coverFile.phFileId = Long.valueOf(super.buf.toString().trim());
        } else if(localName.equalsIgnoreCase("timeType")) {
            coverFile.timeType = Long.valueOf(super.buf.toString().trim());
 
        }else if(localName.equalsIgnoreCase("shootTime")){
            coverFile.shootTime=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("createTime")){
            coverFile.createTime=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("smallUrl")){
            coverFile.smallUrl=super.buf.toString().trim();
        }else if(localName.equalsIgnoreCase("largeUrl")){
            coverFile.largeUrl=super.buf.toString().trim();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes a) throws SAXException {
        super.startElement(uri, localName, qName, a);
        
        if(localName.equalsIgnoreCase("photoCoverList")) {
            // Each photoCoverList start creates a fresh list, dropping any covers gathered before
            // it.
            photoCoverList = new PhotoCoverList();
        } else if(localName.equalsIgnoreCase("coverFile")) {
            coverFile = new CoverFile();
            photoCoverList.coverFiles.add(coverFile);
        } 
    }
}
