package com.cn21.ecloud.utils;

import java.util.Locale;

/**
 * Kinds of files by name: the document kinds of FileUtils2, and whether a file is a picture,
 * music or a video.
 */
public class FileTypeUtils {
	private static final String[] MEDIA_SUFFIXES = {
		"JPG", "JPEG", "PNG", "GIF", "BMP", "WEBP", "HEIC",
		"MP3", "WAV", "WMA", "AAC", "AMR", "FLAC", "APE", "M4A", "OGG",
		"MP4", "3GP", "AVI", "MKV", "MOV", "WMV", "FLV", "RMVB", "RM", "M4V", "TS", "MPG", "MPEG"
	};

	private FileTypeUtils() {
	}

	public static int getFileType(String fileName) {
		return FileUtils2.getFileType(fileName);
	}

	public static boolean isMedia(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return false;
		}
		String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase(Locale.US);
		for (String s : MEDIA_SUFFIXES) {
			if (s.equals(suffix)) {
				return true;
			}
		}
		return false;
	}
}
