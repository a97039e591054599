/*
 * File metadata with ids, md5, size, dates, path and revision; mediaAttr starts as an empty list
 * while icon starts null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class File {
	public long id;
	public long parentFolderId;
	public String md5;
	public String name;
	public long size;
	public String createDate;
	public String lastOpTime;
	public int mediaType;
	public String path;
    public long rev;
	public ArrayList<MediaAttr> mediaAttr = new ArrayList<MediaAttr>();

    public IconInfo icon;
}
