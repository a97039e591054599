/*
 * Collects BeSharedFile entries in a list that starts empty rather than null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class BeSharedFileList {
	public ArrayList<BeSharedFile> _beSharedFiles = new ArrayList<BeSharedFile>();
}
