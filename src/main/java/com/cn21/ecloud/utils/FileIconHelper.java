package com.cn21.ecloud.utils;

/**
 * Icons of files by name or by type; the lookup itself is FileIconResolver's.
 */
public class FileIconHelper {
	private static final FileIconHelper INSTANCE = new FileIconHelper();

	public static FileIconHelper getInstance() {
		return INSTANCE;
	}

	/** Icon of a file, chosen by the suffix of its name. */
	public int getIconByName(String fileName) {
		return FileIconResolver.getInstance().getIconId(fileName);
	}

	/** Icon of a file type (the types of FileUtils2.getFileType). */
	public int getIconByType(int type) {
		return FileIconResolver.getInstance().getIconForType(type);
	}

	public int getIconResId(String fileName) {
		return getIconByName(fileName);
	}

	public int getIconResource(String fileName) {
		return getIconByName(fileName);
	}

	public int getFileIconRes(String fileName) {
		return getIconByName(fileName);
	}
}
