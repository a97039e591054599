package com.cn21.ecloud.bean;

/**
 * Event telling the file lists that an operation was done on a file from the search page:
 * operateType says which, extra carries its value (a new name, for example).
 */
public class FileSearchMoreEvent {
	public long fileId;
	public int operateType;
	public String extra;
}
