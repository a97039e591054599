/*
 * Builds a FileList tree from file-list XML. startDocument creates rootFileList and makes it
 * current. startElement creates Folder, File and MediaAttr objects, adds them to the current list
 * and sets currentKind. parseElement copies each element's trimmed text from the inherited buf
 * into the object that currentKind selects, and pops nested lists. endDocument then writes
 * generated preview URLs. Numeric fields go through Long.valueOf or Integer.valueOf, so empty or
 * non-numeric text throws NumberFormatException.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.utils.CommonUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListHandler2 extends BaseXmlHandler {

    /**
     * Selects the target of shared element names: 0 is mFile, 1 is currentFolder and 2 is
     * currentMediaAttr. It changes only when a file, folder or mediaAttr element starts.
     */
    private int currentKind = 0;

    /**
     * Top-level list returned by the parse; count is always stored here, at any nesting depth.
     */
    public FileList rootFileList = null;

    /**
     * List that new folders and files join; it moves down on a nested fileList start and back up
     * through parentFileList.
     */
    public FileList currentFileList = null;

    private Folder currentFolder = null;

    private File mFile = null;

    private File.MediaAttr currentMediaAttr = null;

    /**
     * Marks the outermost fileList, which maps onto the rootFileList made in startDocument rather
     * than onto a new child list.
     */
    private boolean firstFileList = true;

    public FileListHandler2() {
        super();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // Only files held directly in rootFileList get generated URLs; files inside nested folder
        // lists keep what the XML gave them, and null entries or id 0 are skipped.
        for (File file : rootFileList.fileList) {
            if (file != null && file.id != 0L) {
                // Replaces any parsed URLs: for id 42, smallUrl and mediumUrl both become
                // buildImagePreviewUrl(42, 240, 240), and largeUrl and sixHundredMax both become
                // the 1024 by 1024 variant.
                file.smallUrl = CommonUtils.buildImagePreviewUrl(file.id, 240, 240);
                file.mediumUrl = file.smallUrl;
                file.largeUrl = CommonUtils.buildImagePreviewUrl(file.id, 1024, 1024);
                file.sixHundredMax = file.largeUrl;
            }
        }

    }

    @Override
    public void parseElement(String uri, String localName, String qName) throws SAXException {
        super.parseElement(uri, localName, qName);
        if ("lastRev".equalsIgnoreCase(localName)) {
            currentFileList.lastRev = buf.toString().trim();
        } else if ("id".equalsIgnoreCase(localName)) {
            // Every kind other than 1, including 2 inside a mediaAttr, writes the id to mFile.
            if (currentKind == 1) {
                currentFolder.id = Long.valueOf(buf.toString().trim());
            } else {
                mFile.id = Long.valueOf(buf.toString().trim());
            }
        } else if ("name".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.name = buf.toString().trim();
            } else if (currentKind == 0) {
                mFile.name = buf.toString().trim();
            } else {
                currentMediaAttr.name = buf.toString().trim();
            }
        } else if ("starLabel".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.starLabel = Integer.valueOf(buf.toString().trim());
            } else {
                mFile.starLabel = Integer.valueOf(buf.toString().trim());
            }
        } else if ("path".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.path = buf.toString().trim();
            } else {
                mFile.path = buf.toString().trim();
            }
        } else if ("createDate".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.createDate = buf.toString().trim();
            } else {
                mFile.createDate = buf.toString().trim();
            }
        } else if ("lastOpTime".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.lastOpTime = buf.toString().trim();
            } else {
                mFile.lastOpTime = buf.toString().trim();
            }
        } else if ("rev".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.rev = buf.toString().trim();
            } else {
                mFile.rev = buf.toString().trim();
            }
        } else if ("largeUrl".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.largeUrl = buf.toString().trim();
            } else {
                mFile.largeUrl = buf.toString().trim();
            }

        } else if ("mediumUrl".equalsIgnoreCase(localName)) {
            if (currentKind == 1) {
                currentFolder.mediumUrl = buf.toString().trim();
            } else {
                mFile.mediumUrl = buf.toString().trim();
            }
        } else if ("smallUrl".equalsIgnoreCase(localName)) {
            // Ignored while a folder is current; only files take smallUrl and max600.
            if (currentKind != 1) {
                mFile.smallUrl = buf.toString().trim();
            }
        } else if ("max600".equalsIgnoreCase(localName)) {
            if (currentKind != 1) {
                mFile.sixHundredMax = buf.toString().trim();
            }
        } else if ("size".equalsIgnoreCase(localName)) {
            // size, md5 and mediaType go to mFile whatever currentKind is, so a file must already
            // have started.
            mFile.size = Long.valueOf(buf.toString().trim());
        } else if ("md5".equalsIgnoreCase(localName)) {
            mFile.md5 = buf.toString().trim();
        } else if ("count".equalsIgnoreCase(localName)) {
            rootFileList.count = Integer.valueOf(buf.toString().trim());
        } else if ("fileList".equalsIgnoreCase(localName)) {
            // Returns to the enclosing list, undoing the push that startElement makes for a nested
            // fileList.
            currentFileList = currentFileList.parentFileList;
        } else if ("streamKind".equalsIgnoreCase(localName)) {
            currentMediaAttr.streamKind = buf.toString().trim();
        } else if ("value".equalsIgnoreCase(localName)) {
            currentMediaAttr.value = buf.toString().trim();
        } else if ("mediaType".equalsIgnoreCase(localName)) {
            mFile.type = Integer.valueOf(buf.toString().trim());
        } else if ("groupSpaceId".equalsIgnoreCase(localName)) {
            currentFolder.groupSpaceId = Long.valueOf(buf.toString().trim());
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        rootFileList = new FileList();
        currentFileList = rootFileList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("fileList".equalsIgnoreCase(localName)) {
            // A new list is made on every fileList start but kept only for nested ones, because
            // rootFileList already stands for the first.
            FileList mFileList = new FileList();

            if (!firstFileList) {
                mFileList.parentFileList = currentFileList;
                currentFileList = mFileList;
                // The child list belongs to the most recently started folder, so a nested fileList
                // must come after its folder element.
                currentFolder.fileList = mFileList;
            }

            firstFileList = false;
        } else if ("folder".equalsIgnoreCase(localName)) {
            currentKind = 1;
            currentFolder = new Folder();
            // Objects join the list when they start, before their fields are parsed, so lists keep
            // document order.
            currentFileList.folderList.add(currentFolder);
        } else if ("file".equalsIgnoreCase(localName)) {
            currentKind = 0;
            mFile = new File();
            currentFileList.fileList.add(mFile);
        } else if ("mediaAttr".equalsIgnoreCase(localName)) {
            currentKind = 2;
            // MediaAttr is an inner class bound to mFile, so a mediaAttr element needs a file
            // started before it.
            currentMediaAttr = mFile.new MediaAttr();
            mFile.mediaAttr.add(currentMediaAttr);
        }
    }
}
