/*
 * Listing page holding folders and anime files, plus a count value.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class AnimeFileList {
	public ArrayList<Folder> folderList = new ArrayList<Folder>();
	public ArrayList<AnimeFile> fileList = new ArrayList<AnimeFile>();
	public long count;
}
