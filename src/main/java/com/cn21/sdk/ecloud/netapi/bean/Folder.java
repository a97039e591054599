/*
 * Folder metadata; its fileList can hold further Folders, so instances can form a tree.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class Folder {
	public FileList fileList;
	public long parentFolderId;
	public long id;
	public String name;
	public String createDate;
	public long rev;
	public String lastOpTime;
	public String path;

	public IconInfo icon;
}
