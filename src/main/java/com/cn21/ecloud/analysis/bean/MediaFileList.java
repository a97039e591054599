package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of media files with a count; the list starts empty.
 */
public class MediaFileList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int mCount;

	public ArrayList<MediaFile> mFileList = new ArrayList<MediaFile>();
}
