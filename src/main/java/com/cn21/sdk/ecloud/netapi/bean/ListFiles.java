/*
 * Pairs a FileList with a last revision number kept in lastRev.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class ListFiles {
	public FileList fileList;
	public long lastRev;
}
