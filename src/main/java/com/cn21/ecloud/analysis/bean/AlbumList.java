/*
 * Pairs a list of albums, empty at construction, with a separately set count.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class AlbumList {
	public ArrayList<Album> albums = new ArrayList<Album>();
	
	public long count;
}
