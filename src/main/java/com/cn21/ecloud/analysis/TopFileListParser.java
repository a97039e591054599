/*
 * Turns a top-file listing into a FileList, splitting its entries into files and folders. Each
 * file start tag opens a FileEntry that collects raw values. When that file element ends, the
 * entry is copied into a GroupFile or a GroupFolder, marked with topLable 1 and appended to the
 * matching list. The count element sets the list total, and topFileList stays null until the
 * topFileList element starts.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TopFileListParser extends BaseXmlHandler {
    /**
     * Scratch holder for the file element being read, replaced at each file start tag.
     */
    private FileEntry currentFile = null;

    public FileList topFileList = null;

    @Override
    public void parseElement(String element, String qName, String name) throws SAXException {
        super.parseElement(element, qName, name);
        if ("fileId".equalsIgnoreCase(qName)) {
            currentFile.fileId = Long.valueOf(buf.toString().trim());
        } else if ("fileName".equalsIgnoreCase(qName)) {
            currentFile.fileName = buf.toString().trim();
        } else if ("isFolder".equalsIgnoreCase(qName)) {
            currentFile.isFolder = Long.valueOf(buf.toString().trim());
        } else if ("mediaType".equalsIgnoreCase(qName)) {
            currentFile.mediaType = Integer.valueOf(buf.toString().trim());
        } else if ("fileSize".equalsIgnoreCase(qName)) {
            currentFile.fileSize = Long.valueOf(buf.toString().trim());
        } else if ("md5".equalsIgnoreCase(qName)) {
            currentFile.md5 = buf.toString().trim();
        } else if ("createDate".equalsIgnoreCase(qName)) {
            currentFile.createDate = buf.toString().trim();
        } else if ("smallUrl".equalsIgnoreCase(qName)) {
            currentFile.smallUrl = buf.toString().trim();
        } else if ("largeUrl".equalsIgnoreCase(qName)) {
            currentFile.largeUrl = buf.toString().trim();
        } else if ("count".equalsIgnoreCase(qName)) {
            // Integer.valueOf limits count to the int range, so larger or non-numeric text throws
            // NumberFormatException.
            topFileList.count = Integer.valueOf(buf.toString().trim());
        } else if ("file".equalsIgnoreCase(qName)) {
            /* add the parsed file to list */
            if (currentFile.isFolder == 0) {
                // An isFolder value of 0 yields a GroupFile carrying md5, media type and size, and
                // a value of 1 yields a GroupFolder without those fields. Any other value adds
                // nothing to either list.
                GroupFile f = new GroupFile();
                f.id = currentFile.fileId;
                f.name = currentFile.fileName;
                f.md5 = currentFile.md5;
                f.type = currentFile.mediaType;
                f.size = currentFile.fileSize;
                f.createDate = currentFile.createDate;
                f.smallUrl = currentFile.smallUrl;
                f.largeUrl = currentFile.largeUrl;
                f.topLable =1;
                topFileList.fileList.add(f);
            } else if (currentFile.isFolder == 1) {
                // For example, fileId 7, fileName docs and isFolder 1 give a GroupFolder with id 7
                // and name docs in folderList, and any fileSize or md5 read for it is dropped.
                GroupFolder f = new GroupFolder();
                f.id = currentFile.fileId;
                f.name = currentFile.fileName;
                f.createDate = currentFile.createDate;
                f.smallUrl = currentFile.smallUrl;
                f.largeUrl = currentFile.largeUrl;
                f.topLable =1;
                topFileList.folderList.add(f);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        super.startElement(uri, localName, qName, atts);

        if ("topFileList".equalsIgnoreCase(qName)) {
            topFileList = new FileList();
        } else if ("file".equalsIgnoreCase(qName)) {
            currentFile = new FileEntry();
        }
    }

    /* raw values of one <file> element, turned into a file or folder when it ends */
    private class FileEntry {
        public long fileId;
        public String fileName;
        /**
         * Compared against 0 and 1 when the file element ends, to choose between a file and a
         * folder.
         */
        public long isFolder;
        public int mediaType;
        public long fileSize;
        public String md5;
        public String createDate;
        public String smallUrl;
        public String largeUrl;
    }
}
