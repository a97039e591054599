/*
 * Holds FileDownloadUrl entries in a list that starts empty, not null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadUrlList {
	public List<FileDownloadUrl> fileDownloadUrlList= new ArrayList<FileDownloadUrl>();
}
