/*
 * Holds a currentcount starting at 0 and an items list of uploads that starts empty.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;

public class GatewayUploadFileList {
	public int currentcount = 0;
	public ArrayList<GatewayUploadFile> items = new ArrayList<GatewayUploadFile>();
}
