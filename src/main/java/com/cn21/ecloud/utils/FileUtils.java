package com.cn21.ecloud.utils;

import java.io.IOException;

/**
 * File helpers of the share dialog (FileUtils2 does the work).
 */
public class FileUtils {

	private FileUtils() {
	}

	public static int getFileType(String fileName) {
		return FileUtils2.getFileType(fileName);
	}

	public static void moveFile(String srcPath, String destPath) throws IOException {
		FileUtils2.moveFile(srcPath, destPath);
	}

	public static void deleteFile(String path) {
		FileUtils2.deleteFile(path);
	}
}
