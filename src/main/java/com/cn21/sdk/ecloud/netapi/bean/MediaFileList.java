/*
 * Serializable holder of a count and a MediaFile list that starts empty.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFileList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int _count;
	
	public ArrayList<MediaFile> _fileList = new ArrayList<MediaFile>();
}
