/*
 * Holds upload entries in a list created at construction, plus a separate currentcount value.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class GateWayUploadFileList {
	public ArrayList<GateWayUploadFile> items;
	public int currentcount;

	public GateWayUploadFileList() {
		items = new ArrayList<GateWayUploadFile>();
	}
}
