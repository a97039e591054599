/*
 * Holds LocalFile entries in a list created at construction, plus currentcount.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class LocalFileList {

	public ArrayList<LocalFile> items;
	public int currentcount;

	public LocalFileList() {
		items = new ArrayList<LocalFile>();
	}

}
