/*
 * Builds an AnimeFiles tree from SAX events: startElement creates objects as tags open and links
 * them in, and parseElement fills their fields from the trimmed text in buf. The three public
 * fields hold the objects currently under construction, so tags must nest as listFiles, fileList,
 * file and then icon. A file or icon tag that comes before its parent meets a null reference and
 * throws NullPointerException.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.AnimeFile;
import com.cn21.sdk.family.netapi.bean.AnimeFileList;
import com.cn21.sdk.family.netapi.bean.AnimeFiles;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnimeFileListAnalysis extends ErrorAnalysis {
	public AnimeFiles animeFiles;
	public AnimeFileList animeFileList;
	public AnimeFile file;
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (localName.equalsIgnoreCase("listFiles")) {
			// Only the first listFiles or fileList tag creates an object; later ones reuse it, so
			// files from repeated lists all collect in one list.
			if (animeFiles == null) {
				animeFiles = new AnimeFiles();
			}
		} else if (localName.equalsIgnoreCase("fileList")) {
			if (animeFileList == null) {
				animeFileList = new AnimeFileList();
				animeFiles.animeFileList = animeFileList;
			}
		} else if (localName.equalsIgnoreCase("file")) {
			// Each file is added to the list as soon as it opens, so the fields set later through
			// file show up in that list entry.
			file = new AnimeFile();
			animeFileList.fileList.add(file);
		} else if (localName.equalsIgnoreCase("icon")) {
			file.icon = new AnimeFile.Icon();
		}
	}

    @Override
    public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
 
        // Tag names are matched case-insensitively at any depth, so a numeric tag with empty or
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        if (localName.equalsIgnoreCase("lastRev")) {
			animeFiles.lastRev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("count")) {
			animeFileList.count = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("size")) {
			file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			file.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("id")) {
			file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			file.lastOpTime = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("parentId")) {
			file.parentId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("mediaType")) {
			file.mediaType = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("rev")) {
			file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("animeLabel")) {
			file.animeLabel = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("smallUrl")) {
			file.icon.smallUrl = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("largeUrl")) {
			file.icon.largeUrl = buf.toString().trim();
		}
	}
}
