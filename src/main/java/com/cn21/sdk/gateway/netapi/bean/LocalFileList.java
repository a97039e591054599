/*
 * Holds a currentcount starting at 0 and an items list that starts as an empty ArrayList.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;

public class LocalFileList {
	public int currentcount = 0;
	public ArrayList<LocalFile> items = new ArrayList<LocalFile>();
}
