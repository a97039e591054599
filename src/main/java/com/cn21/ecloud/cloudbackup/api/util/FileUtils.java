/*
 * Static helpers for streams, file names, paths and sizes. They cover quiet stream closing,
 * extension and name extraction, size formatting and parsing, writing a zero-filled file, and
 * producing a numbered copy name such as a(1).txt. The name helpers build on each other:
 * increaseFileName uses getFileParentAbsPath and getFileName, and compareFileName uses
 * getFileExtensionName.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.text.TextUtils;

import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private FileUtils() {
		throw new AssertionError("不允许初始化工具库");
	}
	
	/**
	 * Close errors are swallowed so cleanup in a finally block cannot mask an earlier exception;
	 * null is accepted and ignored.
	 */
	public static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				/* IGNORE */
			}
		}
	}
	
	public static void closeQuietly(OutputStream outputStream) {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				/* IGNORE */
			}
		}
	}

	/**
	 * Names match when their extensions are equal and the text before the first '.' is equal, with
	 * any run of "(n)" groups directly before that dot removed; e.g. "a(1).txt" and "a.txt" both
	 * give "a" and "txt", so they match.
	 */
	public static boolean compareFileName(String first, String second) {
		boolean equal = false;
		String firstExtensionName = getFileExtensionName(first);
		String secondExtensionName = getFileExtensionName(second);
		String firstFileNameWithoutExtension[] = first.split("(\\(\\d*\\))*\\.");
		String secondFileNameWithoutExtension[] = second.split("(\\(\\d*\\))*\\.");
		if (firstExtensionName.equals(secondExtensionName)
				&& firstFileNameWithoutExtension[0] != null
				&& secondFileNameWithoutExtension[0] != null
				&& firstFileNameWithoutExtension[0].equals(secondFileNameWithoutExtension[0])) {
			equal = true;
		}
		return equal;
	}

	public static File createEmptyFile(String path, long size) {
		// Only whole 10 MiB chunks of zeros are written, so the remainder is dropped: size 25 MiB
		// writes 20 MiB, and any size under 10 MiB leaves an empty file; an existing file is
		// truncated, and null is returned on IOException.
		long eachSize = 10 * 1024 * 1024; // 10M
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			for (int i = 0; i < size / 10 / 1024 / 1024; i++) {
				fos.write(new byte[(int) eachSize]);
			}
			fos.getFD().sync();
		} catch (IOException e) {
			CommonUtils.logException(e);
			return null;
		} finally {
			FileUtils.closeQuietly(fos);
		}
		return file;
	}

	/**
	 * Only the last character is checked for G, M, K or B; e.g. "2M" gives 2 × 1024 × 1024 =
	 * 2,097,152, while a decimal such as "1.5G" or a lowercase unit throws NumberFormatException.
	 */
	public static long fileSizeStringToLength(String sizeString) {
		int cutDownPos = 0;
		long size = 0l;
		if (sizeString.endsWith("G")) {
			cutDownPos = sizeString.length() - 1;
			size = Long.valueOf(sizeString.substring(0, cutDownPos)) * 1024 * 1024 * 1024;
		} else if (sizeString.endsWith("M")) {
			cutDownPos = sizeString.length() - 1;
			size = Long.valueOf(sizeString.substring(0, cutDownPos)) * 1024 * 1024;
		} else if (sizeString.endsWith("K")) {
			cutDownPos = sizeString.length() - 1;
			size = Long.valueOf(sizeString.substring(0, cutDownPos)) * 1024;
		} else if (sizeString.endsWith("B")) {
			cutDownPos = sizeString.length() - 1;
			size = Long.valueOf(sizeString.substring(0, cutDownPos));
		} else {
			size = Long.valueOf(sizeString);
		}
		return size;
	}

	/**
	 * Thresholds are powers of 1024 with one decimal place; e.g. 1536 gives "1.5K". String.format
	 * uses the default locale, and a null argument throws NullPointerException on unboxing.
	 */
	public static String fileSizeToString(Long fileSize) {
		if (fileSize < 1024) {
			return fileSize + "B";
		} else if (fileSize < 1024 * 1024) {
			return String.format("%.1f", ((double) (fileSize) / 1024)) + "K";
		} else if (fileSize < 1024 * 1024 * 1024) {
			return String.format("%.1f", ((double) (fileSize) / 1024 / 1024)) + "M";
		} else {
			return String.format("%.1f", ((double) (fileSize) / 1024 / 1024 / 1024)) + "G";
		}
	}

	public static String getFileExtensionName(File file) {
		return getFileExtensionName(file.getName());
	}

	/**
	 * Returns the text after the last '.'; with no dot, or a dot in the last position, the input
	 * comes back unchanged, so "readme" yields "readme" and "a." yields "a.".
	 */
	public static String getFileExtensionName(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			int pos = fileName.lastIndexOf('.');
			if (pos > -1 && pos < fileName.length() - 1) {
				return fileName.substring(pos + 1);
			}
		}
		return fileName;
	}

	public static String getFileName(String filePath) {
		String fileName = "";
		if (TextUtils.isEmpty(filePath)) {
			return fileName;
		}
		// Trailing separators are stripped first so "/a/b/" yields "b"; a path made only of
		// separators becomes empty and yields "".
		while (filePath.endsWith(File.separator)) {
			filePath = filePath.substring(0, filePath.length()-1);
		}
		if (!TextUtils.isEmpty(filePath)) {
			int pos = filePath.lastIndexOf(File.separator);
			if (pos > -1 && pos < filePath.length() - 1) {
				fileName = filePath.substring(pos + 1);
			} else {
				fileName = filePath;
			}
		}
		return fileName;
	}

	/**
	 * Yields "" when the name has no dot or ends with one; e.g. "/x/readme" gives "" and
	 * "/x/a.b.txt" gives "a.b".
	 */
	public static String getFileNameNoExtention(String filePath) {
		String fileNameNoExtention = "";
		if (!TextUtils.isEmpty(filePath)) {
			String fileName = getFileName(filePath);
			int pos = fileName.lastIndexOf('.');
			if (pos > -1 && pos < fileName.length() - 1) {
				fileNameNoExtention = fileName.substring(0, pos);
			}
		}
		return fileNameNoExtention;
	}

	/**
	 * Returns "" for a path with no separator or ending in one, and for "/a", because the
	 * separator sits at index 0 and substring(0, 0) is empty.
	 */
	public static String getFileParentAbsPath(String filePath) {
		String fileParentAbsPath = "";
		if (!TextUtils.isEmpty(filePath)) {
			int pos = filePath.lastIndexOf(File.separator);
			if (pos > -1 && pos < filePath.length() - 1) {
				fileParentAbsPath = filePath.substring(0, pos);
			}
		}
		return fileParentAbsPath;
	}

	/**
	 * Takes the segment just before the last '/'; e.g. "/sdcard/dcim/a.jpg" gives "dcim", while a
	 * path with no '/' makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public static String getFileParentName(String filePath) {
		String fileParentName = filePath.substring(0, filePath.lastIndexOf("/"));
		fileParentName = fileParentName.substring(fileParentName.lastIndexOf("/") + 1);
		return fileParentName;
	}

	public static String getFileSizeString(File file) {
		return fileSizeToString(file.length());
	}

	/**
	 * Unlike getFileName, trailing slashes are not stripped, so "/a/b/" gives "".
	 */
	public static String getPathDisplayName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Appends or increments a trailing "(n)" before the last '.' of the name; e.g. "/d/a.txt"
	 * becomes "/d/a(1).txt" and "/d/a(1).txt" becomes "/d/a(2).txt".
	 */
	public static String increaseFileName(String filePath) {
		String parentPath = getFileParentAbsPath(filePath);
		String fileName = getFileName(filePath);
		int pos = fileName.lastIndexOf(".");
		String nameWithoutSuffix = "";
		String suffixName = "";
		if (pos != -1) {
			nameWithoutSuffix = fileName.substring(0, pos);
			suffixName = fileName.substring(pos, fileName.length());
		} else {
			nameWithoutSuffix = fileName;
		}
		int begin = 0, end = 0, index = 1;
		begin = nameWithoutSuffix.lastIndexOf("(");
		end = nameWithoutSuffix.lastIndexOf(")");
		// The group counts only when ')' ends the base name; a non-numeric group keeps its text
		// and gains "(1)", so "a(x)" becomes "a(x)(1)" and "a()" becomes "a()(1)".
		if (begin != -1 && end != -1 && begin < end && end == nameWithoutSuffix.length() - 1) {
			String indexStr = nameWithoutSuffix.substring(begin + 1, end);
			try {
				index = Integer.parseInt(indexStr);
				index++;
				nameWithoutSuffix = nameWithoutSuffix.substring(0, begin);
			} catch (Exception e) {
				index = 1;
			}
		}

		fileName = nameWithoutSuffix + "(" + String.valueOf(index) + ")" + suffixName;
		// The parent is joined with a separator even when it is empty, so a bare "a.txt" becomes
		// "/a(1).txt".
		return parentPath + File.separator + fileName;
	}
}
