package com.cn21.ecloud.utils;

/**
 * Icons of files by name (the gateway screens' name for FileIconHelper).
 */
public class FileIconUtils extends FileIconHelper {
	private static final FileIconUtils INSTANCE = new FileIconUtils();

	public static FileIconUtils getInstance() {
		return INSTANCE;
	}
}
