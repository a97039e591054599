package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

/**
 * A list of cover files with a count; the list starts empty.
 */
public class PhotoCoverList {
	public  ArrayList<CoverFile> coverFiles = new ArrayList<CoverFile>();
	public long count;
}
