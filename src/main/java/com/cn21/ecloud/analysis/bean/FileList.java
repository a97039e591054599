/*
 * One folder listing, holding subfolders and files in separate lists that start empty, plus role,
 * count and revision. parentFileList lets one listing point at another.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileList implements Serializable {
	private static final long serialVersionUID = 1L;

	public long role;
	/**
	 * Set on its own and not computed from the two lists.
	 */
	public int count;
	public List<Folder> folderList = new ArrayList<Folder>();
	public List<File> fileList = new ArrayList<File>();
	public FileList parentFileList;
	public String lastRev;
}
