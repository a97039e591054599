package com.cn21.ecloud.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File suffixes (upper case, without the dot, as the backup scanners compare them) that they look
 * for: pictures, and videos when asked.
 */
public class MediaExtUtils {
	static final List<String> IMAGE_EXTENSIONS = Arrays.asList("JPG", "JPEG", "PNG", "GIF", "BMP", "WEBP", "HEIC");
	static final List<String> VIDEO_EXTENSIONS = Arrays.asList("MP4", "3GP", "AVI", "MKV", "MOV", "WMV", "FLV", "RMVB", "M4V");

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
