/*
 * Pairs a list of cover files, empty at construction, with a separately set count.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class AlbumPhotoCoverList {

	public ArrayList<CoverFile> coverFiles = new ArrayList<CoverFile>();
	
	public long count;
}
