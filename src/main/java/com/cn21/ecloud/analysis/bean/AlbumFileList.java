/*
 * Pairs a list of photo files, empty at construction, with a count that is set apart from the
 * list's size.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class AlbumFileList {

	public ArrayList<PhotoFile> photoFiles = new ArrayList<PhotoFile>();
	
	public long count;
}
