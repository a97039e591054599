/*
 * A total count plus photo file entries; photoFiles starts as an empty list rather than null.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件列表
 * 
 */
public class FileList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 总数
	 */
	public long count;
	/**
	 * 文件信息
	 */
	public ArrayList<PhotoFile> photoFiles = new ArrayList<PhotoFile>();

}
