package com.cn21.ecloud.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File suffixes (lower case, without the dot) that the backup scanners look for: pictures, and
 * videos when asked.
 */
public class MediaExtUtils {
	static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
	static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m4v");

	private MediaExtUtils() {
	}

	public static List<String> getExtensionList(boolean images, boolean videos) {
		List<String> list = new ArrayList<String>();
		if (images) {
			list.addAll(IMAGE_EXTENSIONS);
		}
		if (videos) {
			list.addAll(VIDEO_EXTENSIONS);
		}
		return list;
	}
}
