package com.cn21.ecloud.bean;

import java.util.ArrayList;

/**
 * The pictures of one date group of a cloud folder.
 */
public class CloudEndPicBean {
	public String picOpTime;
	public ArrayList<FolderOrFile> fileList;
}
