/*
 * Holds a count beside separate folder and file lists, both starting empty.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class FileList {
	public int count;	
	public ArrayList<Folder> folderList = new ArrayList<Folder>();
	public ArrayList<File> fileList = new ArrayList<File>();
}
