package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import java.io.Serializable;

/**
 * One entry of a cloud file list: a folder or a file. isFile tells which of nfolder and nfile
 * holds it.
 */
public class FolderOrFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public Folder nfolder;
	public File nfile;
	public boolean isFile;

	public FolderOrFile(Folder folder, File file, boolean isFile) {
		this.nfolder = folder;
		this.nfile = file;
		this.isFile = isFile;
	}

	/** Id of the file, or of the folder when this entry is a folder. */
	public long getFileId() {
		return isFile ? nfile.id : nfolder.id;
	}
}
