package com.cn21.ecloud.utils;

/**
 * Icons of files by name or by type (the share dialogs' name for FileIconHelper).
 */
public class FileIconManager extends FileIconHelper {
	private static final FileIconManager INSTANCE = new FileIconManager();

	public static FileIconManager getInstance() {
		return INSTANCE;
	}
}
