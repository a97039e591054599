package com.cn21.ecloud.bean;

/**
 * What is known of a folder's file list: its revision, the last operation and refresh times and
 * how many entries it had.
 */
public class FileListHistory {
	public int id;
	public Long folderId;
	public long groupSpaceId;
	public String rev;
	public String lastOpTime;
	public String lastRefreshTime;
	public long count;
}
