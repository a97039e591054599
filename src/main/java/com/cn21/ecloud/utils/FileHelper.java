package com.cn21.ecloud.utils;

import java.io.IOException;

/**
 * File helpers of the send-share dialog (FileUtils2 does the work).
 */
public class FileHelper {

	private FileHelper() {
	}

	public static int getFileType(String fileName) {
		return FileUtils2.getFileType(fileName);
	}

	/** Moves the file to its new name, replacing a file there. */
	public static void renameFile(String srcPath, String destPath) throws IOException {
		FileUtils2.moveFile(srcPath, destPath);
	}

	public static void deleteFile(String path) {
		FileUtils2.deleteFile(path);
	}
}
